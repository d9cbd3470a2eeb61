/*
 * Robolectric tests of GLWebViewActivity, the screen that loads the "url" extra of its intent in a
 * BridgeWebView and answers the page's bridge calls. Each test opens the activity through open,
 * which keeps the controller and web view of the latest activity in fields. The test then drives
 * the page: it fakes WebView client events, calls BridgeWebView.send as the page would, or feeds
 * WeChat responses to the entry activities. Answers are read back as the last URL the web view
 * loaded, a javascript: call to the page's callback, after the main looper has run the queued
 * work.
 */
package com.pelbelia.main;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pelbelia.main.wxapi.WXEntryActivity;
import com.pelbelia.main.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import brironia.geilesdk.Config;
import brironia.geilesdk.R;
import brironia.geilesdk.activity.GLWebViewActivity;
import brironia.geilesdk.util.JavaScripObj;

import static com.pelbelia.main.AppTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Replaced by each open call, so after a second open every helper and assertion refers to the
     * newer activity.
     */
    private ActivityController<GLWebViewActivity> controller;
    private BridgeWebView webView;

    private GLWebViewActivity open(String url) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // and the first load has been issued before any assertion.
        controller = Robolectric.buildActivity(GLWebViewActivity.class, new Intent().putExtra("url", url)).setup();
        webView = controller.get().findViewById(R.id.webView_bindCord);
        return controller.get();
    }

    private String lastUrl() {
        // Runs the tasks queued on the main looper first; send posts its handler there, so without
        // idling the handler would not have run and the URL read would still be the earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void opensThePageWithTitleAndDialog() {
        // With a null url extra the activity loads Config.getH5URL(), and a loading dialog shows
        // until the page finishes.
        open(null);
        assertEquals(Config.getH5URL(), lastUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        ShadowWebView shadow = shadowOf(webView);
        // Fakes the page's title and its finish, which should set the title bar text and close the
        // dialog.
        shadow.getWebChromeClient().onReceivedTitle(webView, "爱心商城");
        shadow.getWebViewClient().onPageFinished(webView, Config.getH5URL());
        assertEquals("爱心商城", ((TextView) controller.get().findViewById(R.id.tv_web_title)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open("https://mall.vendor.example/goods/1");
        assertEquals("https://mall.vendor.example/goods/1", lastUrl());
    }

    @Test
    public void backGoesBackInHistoryOrCloses() {
        GLWebViewActivity activity = open("https://mall.vendor.example/goods/1");
        // With history to go back to, the back icon goes back one page and keeps the activity; the
        // other close icon finishes it regardless.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.iv_web_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_web_backxx).performClick();
        assertTrue(activity.isFinishing());
        activity = open("https://mall.vendor.example/order/7");
        shadowOf(webView).setCanGoBack(true);
        // The system back key finishes the activity even when the page has history.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationAnswersThePageOrToastsTheError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The location permission is granted so the lookup is allowed; with no fix set yet, the
        // result carries loc type 62 and the activity toasts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        open("https://mall.vendor.example/goods/1");
        webView.send("getLocation", "", "onLocation");
        // LocationClient delivers on a thread of its own, so the toast is awaited through waitFor
        // rather than checked at once.
        waitFor(() -> "定位失败 错误码62".equals(ShadowToast.getTextOfLatestToast()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        // A GPS fix at latitude 30.5 with longitude left at 0; the answer reaches the page's
        // onLocation with the result JSON quoted as one string, hence the escaped quotes.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        webView.send("getLocation", "", "onLocation");
        waitFor(() -> lastUrl().startsWith("javascript:onLocation(\"{\\\"code\\\":1,"));
        assertTrue(lastUrl().contains("\\\"latitude\\\":30.5"));
    }

    @Test
    public void payAnswerGoesToThePagesCallback() {
        open("https://mall.vendor.example/pay");
        webView.send("wxPay", "{}", "onPay");
        // Idles so the wxPay handler runs and holds the page's callback before any payment
        // response arrives.
        lastUrl();
        PayResp resp = new PayResp();
        // A fresh PayResp has errCode 0, which the page receives as code 1; ERR_USER_CANCEL below
        // becomes code 2.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("javascript:onPay(\"{\\\"code\\\":1}\")", lastUrl());
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("javascript:onPay(\"{\\\"code\\\":2}\")", lastUrl());
    }

    @Test
    public void loginAnswerCallsLoginCallbackAndCloseWebViewCloses() {
        GLWebViewActivity activity = open("https://mall.vendor.example/login");
        SendAuth.Resp resp = new SendAuth.Resp();
        // The response carries JavaScripObj.LOGIN_STATE, so it is taken as the login answer:
        // errCode 0 gives loginCallback('1'), while ERR_AUTH_DENIED gives '0' and a toast.
        resp.state = JavaScripObj.LOGIN_STATE;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("javascript:loginCallback('1')", lastUrl());
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("javascript:loginCallback('0')", lastUrl());
        assertEquals("授权后才能继续", ShadowToast.getTextOfLatestToast());
        // closeWebView, the page's close call, finishes the activity that owns the bridge object.
        new JavaScripObj(activity, webView).closeWebView();
        assertTrue(activity.isFinishing());
        // Destroying must take the activity off the default EventBus, which otherwise keeps
        // holding it.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
