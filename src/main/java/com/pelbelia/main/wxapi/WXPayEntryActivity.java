package com.pelbelia.main.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import brironia.geilesdk.GeileSdk;
import brironia.geilesdk.activity.GLWebViewActivity;

/**
 * WeChat's pay answer, posted to the shop screen as RegisterEven.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeileSdk.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            GLWebViewActivity.RegisterEven even = new GLWebViewActivity.RegisterEven();
            even.wxPay = resp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(even);
        }
        finish();
    }
}
