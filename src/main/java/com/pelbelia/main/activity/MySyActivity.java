/*
 * Shows the user's earnings summary and two record lists, earnings entries and flow entries, in
 * one RecyclerView that two tabs switch between, and opens MyTxDetailActivity for withdrawal. Each
 * onResume calls getData, which fires two requests. The summary request fills the counters, stores
 * the earnings list and redraws the current tab. The history request stores the flow list and
 * redraws only while the flow tab is shown. Both parse the raw body in convertResponse and post
 * view changes through runOnUiThread, and QhTab renders whatever isFirst and the two lists
 * currently hold.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.JsonBean;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MySyAdapter1;
import com.pelbelia.main.adapter.MySyAdapter2;
import com.pelbelia.main.bean.MySyBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的爱心收益
 */
public class MySyActivity extends AbsActivity {

    private TextView sySmBut;
    private TextView dqXgNum;
    private TextView xgPrice;
    private TextView goTxBut;
    private TextView dhBlText;
    private Dialog sySmDialog;
    private TextView tab1;
    private TextView tab2;
    private View botView1;
    private View botView2;
    private RecyclerView listView;
    private MySyAdapter1 adapter1;
    private MySyAdapter2 adapter2;
    private List<MySyBean.DataBean.SourceLogBean> sourceLogBeanList;//收益list
    private List<MySyBean.DataBean.FlowingBean> flowingBeanList;//流水list
    /**
     * True while the earnings tab (tab1) is shown and false for the flow tab; only the tab click
     * handlers change it, and QhTab reads it to decide what to draw.
     */
    private boolean isFirst = true;
    /**
     * Holds the -1 sentinel until a summary response with ret 200 arrives, and the withdraw button
     * ignores clicks while it is -1.
     */
    private Double ktxPrice = -1D;//可提现的数量

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sy;
    }

    @Override
    protected void main() {
        super.main();
        sySmBut = findViewById(R.id.sySmBut);
        dqXgNum = findViewById(R.id.dqXgNum);
        xgPrice = findViewById(R.id.xgPrice);
        goTxBut = findViewById(R.id.goTxBut);
        dhBlText = findViewById(R.id.dhBlText);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        botView1 = findViewById(R.id.botView1);
        botView2 = findViewById(R.id.botView2);
        listView = findViewById(R.id.jlList);
        FrameLayout layout1 = findViewById(R.id.layout1);
        FrameLayout layout2 = findViewById(R.id.layout2);
        // Clicking the tab that is already selected does nothing; only a real change of tab flips
        // isFirst and redraws.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirst) {
                    isFirst = true;
                    QhTab();
                }
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirst) {
                    isFirst = false;
                    QhTab();
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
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
        //goTxBut
        goTxBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal opens only after the summary has loaded. For example, a starlight
                // value of 2500 arrives here as 2500.0 under allMoney, and the shown heart count
                // text goes under ke.
                if (ktxPrice != -1){
                    Intent intent = new Intent(MySyActivity.this,MyTxDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("allMoney",ktxPrice);
                    intent.putExtra("ke",dqXgNum.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counters and both lists are fetched again each time this
        // screen returns to the front, including after MyTxDetailActivity closes.
        getData();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * 切换tab
     */
    private void QhTab() {
        // Colors the selected label black and the other gray, shows only the selected underline,
        // then binds the matching list. Each adapter is created once and reused, and setNewData
        // hands it the latest list reference, which is still null if that list's request has not
        // returned yet.
        int black = ContextCompat.getColor(this, R.color.black);
        int gray = ContextCompat.getColor(this, R.color.color_A2A2A2);
        if (isFirst) {
            tab1.setTextColor(black);
            tab2.setTextColor(gray);
            botView1.setVisibility(View.VISIBLE);
            botView2.setVisibility(View.INVISIBLE);
            //tab1
            if (adapter1 == null) {
                adapter1 = new MySyAdapter1();
                adapter1.openLoadAnimation();
            }
            adapter1.setNewData(sourceLogBeanList);
            // Swapping the adapter on the shared RecyclerView is what changes which list is shown.
            listView.setAdapter(adapter1);
        } else {
            tab2.setTextColor(black);
            tab1.setTextColor(gray);
            botView2.setVisibility(View.VISIBLE);
            botView1.setVisibility(View.INVISIBLE);
            //tab2
            if (adapter2 == null) {
                adapter2 = new MySyAdapter2();
                adapter2.openLoadAnimation();
            }
            adapter2.setNewData(flowingBeanList);
            listView.setAdapter(adapter2);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The summary request leaves onSuccess empty because all handling happens in
        // convertResponse, which returns an empty JsonBean once parsing is done.
        MainHttpUtil.getMySyAll(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }

            @Override
            public JsonBean convertResponse(Response response) throws Throwable {
                // The body is read a single time here and reused for both the parse and the log
                // line below.
                String string = response.body().string();
                MySyBean bean = new Gson().fromJson(string, MySyBean.class);
                // A null parse or any ret other than 200 leaves the counters, ktxPrice and the
                // earnings list as they were.
                if (bean != null && bean.getRet() == 200) {
                    // The list is assigned before the runnable is posted so that QhTab inside it
                    // sees the new data.
                    sourceLogBeanList = bean.getData().getSource_log();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            QhTab();//切换tab
                            double kxNum = bean.getData().getUsableLoves();//可消耗的爱心数量
                            dqXgNum.setText(kxNum + "");
                            int price = bean.getData().getStarlight();
                            // Setting ktxPrice here unlocks the withdraw button; even a starlight
                            // of 0 gives 0.0, which still counts as loaded.
                            ktxPrice = (double) price;
                            xgPrice.setText(price + "");
                            // The ratio text is fixed at 10000 coins to 1 yuan and is not read
                            // from the response.
                            dhBlText.setText("兑换比例：" + 10000 + "金币=1元（兑换比例受每日广告收益影响浮动）");
                        }
                    });
                }
                Log.e("MySy", string + "");

                return new JsonBean();
            }
        });

        MainHttpUtil.loveshistory(new HttpCallback() {
                                      @Override
                                      public void onSuccess(int code, String msg, String[] info) {

                                      }

                                      @Override
                                      public JsonBean convertResponse(Response response) throws Throwable {
                                          String string = response.body().string();
                                          // Expects a body shaped as data.info holding an array. A
                                          // missing key throws out of convertResponse, and the
                                          // flow list then keeps its previous value.
                                          JSONObject object = new JSONObject(string);
                                          JSONObject dataOb = object.getJSONObject("data");
                                          JSONArray info = dataOb.getJSONArray("info");
                                          flowingBeanList = new Gson().fromJson(info.toString(), new TypeToken<List<MySyBean.DataBean.FlowingBean>>() {
                                          }.getType());
                                          // A flow tab already shown gets the new list.
                                          runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  if (!isFirst) QhTab();
                                              }
                                          });
                                          return new JsonBean();
                                      }
                                  }
        );

    }

    //收益说明
    private void showSySm() {
        // The dialog is built on first use and only shown again on later calls.
        if (sySmDialog == null) {
            View view = View.inflate(this, R.layout.dialog_sy_sm_layout, null);
            sySmDialog = new Dialog(this, R.style.DialogTheme);
            sySmDialog.setContentView(view);
            // With cancelling disabled, knowBut is the only way to close the dialog.
            sySmDialog.setCancelable(false);
            TextView titleTv = view.findViewById(R.id.title_tv);
            TextView textView = view.findViewById(R.id.contentText);
            textView.setText("金币收益是用户完成金币任务（签到，邀请好友，看视频，看直播，看广告，视频创作发布等.）获得贡献值平台赠予用户的奖励，金币用于兑换爱心购物券，获得的爱心购物券可兑换爱心购物商城乡村振兴商品。");
            titleTv.setText("收益说明");
            titleTv.setTextSize(18);
            TextView knowBut = view.findViewById(R.id.knowBut);
            knowBut.setBackgroundResource(R.drawable.sy_sm_btn);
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

    @Override
    protected void onDestroy() {
        // Cancels the summary request by its tag before teardown.
        MainHttpUtil.cancel("mySyAll");
        super.onDestroy();
    }
}
