/*
 * Receives WeChat's answers: onCreate hands the intent to the WeChat API, which calls onReq or
 * onResp, and the activity then closes. Sign-in answers are sent on by their state: the shop's go
 * to EventBus, and other successful ones go to LiveDataBus.
 */
package com.pelbelia.main.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelbelia.video.utils.LiveDataBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import brironia.geilesdk.GeileSdk;
import brironia.geilesdk.activity.GLWebViewActivity;
import brironia.geilesdk.util.JavaScripObj;

/**
 * WeChat's sign-in answers: the shop's go to the shop screen as GLRefresh, the other successful
 * ones hand their code to the exchange screen on LiveDataBus "wxCode".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs GeileSdk.init to have run; otherwise getWxApi returns null. A subclass's onResp
        // override is the one called from here.
        GeileSdk.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers other than sign-in are ignored here; the activity still finishes.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // State tells the shop's sign-in apart from others; a null state falls to the other
            // branch.
            if (JavaScripObj.LOGIN_STATE.equals(auth.state)) {
                // The refresh event carries true only for ERR_OK, and false for a cancel, a denial
                // or any other error.
                EventBus.getDefault().post(new GLWebViewActivity.GLRefresh(resp.errCode == BaseResp.ErrCode.ERR_OK));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The code is dropped when the answer is not ERR_OK. LiveDataBus delivers it only
                // to observers already registered, so a screen opened later does not receive it.
                LiveDataBus.get().with("wxCode", String.class).setValue(auth.code);
            }
        }
        // Runs for every answer, since this activity has no screen of its own to show.
        finish();
    }
}
