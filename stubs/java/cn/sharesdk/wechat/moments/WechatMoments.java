// Stand-in for Mob ShareSDK (not served here): the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(SendMessageToWX.Req.WXSceneTimeline);
    }
}
