/*
 * Turns WeChat's payment answer into a RegisterEven with wxPay true only on ERR_OK, posts it on
 * EventBus, then closes. The inherited onCreate passes the intent to the WeChat API, which calls
 * this onResp.
 */
package com.pelbelia.main.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

import brironia.geilesdk.activity.GLWebViewActivity;

/**
 * WeChat's pay answer, posted to the shop screen as RegisterEven.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        // Answers of other types are not posted, and sign-in handling in the parent is skipped
        // because this override does not call super.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            GLWebViewActivity.RegisterEven even = new GLWebViewActivity.RegisterEven();
            even.wxPay = resp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(even);
        }
        // Always finishes, whatever the answer type.
        finish();
    }
}
