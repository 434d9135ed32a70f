/*
 * Binds a list of CityBean entries to rows that show the brand name and a logo loaded with Glide.
 * The list is kept by reference, so sorting it in place, as IndexBar.setmSourceDatas does, changes
 * the row order once the adapter is notified.
 */
package com.torterel.home.jinqiao.util.ycdhl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torterel.home.jinqiao.R;

import java.util.List;

/**
 * 品牌索引列表：每行是品牌图标和名称，点击交给 OnRecyclerViewItemClickListener。
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private final Context context;
    private final List<CityBean> mDatas;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public CityAdapter(Context context, List<CityBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CityBean bean = mDatas.get(position);
        holder.tvName.setText(bean.getName());
        // A failed logo load shows a plain light-grey block instead of an empty image.
        Glide.with(context).load(bean.getLogo())
                .apply(new RequestOptions().fitCenter().error(new ColorDrawable(Color.LTGRAY)))
                .into(holder.ivLogo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // The position is read at click time so it matches the current data even after
                    // rows move. The listener is optional.
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached in that case.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivLogo;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
