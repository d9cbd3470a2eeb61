/*
 * Result screen: it shows its label as the title and the "msg" extra, and closes on the back
 * button.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

/**
 * A result screen: its label as the title, and the "msg" extra.
 */
public class MyTxFailActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void main() {
        // getTitle gives the activity's label, so each subclass shows its own title with the same
        // layout.
        super.main();
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        ((TextView) findViewById(R.id.tv_msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; it returns no result to the screen that opened it.
                finish();
            }
        });
    }
}
