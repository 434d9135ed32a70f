/*
 * Shows mall products in a RecyclerView, one item_shopping cell per map, with name, price and a
 * Glide-loaded image. When a cell's root view is created, the adapter sets itself as its click
 * listener. onBindViewHolder stores the current position in the view's tag. onClick reads the tag
 * back to call the listener registered through setOnItemClickListener.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 商城商品格子：图片、名称、价格（元）；点击位置放在 view 的 tag 里
 */
public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> implements View.OnClickListener {

    private List<Map<String, String>> list;
    private Context context;
    RequestOptions options;

    public ShoppingAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
        // Built once and reused for every image: center-crop, with the che drawable shown when
        // loading fails.
        options = new RequestOptions().centerCrop().error(R.drawable.che);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_shopping, parent, false);
        // One listener serves all cells, and the position comes from the tag rather than from the
        // holder.
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, String> map = list.get(position);
        holder.shopName.setText(map.get("Name"));
        holder.shopPrice.setText("￥" + map.get("ShopPrice"));
        Glide.with(context).load(map.get("ShowImg")).apply(options).into(holder.shopImg);
        // Rewritten on each bind, so a recycled view reports its new position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView shopName, shopPrice;
        ImageView shopImg;

        public ViewHolder(View itemView) {
            super(itemView);
            shopName = (TextView) itemView.findViewById(R.id.shopName);
            shopPrice = (TextView) itemView.findViewById(R.id.shopPrice);
            shopImg = (ImageView) itemView.findViewById(R.id.shopImg);
        }
    }

    /**
     * Optional: while it is null, taps on cells are ignored.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // A tag of 3 means the fourth map in list was last bound to this view.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
