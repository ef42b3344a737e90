package com.galnolix.sugeng.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.galnolix.sugeng.R;
import com.galnolix.sugeng.model.bean.RewardMonthTicket.TipPropBean;
import com.galnolix.sugeng.model.glide.GlideApp;
import com.galnolix.sugeng.model.glide.GlideUtils;

import java.util.List;

import b.c.a.b_2;
import b.c.a.c;

/** 礼物格子：宽 itemSize，选中的一格有底色；分页补位的 null 格不显示 */
public class RewardRecyclerViewAdapter extends b_2<TipPropBean, c> {
    private final int itemSize;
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
        notifyDataSetChanged();
    }

    @Override
    protected void q(c helper, TipPropBean item) {
        helper.itemView.getLayoutParams().width = itemSize;
        helper.itemView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item == null) {
            return;
        }
        helper.itemView.setBackgroundResource(helper.getAdapterPosition() == selectedPosition ? R.color.colorBookNotes01 : 0);
        helper.h(R.id.tv_name, item.name).h(R.id.tv_price, item.price + "币");
        ImageView icon = (ImageView) helper.e(R.id.iv_icon);
        GlideUtils.loadImage(GlideApp.with(icon), item.icon, icon);
    }
}
