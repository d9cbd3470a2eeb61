/*
 * Binds flow records to the same item_my_sy row as MySyAdapter1. The getters used here are
 * inherited from SourceLogBean, so both adapters read the same fields.
 */
package com.pelbelia.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MySyBean;

/**
 * Flow rows, laid out as the earnings rows.
 */
public class MySyAdapter2 extends BaseQuickAdapter<MySyBean.DataBean.FlowingBean, BaseViewHolder> {
    public MySyAdapter2() {
        super(R.layout.item_my_sy);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySyBean.DataBean.FlowingBean item) {
        // A null field shows no text, since setText receives it as it is.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_num, item.getNum());
    }
}
