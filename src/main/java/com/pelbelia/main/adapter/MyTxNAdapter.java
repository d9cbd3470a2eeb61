/*
 * Shows exchange tiles and remembers one chosen position, which is drawn with a grey background
 * and returned by getSelect.
 */
package com.pelbelia.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyTxDBean;

/**
 * Exchange tiles; the chosen one is drawn highlighted.
 */
public class MyTxNAdapter extends BaseQuickAdapter<MyTxDBean.DataBean, BaseViewHolder> {
    /**
     * -1 means no tile is chosen yet, and getSelect then returns null.
     */
    private int select = -1;

    public MyTxNAdapter() {
        super(R.layout.item_my_tx);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTxDBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getStarlight());
        // Resource 0 clears the background, so a recycled view that once held the chosen tile does
        // not keep the highlight.
        helper.itemView.setBackgroundResource(helper.getLayoutPosition() == select ? R.color.color_A2A2A2 : 0);
    }

    /**
     * Redraws every row, so the old tile loses its highlight and the new one gets it.
     */
    public void changeNew(int position) {
        select = position;
        notifyDataSetChanged();
    }

    public MyTxDBean.DataBean getSelect() {
        // select is not reset when the data changes, so a chosen position must stay within the
        // current list or get throws IndexOutOfBoundsException.
        return select < 0 ? null : getData().get(select);
    }
}
