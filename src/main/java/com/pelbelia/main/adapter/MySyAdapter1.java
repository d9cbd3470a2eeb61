/*
 * Binds each earnings record to one item_my_sy row: the title, the time and the amount, shown as
 * the strings they arrive as.
 */
package com.pelbelia.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MySyBean;

/**
 * Earnings rows.
 */
public class MySyAdapter1 extends BaseQuickAdapter<MySyBean.DataBean.SourceLogBean, BaseViewHolder> {
    public MySyAdapter1() {
        super(R.layout.item_my_sy);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySyBean.DataBean.SourceLogBean item) {
        // The amount is shown as the text received, with no formatting or number parsing.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_num, item.getNum());
    }
}
