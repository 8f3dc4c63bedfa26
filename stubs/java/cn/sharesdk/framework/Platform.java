// Stand-in for Mob ShareSDK (not served here): shares a web-page card through the WeChat OpenSDK.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 1;
    private static final int ACTION_SHARE = 1;
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private final int scene;
    private PlatformActionListener listener;

    protected Platform(int scene) {
        this.scene = scene;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = sp.url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = sp.title;
        msg.description = sp.text;
        if (sp.imageData != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(sp.imageData, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(appContext(), APP_ID);
        api.registerApp(APP_ID);
        // The listener hears back at once: onComplete means only that sendReq accepted the
        // request, and onCancel is never called here, whereas ShareSDK reports the result after
        // WeChat answers, including a cancelled share.
        boolean sent = api.sendReq(req);
        if (listener == null) {
            return;
        }
        if (sent) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, new Throwable("WeChat is not installed"));
        }
    }

    // No caller hands over a Context, so take the running application's
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class ShareParams {
        private Bitmap imageData;
        private String text, title, url;

        // Only web-page cards (SHARE_WEBPAGE) are shared here
        public void setShareType(int shareType) {
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
