/*
 * Base screen: onCreate stores the activity as mContext, sets the layout given by getLayoutId,
 * then calls main, where subclasses set up their views.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class AbsActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before main runs, so findViewById calls inside main find the layout's
        // views.
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * Opens cls using mContext; it is only usable after onCreate has set mContext.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
