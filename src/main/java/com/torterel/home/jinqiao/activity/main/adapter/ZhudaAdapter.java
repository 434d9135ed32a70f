/*
 * Shows one card per row of a ZhudaBean, with the row's name, model name and an image loaded by
 * Glide, and reports taps to an optional OnItemClickListener. The adapter itself listens for
 * clicks on every item view. onBindViewHolder tags each view with its position, and onClick reads
 * that tag back and passes it on.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.ZhudaBean;
import com.torterel.home.jinqiao.activity.util.OnItemClickListener;

public class ZhudaAdapter extends RecyclerView.Adapter<ZhudaAdapter.ViewHolder> implements View.OnClickListener {

    private ZhudaBean zhudaBean;
    private Context context;
    /**
     * Built once in the constructor and reused for every image load: it crops the image to fill
     * the view, shows the che drawable when a load fails, and requests high load priority.
     */
    RequestOptions options;

    public ZhudaAdapter(ZhudaBean zhudaBean, Context context) {
        this.zhudaBean = zhudaBean;
        this.context = context;
        options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.che)
                .priority(Priority.HIGH);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_zhuda, null);
        // A single listener serves all item views, so the position has to come from the view's tag
        // rather than from a holder.
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.carName.setText(zhudaBean.getRows().get(position).getName());
        holder.carXinghao.setText(zhudaBean.getRows().get(position).getModelName());
        Glide.with(context)
                .load(zhudaBean.getRows().get(position).getShowImg())
                .apply(options)
                .into(holder.carImage);
        // Set on every bind because a recycled view moves to new positions; a stale tag would
        // report the wrong row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return zhudaBean.getRows().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView carName, carXinghao;
        ImageView carImage;

        public ViewHolder(View itemView) {
            super(itemView);
            carName = (TextView) itemView.findViewById(R.id.carName);
            carXinghao = (TextView) itemView.findViewById(R.id.carXinghao);
            carImage = (ImageView) itemView.findViewById(R.id.carImage);
        }
    }

    /**
     * Stays null until it is set, and taps before then are ignored.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag holds the boxed int from onBindViewHolder, so the cast back to Integer
            // matches it.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
