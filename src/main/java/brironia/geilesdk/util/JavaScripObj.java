package brironia.geilesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import brironia.geilesdk.GeileSdk;

/**
 * The page's "gl" object.
 */
public class JavaScripObj {
    /**
     * Marks WeChat sign-in requests made for the shop page; WeChat hands it back in the answer.
     */
    public static final String LOGIN_STATE = "geile_login";
    private final Activity activity;

    public JavaScripObj(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closeWebView() {
        activity.finish();
    }

    @JavascriptInterface
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = LOGIN_STATE;
        GeileSdk.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Receives the shop screen's activity results; the page asks for none.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
