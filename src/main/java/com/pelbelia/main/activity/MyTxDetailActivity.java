/*
 * Lets the user pick one of four fixed exchange amounts and submit it, and also manages a WeChat
 * binding used by a second submission path. main reads the total and heart count passed in by
 * MySyActivity, wires the buttons, queries the binding state and builds the grid of options.
 * Tapping an option stores it in checkBean, marks it in the adapter and reveals txBut. txBut sends
 * the adapter's selected money to scoretoloves and ends on MyTxSuccessActivity or
 * MyTxFailActivity. A string posted on the wxCode bus triggers requestTx, which needs checkBean to
 * be set first.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.JsonBean;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyTxNAdapter;
import com.pelbelia.main.bean.MyTxDBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public class MyTxDetailActivity extends AbsActivity {
    private ImageView btn_back;
    private TextView txBut;
    private MyTxNAdapter adapter;
    private RecyclerView recyclerView;
    private TextView sySmBut;
    private Dialog sySmDialog;
    private MyTxDBean.DataBean checkBean;
    private TextView userAllXgPrice,dqXgNum,unBindBut;
    /**
     * Total passed in as allMoney; it is 0 when the extra is absent.
     */
    private double price = 0;
    /**
     * Set by the binding query and cleared by a successful unbind; it decides whether unBindBut is
     * shown.
     */
    private Boolean isBindWx = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_tx_deatil;
    }

    @Override
    protected void main() {
        // MySyActivity sends allMoney as a double, so getDoubleExtra reads it, while ke arrives as
        // the text of that screen's heart counter.
        price = getIntent().getDoubleExtra("allMoney",0);
        String ke = getIntent().getStringExtra("ke");
        btn_back = findViewById(R.id.btn_back);
        userAllXgPrice = findViewById(R.id.userAllXgPrice);
        userAllXgPrice.setText(price+"");
        dqXgNum = findViewById(R.id.dqXgNum);
        dqXgNum.setText(ke);
        sySmBut = findViewById(R.id.sySmBut);
        txBut = findViewById(R.id.txBut);
        unBindBut = findViewById(R.id.unBindBut);
        recyclerView = findViewById(R.id.txList);
        // Two columns, so the four options form a 2 by 2 grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sySmBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSySm();
            }
        });
        //txBut
        txBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's own selection, which changeNew sets in the item listener,
                // rather than checkBean.
                MainHttpUtil.scoretoloves(adapter.getSelect().getMoney(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Success needs code 0, at least one info entry and result 1 in info[0].
                        // Any other outcome, including a JSON error, falls through to the failure
                        // screen carrying msg, and both paths finish this activity.
                        if (code == 0 && info.length > 0) {
                            try {
                                if (new JSONObject(info[0]).getInt("result") == 1){
                                    //成功
                                    startActivity(new Intent(mContext,MyTxSuccessActivity.class));
                                    finish();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //失败
                        Intent intent = new Intent(mContext,MyTxFailActivity.class);
                        intent.putExtra("msg",msg);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        //unBindBut
        unBindBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBind();
            }
        });
        getList();
        //微信回调
        LiveDataBus.get().with("wxCode", String.class).observe(MyTxDetailActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                requestTx(s);
            }
        });
        //queryBindWx
        queryBindWx();
        // Options are built locally. money is the coin amount sent on submission and the label
        // shows the coupon value; for example, 100000 coins buys a 10 yuan coupon, which matches
        // the 10000 to 1 ratio shown in MySyActivity.
        List<MyTxDBean.DataBean> list = new ArrayList<>();
        MyTxDBean.DataBean dataBean = new MyTxDBean.DataBean();
        dataBean.setId("1");
        dataBean.setMoney("10000");
        dataBean.setStarlight("爱心购物券1元");
        list.add(dataBean);
        MyTxDBean.DataBean dataBean2 = new MyTxDBean.DataBean();
        dataBean2.setId("2");
        dataBean2.setMoney("100000");
        dataBean2.setStarlight("爱心购物券10元");
        list.add(dataBean2);
        MyTxDBean.DataBean dataBean3 = new MyTxDBean.DataBean();
        dataBean3.setId("3");
        dataBean3.setMoney("500000");
        dataBean3.setStarlight("爱心购物券50元");
        list.add(dataBean3);
        MyTxDBean.DataBean dataBean4 = new MyTxDBean.DataBean();
        dataBean4.setId("4");
        dataBean4.setMoney("1000000");
        dataBean4.setStarlight("爱心购物券100元");
        list.add(dataBean4);

        adapter = new MyTxNAdapter();
        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter passed into the callback, which is the same object as the
                // adapter field used below.
                checkBean = (MyTxDBean.DataBean) adapter.getData().get(position);
                // The first pick reveals the submit button, and later picks only move the
                // selection.
                if (txBut.getVisibility() != View.VISIBLE)
                    txBut.setVisibility(View.VISIBLE);
                MyTxDetailActivity.this.adapter.changeNew(position);
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
    //说明
    private void showSySm() {
        // Built once and reused; with cancelling disabled, only knowBut closes it.
        if (sySmDialog == null) {
            View view = View.inflate(this, R.layout.dialog_sy_sm_layout, null);
            sySmDialog = new Dialog(this, R.style.DialogTheme);
            sySmDialog.setContentView(view);
            sySmDialog.setCancelable(false);
            TextView knowBut = view.findViewById(R.id.knowBut);
            knowBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sySmDialog != null) {
                        sySmDialog.dismiss();
                    }
                }
            });
        }
        sySmDialog.show();
    }
    //查询绑定的微信
    private void queryBindWx() {
        MainHttpUtil.queryBindWx(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.e("bindWx",code+"  msg : "+msg);
            }

            @Override
            public JsonBean convertResponse(Response response) throws Throwable {
                String body = response.body().string();
                Log.e("bindWx",""+body);
                JSONObject jo = new JSONObject(body);
                Log.e("bindWx",""+jo.getInt("ret"));
                // Only a ret of 200 reads data.is_bind. A true value shows unBindBut, but nothing
                // here hides it, so a false value leaves its visibility as it was.
                if (jo.getInt("ret")==200){
                    JSONObject jsonO = new JSONObject(jo.getString("data"));
                    Log.e("bindWx","绑定状态:"+jsonO.getBoolean("is_bind"));
                    isBindWx = jsonO.getBoolean("is_bind");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isBindWx)unBindBut.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return new JsonBean();
            }
        });
    }
    //删除绑定的微信
    private void removeBind() {
        MainHttpUtil.removeBindWx(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.e("bindWx",code+"  msg : "+msg);
                // Code 0 hides the button and clears the flag, and the server msg is toasted in
                // either case.
                if (code == 0){
                    unBindBut.setVisibility(View.INVISIBLE);
                    isBindWx = false;
                }
                ToastUtil.show(""+msg);
            }
        });
    }
    //-----------------请求提现---------------------
    private void requestTx(String openId) {
        // A wxCode that arrives before any option is picked only prompts the user to choose an
        // amount.
        if (checkBean == null){
            ToastUtil.show("请先选择提现金额!");
            return;
        }
        // Sends the received value together with the chosen option's id.
        MainHttpUtil.goTx(openId,checkBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }

            @Override
            public JsonBean convertResponse(Response response) throws Throwable {
                String string = response.body().string();
                Log.e("goTx",""+string);
                // Parsed before posting, so a body that is not JSON throws out of convertResponse
                // and no toast appears.
                JSONObject jo = new JSONObject(string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // There are two levels of result: ret 200 for the request, then
                            // data.code 0 for the submission. A non-zero data.code shows data.msg,
                            // and any other ret shows a generic retry toast.
                            if (jo.getInt("ret") == 200) {
                                JSONObject jo1 = jo.getJSONObject("data");
                                if (jo1.getInt("code") == 0){
                                    ToastUtil.show("已提交!");
                                    finish();
                                }else {
                                    ToastUtil.show(""+jo1.getString("msg"));
                                }
                            }
                            else {
                                ToastUtil.show("请稍后重试!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return new JsonBean();
            }
        });
    }
    //-----------------请求提现---------------------

    private void getList() {
    }

    @Override
    protected void onDestroy() {
        // Cancels the list, submission and binding requests by their tags before teardown.
        MainHttpUtil.cancel("myTxList");
        MainHttpUtil.cancel("myTxGo");
        MainHttpUtil.cancel("queryBindWx");
        super.onDestroy();
    }
}
