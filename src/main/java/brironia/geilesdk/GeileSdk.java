package brironia.geilesdk;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The shop SDK: one location client and one WeChat API for the app, made by init.
 */
public class GeileSdk {
    private static final GeileSdk INSTANCE = new GeileSdk();
    private LocationClient baiduLocation;
    private IWXAPI wxApi;

    public static GeileSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        baiduLocation = new LocationClient(context);
        wxApi = WXAPIFactory.createWXAPI(context, Config.WX_APP_ID, true);
        wxApi.registerApp(Config.WX_APP_ID);
    }

    public LocationClient getBaiduLocation() {
        return baiduLocation;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
