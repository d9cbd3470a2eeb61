/*
 * Gives the page two native calls on a BridgeWebView and keeps each one's callback in a public
 * field, so that code outside the handlers can answer the page when a result arrives. register
 * reads the location client from the GeileSdk singleton, so GeileSdk.init must already have run;
 * otherwise baiduLocation is null and "getLocation" fails. The "wxPay" handler turns the page's
 * order JSON into a WeChat PayReq and sends it through the same singleton's API.
 */
package brironia.geilesdk.util;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.baidu.location.LocationClient;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import brironia.geilesdk.GeileSdk;

/**
 * The page's native calls: "getLocation" and "wxPay". Each keeps the page's callback, which the shop
 * screen answers when the location or WeChat's pay answer arrives.
 */
public class BridGeRegister {
    /**
     * Request code passed to requestPermissions, so the permission result for these two
     * permissions can be told apart from others by this value.
     */
    public static final int LocationCode = 112;
    /**
     * Copied from GeileSdk in register; each "getLocation" call starts this client.
     */
    public LocationClient baiduLocation;
    /**
     * Only the latest "getLocation" callback is kept: a second call before the first answer
     * replaces it, so only one of the two calls gets an answer.
     */
    public CallBackFunction locationCallBack;
    /**
     * Replaced by each "wxPay" call, in the same way as locationCallBack.
     */
    public CallBackFunction WxPayCallBack;
    public JSONObject jsonlocation;

    public void register(final Activity activity, BridgeWebView webView) {
        baiduLocation = GeileSdk.getInstance().getBaiduLocation();
        webView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stored before the permission check, so the callback is kept even when location
                // must wait for the user's permission answer.
                locationCallBack = function;
                // With fine location granted, locating starts at once; otherwise both permissions
                // are requested with LocationCode, and this handler does not start the client
                // after they are granted.
                if (ActivityCompat.checkSelfPermission(activity, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    baiduLocation.start();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{
                            permission.ACCESS_FINE_LOCATION,
                            permission.ACCESS_COARSE_LOCATION}, LocationCode);
                }
            }
        });
        webView.registerHandler("wxPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                WxPayCallBack = function;
                try {
                    // data must be a JSON object with all seven keys below; getString throws
                    // JSONException on any missing one.
                    JSONObject order = new JSONObject(data);
                    PayReq req = new PayReq();
                    req.appId = order.getString("appid");
                    req.partnerId = order.getString("partnerid");
                    req.prepayId = order.getString("prepayid");
                    req.packageValue = order.getString("package");
                    req.nonceStr = order.getString("noncestr");
                    req.timeStamp = order.getString("timestamp");
                    req.sign = order.getString("sign");
                    // A JSONException from any key skips this line, so no payment request is sent
                    // and the stored callback gets no answer from this handler.
                    GeileSdk.getInstance().getWxApi().sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the shop screen's activity results; the page's calls ask for none.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
