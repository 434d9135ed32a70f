/*
 * Shows an array of price-range strings as RecyclerView cells and reports taps to an optional
 * listener. onBindViewHolder stores each cell's adapter position as the view's tag. The adapter
 * itself is the click listener for every cell, so onClick reads that tag back and passes it to
 * onItemClick.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.OnItemClickListener;

/**
 * 自营车源的价格弹窗：每格一个价格区间，点击的位置放在 tag 里
 */
public class ZiYingRecyclerPriceAdapter extends RecyclerView.Adapter<ZiYingRecyclerPriceAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private String[] priceList;
    private OnItemClickListener onItemClickListener = null;

    public ZiYingRecyclerPriceAdapter(Context context, String[] priceList) {
        this.context = context;
        this.priceList = priceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_ziying_price, null);
        // One listener serves all cells, so the tapped cell is recovered from the tag set in
        // onBindViewHolder rather than from the view object.
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.price.setText(priceList[position]);
        // The tag is rewritten on every bind, so a recycled view reports its current position; a
        // view rebound from row 0 to row 5 reports 5.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return priceList.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // With no listener set, taps are ignored.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
