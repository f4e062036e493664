/*
 * Lists recharge options, one CouponItem per row, showing the charge amount and, when the item
 * carries a non-zero amount, a bonus label. A tap on a row hands the view, position and item to
 * OnRechargeClickListener; selectItem changes the items' select flags, which bind turns into the
 * row layout's enabled state.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.base.format.MoneyFormat;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter {

    private List<CouponItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    public OnRechargeClickListener listener;

    public RechargeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself and redraws every row.
     */
    public void setItems(List<CouponItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<CouponItem> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRechargeViewHolder(parent, viewType);
    }

    public RechargeViewHolder createRechargeViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recharge_view, parent, false);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRechargeViewHolder((RechargeViewHolder) holder, position);
    }

    public void bindRechargeViewHolder(RechargeViewHolder holder, int position) {
        CouponItem couponItem = items.get(position);
        // The enabled state mirrors isSelect; after selectItem(p), row p is the only disabled row.
        holder.itemLayout.setEnabled(couponItem.isSelect());
        // The label shows the formatted code value followed by "元".
        holder.money.setText(String.format("%s元", MoneyFormat.format(couponItem.getCode())));
        // An amount of exactly 0.0 hides the bonus label; any other value, for example 10.0, shows
        // "送" plus the formatted amount plus "元". Both branches set the visibility because
        // recycled holders keep their old state.
        if (couponItem.getAmount() == 0.0) {
            holder.largess.setVisibility(View.GONE);
        } else {
            holder.largess.setVisibility(View.VISIBLE);
            holder.largess.setText(String.format("送%s元", MoneyFormat.format(couponItem.getAmount())));
        }
        // The lambda captures this bind's position and item, so a tap reports what the row showed
        // when it was last bound.
        holder.itemLayout.setOnClickListener(view -> listener.onRechargeClick(view, position, couponItem));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnRechargeClickListener {
        void onRechargeClick(View view, int position, CouponItem couponItem);
    }

    public void setOnRechargeClickListener(OnRechargeClickListener listener) {
        this.listener = listener;
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {
        private TextView money, largess;
        private ConstraintLayout itemLayout;

        RechargeViewHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.tvMoney);
            itemLayout = itemView.findViewById(R.id.layout);
            largess = itemView.findViewById(R.id.tvLargess);
        }
    }

    /**
     * Sets every item to true and then sets only the chosen position to false; with three items,
     * selectItem(1) leaves the flags true, false, true. The position must be within the list, or
     * get throws IndexOutOfBoundsException.
     */
    public void selectItem(int position) {
        for (CouponItem item : items) {
            item.setSelect(true);
        }
        items.get(position).setSelect(false);
        notifyDataSetChanged();
    }
}
