/*
 * Hosts a web page in a BridgeWebView under a status-bar spacer and a title bar, and joins the
 * page to native features. The URL comes from the intent's "url" extra, or from Config.getH5URL()
 * when that is empty. A progress dialog shows until the first page finishes, and the title bar
 * follows the page title. EventBus events for login and payment results are passed into the page,
 * either through a javascript: call or through the bridge's WxPayCallBack. A location listener
 * fills BridGeRegister's jsonlocation and calls its locationCallBack. onCreate registers with
 * EventBus and the location client, and onDestroy unregisters both.
 */
package brironia.geilesdk.activity;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import brironia.geilesdk.Config;
import brironia.geilesdk.GeileSdk;
import brironia.geilesdk.R;
import brironia.geilesdk.util.BridGeRegister;
import brironia.geilesdk.util.JSONManager;
import brironia.geilesdk.util.JavaScripObj;
import brironia.geilesdk.util.MyWebViewClient;
import brironia.geilesdk.util.ScreenUtils;
import brironia.geilesdk.view.GLProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class GLWebViewActivity extends AppCompatActivity implements View.OnClickListener{

    private BridgeWebView webView;
    private GLProgressDialog mProgressDialog;
    private ImageView ivBack,iv_web_backxx;
    private TextView tvTitle;
    private long exitTime;
    private String loadUrl;
    /**
     * Created in onCreate and shared by the location listener, permission result, activity result
     * and EventBus handlers, which read its baiduLocation, jsonlocation, locationCallBack and
     * WxPayCallBack fields.
     */
    BridGeRegister bridGeRegister;
    /**
     * Posted on EventBus with a payment result; the matching regiserEven overload turns true into
     * code 1 and false into code 2.
     */
    public static class RegisterEven{
       public boolean wxPay;  //true支付成功，false支付失败
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewgl);
        ScreenUtils.statusBarColor(this, "#ea615d");
        // The placeholder view is resized to the status bar height, so the content below it starts
        // under the system bar.
        View view = findViewById(R.id.noview);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);
        // Subscriber methods below run on the main thread; this registration is undone in
        // onDestroy so a finished activity receives no more events.
        EventBus.getDefault().register(this);
        // The listener is kept in a field so onDestroy can unregister this same instance.
        myLocationListener=new MyLocationListener();
        GeileSdk.getInstance().getBaiduLocation().registerLocationListener(myLocationListener);

        webView = findViewById(R.id.webView_bindCord);
        ivBack = findViewById(R.id.iv_web_back);
        iv_web_backxx = findViewById(R.id.iv_web_backxx);
        tvTitle = findViewById(R.id.tv_web_title);
        ivBack.setOnClickListener(this);
        iv_web_backxx.setOnClickListener(this);
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);

        // Exposes JavaScripObj to page scripts as window.gl; its static onActivityResult also
        // receives this activity's results.
        webView.addJavascriptInterface(new JavaScripObj(this,webView), "gl");

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);


        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);


        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        // Appends "app" with no separator to the default user agent string.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+"app");




        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is ignored, so the bar keeps the previous text.
                if (title != null) {
                    tvTitle.setText(title);
                }
            }
        });

        webView.setWebViewClient(new MyWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("test", "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened at the end of onCreate; dismissProgressDialog does
                // nothing if the dialog was never created or is already hidden.
                dismissProgressDialog();
            }
        });

        // The bridge is registered before loadUrl, so its handlers are in place when the page
        // starts.
        bridGeRegister=new BridGeRegister();
        bridGeRegister.register(this,webView);
        initData();
        webView.loadUrl(loadUrl);
        showProgressDialog();
        // Runs after the load starts; any permission result comes back through
        // onRequestPermissionsResult.
        showPermissions();
    }


    /**
     * Looks up the platform dimension "status_bar_height" by name in the "android" package and
     * returns it in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("dfsdfdsfdsf",height+"");
        return height;
    }

    private void initData() {
        loadUrl=getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either
        // falls back to the configured start URL.
        if(TextUtils.isEmpty(loadUrl)){
            loadUrl=Config.getH5URL();
        }
        Log.e("dddddddd",loadUrl+"");
    }

    /**
     * Sets each entry as a cookie for url; with a null or empty array it only turns cookie
     * acceptance on and persists. Lollipop and later persist through flush(); older releases need
     * the CookieSyncManager created on the first line before sync() can be called.
     */
    private void syncCookie(String url,String[] CookieList ) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // 如果没有特殊需求，这里只需要将session id以"key=value"形式作为cookie即可
        cookieManager.setAcceptCookie(true);
        if(CookieList!=null&&CookieList.length>0){
            for (String s:CookieList) {
                cookieManager.setCookie(url,s);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 关闭等待框
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * 显示等待框
     */
    public void showProgressDialog() {
        // The dialog is made lazily and reused; the show guard keeps repeated calls from showing
        // it twice.
        if (mProgressDialog == null) {
            mProgressDialog = new GLProgressDialog(this);
        }
        mProgressDialog.setTips("加载中...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void closeWeb(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(). The location listener is
        // unregistered inside this null check, so it is only removed when the WebView was set.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            GeileSdk.getInstance().getBaiduLocation().unRegisterLocationListener(myLocationListener);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @JavascriptInterface
    public void closeWebView(){
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon goes through the same history logic as the system back key, while the
        // close icon always finishes.
        if (id == R.id.iv_web_back) {
            homeBack(webView.getUrl());
        } else if (id == R.id.iv_web_backxx) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        homeBack(webView.getUrl());
    }

    /**
     * Finishes on the listed order or index pages, or on the exact Config.getH5URLNof() address.
     * Otherwise it steps back through WebView history and finishes once there is none. For
     * example, a page opened by a link from the start page has history, so back returns to the
     * start page.
     */
    private void homeBack(String url) {
        if (url.contains("vendor.example/order") ||url.contains("vendor.example/index")||url.equals(Config.getH5URLNof())) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as from a cancelled request, starts allSuccess as false, and any
        // single denial also clears it.
        boolean allSuccess=grantResults.length!=0;
        for (int grantResult : grantResults) {
            if(grantResult == PackageManager.PERMISSION_DENIED){
                allSuccess= false;
            }
        }
        // Location starts only for the bridge's location request code and only when every
        // permission was granted.
        if(BridGeRegister.LocationCode==requestCode&&allSuccess){
            bridGeRegister.baiduLocation.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both JavaScripObj and the bridge receive every result and must pick out their own
        // request codes.
        JavaScripObj.onActivityResult(requestCode,resultCode,data);
        bridGeRegister.onActivityResult(this,requestCode,resultCode,data);
    }

    /**
     * Posted on EventBus to report whether the user granted authorization.
     */
    public static class GLRefresh{
        Boolean isAuthorization;
        public GLRefresh(Boolean isAuthorization){
            this.isAuthorization=isAuthorization;
        }
    }
    /**
     * 注册监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void regiserEven(GLWebViewActivity.GLRefresh event) {
        // Calls the page's loginCallback with '1' on success or '0' on refusal; a refusal also
        // shows a toast.
        if(event.isAuthorization){
            webView.loadUrl("javascript:loginCallback('1')");
        }else{
            webView.loadUrl("javascript:loginCallback('0')");
            Toast.makeText(this, "授权后才能继续", Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void regiserEven(RegisterEven messageEvent) {
        try {
            if(messageEvent.wxPay){
                // The bridge callback receives the JSON text built by JSONManager with code 1 for
                // success.
                bridGeRegister.WxPayCallBack.onCallBack(JSONManager.create(1).getJson().toString());
            }else{
                // Any false wxPay reports code 2.
                bridGeRegister.WxPayCallBack.onCallBack(JSONManager.create(2).getJson().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Assigned in onCreate and passed both to register and to unregister on the shared location
     * client.
     */
    MyLocationListener myLocationListener;



    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // The client is stopped on every result, so each start() gives one fix.
            bridGeRegister.baiduLocation.stop();
            // Only GPS and network fixes count as success; any other type is shown to the user as
            // its numeric code.
            if (bdLocation.getLocType() != BDLocation.TypeGpsLocation &&
                    bdLocation.getLocType() != BDLocation.TypeNetWorkLocation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GLWebViewActivity.this, "定位失败 错误码" + bdLocation.getLocType(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                try {
                     // The address fields are stored on the bridge, so the last good fix stays
                     // there for later reads.
                     bridGeRegister.jsonlocation = JSONManager.create(1)
                             .put("country", bdLocation.getCountry())
                            .put("province", bdLocation.getProvince())
                            .put("city", bdLocation.getCity())
                            .put("district", bdLocation.getDistrict())
                            .put("address", bdLocation.getAddrStr())
                            .put("latitude", bdLocation.getLatitude())
                            .put("longitude", bdLocation.getLongitude())
                            .put("streetName", bdLocation.getStreet())
                            .put("streetNumber", bdLocation.getStreetNumber())
                            .getJson();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("定位成功回调1111", bridGeRegister.jsonlocation.toString());
                if(bridGeRegister.locationCallBack!=null){
                    // Hops to the UI thread because the callback drives the WebView, which must be
                    // used on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bridGeRegister.locationCallBack.onCallBack(bridGeRegister.jsonlocation.toString());
                        }
                    });
                }
            }
        }
    }


    public void showPermissions(){
        int INTERNET = ActivityCompat.checkSelfPermission(GLWebViewActivity.this, permission.INTERNET);
        int ACCESS_COARSE_LOCATION = ActivityCompat.checkSelfPermission(GLWebViewActivity.this, permission.ACCESS_COARSE_LOCATION);
        int ACCESS_FINE_LOCATION = ActivityCompat.checkSelfPermission(GLWebViewActivity.this, permission.ACCESS_FINE_LOCATION);
        int ACCESS_NETWORK_STATE = ActivityCompat.checkSelfPermission(GLWebViewActivity.this, permission.ACCESS_NETWORK_STATE);

        int WAKE_LOCK= ActivityCompat.checkSelfPermission(GLWebViewActivity.this, permission.WAKE_LOCK);
        int CHANGE_NETWORK_STATE= ActivityCompat.checkSelfPermission(GLWebViewActivity.this, permission.CHANGE_NETWORK_STATE);
        // If any one of the six checks fails, all six are requested together with request code
        // 111.
        if (INTERNET!= PackageManager.PERMISSION_GRANTED||
                ACCESS_COARSE_LOCATION!=PackageManager.PERMISSION_GRANTED||
                ACCESS_FINE_LOCATION!=PackageManager.PERMISSION_GRANTED||
                ACCESS_NETWORK_STATE!=PackageManager.PERMISSION_GRANTED||
                WAKE_LOCK!=PackageManager.PERMISSION_GRANTED||
                CHANGE_NETWORK_STATE!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GLWebViewActivity.this, new String[]{
                    permission.ACCESS_COARSE_LOCATION,
                    permission.ACCESS_FINE_LOCATION,
                    permission.INTERNET,
                    permission.WAKE_LOCK,
                    permission.ACCESS_NETWORK_STATE,
                    permission.CHANGE_NETWORK_STATE,}, 111);
        }
    }

}
