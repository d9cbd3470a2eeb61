package com.pelbelia.main.activity;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

public class MyTxSuccessActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void main() {
        super.main();
        ((TextView) findViewById(R.id.tv_title)).setText("兑换成功");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
