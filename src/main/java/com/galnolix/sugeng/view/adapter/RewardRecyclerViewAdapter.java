/*
 * Binds the gift cells of the reward grid. Every cell is forced to the width given to the
 * constructor. Null entries, used as page padding, stay invisible. The cell whose adapter position
 * equals selectedPosition gets a background. Callers move the highlight through
 * setSelectedPosition, which redraws every cell.
 */
package com.galnolix.sugeng.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnolix.sugeng.R;
import com.galnolix.sugeng.model.bean.RewardMonthTicket.TipPropBean;
import com.galnolix.sugeng.model.glide.GlideApp;
import com.galnolix.sugeng.model.glide.GlideUtils;

import java.util.List;

/** 礼物格子：宽 itemSize，选中的一格有底色；分页补位的 null 格不显示 */
public class RewardRecyclerViewAdapter extends BaseQuickAdapter<TipPropBean, BaseViewHolder> {
    private final int itemSize;
    /**
     * -1 matches no adapter position, so no cell is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public RewardRecyclerViewAdapter(List<TipPropBean> data, int itemSize) {
        super(R.layout.item_reward, data);
        this.itemSize = itemSize;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because two cells change at once: the old highlighted one and
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TipPropBean item) {
        // The width is set on every bind because views are recycled across cells.
        helper.itemView.getLayoutParams().width = itemSize;
        helper.itemView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item == null) {
            return;
        }
        // Resource 0 clears the background, so a recycled cell that was highlighted loses its
        // color.
        helper.itemView.setBackgroundResource(helper.getAdapterPosition() == selectedPosition ? R.color.colorBookNotes01 : 0);
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_price, item.price + "币");
        ImageView icon = helper.getView(R.id.iv_icon);
        GlideUtils.loadImage(GlideApp.with(icon), item.icon, icon);
    }
}
