/*
 * Lists the groups of a CarXingBean, each row showing the group's key as an optional header above
 * a nested vertical list. The row's position goes to CarXingChildAdapter as its index into the
 * same bean, so the bean's rows must not change while these lists are shown. It follows the same
 * pattern as CarXingAdapter but reads CarXingBean keys instead of CarXingOneBean model classes.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarXingBean;
import com.torterel.home.jinqiao.util.StringUtil;

public class CarXingTitleAdapter extends RecyclerView.Adapter<CarXingTitleAdapter.ViewHolder> {

    private Context context;
    private CarXingBean carXingBean;

    public CarXingTitleAdapter(Context context, CarXingBean carXingBean){
        this.context = context;
        this.carXingBean = carXingBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_carxing_title,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty key hides the group header; as in CarXingAdapter, a recycled holder shows it
        // again for a group with a key.
        if(StringUtil.stringNotNull(carXingBean.getRows().get(position).getKey())){
            holder.linear_title.setVisibility(View.VISIBLE);
            holder.chexing_title.setText(carXingBean.getRows().get(position).getKey());
        }else{
            holder.linear_title.setVisibility(View.GONE);
        }

        // 子列表RecyclerView的显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyclerChild.setLayoutManager(linearLayoutManager);
        CarXingChildAdapter adapter = new CarXingChildAdapter(context,position,carXingBean);
        holder.recyclerChild.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The number of groups; getRows() must not be null here.
        return carXingBean.getRows().size();
    }

    /**
     * Looks up the header, title and nested list once per holder and reuses them on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView chexing_title;
        RecyclerView recyclerChild;
        LinearLayout linear_title;

        public ViewHolder(View itemView) {
            super(itemView);
            chexing_title = (TextView) itemView.findViewById(R.id.chexing_title);
            recyclerChild = (RecyclerView) itemView.findViewById(R.id.recyclerChild);
            linear_title = (LinearLayout) itemView.findViewById(R.id.linear_title);
        }
    }
}
