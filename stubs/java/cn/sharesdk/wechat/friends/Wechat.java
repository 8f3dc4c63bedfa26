// Stand-in for Mob ShareSDK (not served here): the WeChat chat platform.
package cn.sharesdk.wechat.friends;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(SendMessageToWX.Req.WXSceneSession);
    }
}
