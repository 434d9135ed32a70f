/*
 * Lists the car-model groups of a CarXingOneBean, one row per group, each row holding an optional
 * header and a nested vertical list of that group's details. The outer position is passed as the
 * index to CarXingOneChildAdapter, which reads getRows().get(index).getDetails() from the same
 * bean. Both adapters therefore must see one unchanged bean while the lists are shown.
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
import com.torterel.home.jinqiao.activity.bean.CarXingOneBean;
import com.torterel.home.jinqiao.util.StringUtil;

public class CarXingAdapter extends RecyclerView.Adapter<CarXingAdapter.ViewHolder> {

    private Context context;
    private CarXingOneBean carXingOneBean;

    public CarXingAdapter(Context context, CarXingOneBean carXingOneBean){
        this.context = context;
        this.carXingOneBean = carXingOneBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so this call does not apply the layout attributes
        // of the item's XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_carxingone,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(StringUtil.stringNotNull(carXingOneBean.getRows().get(position).getModelClass())){
            holder.linear_title.setVisibility(View.VISIBLE);
            holder.chexing_title.setText(carXingOneBean.getRows().get(position).getModelClass());
        }else{
            // Hides the header only; a recycled holder shows it again for a group with a
            // ModelClass.
            holder.linear_title.setVisibility(View.GONE);
        }
        // 子列表RecyclerView的显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // A new layout manager and child adapter are created on each bind, so a recycled row never
        // keeps the previous group's details. For example, binding row 3 makes the child list read
        // group 3.
        holder.recyclerChild.setLayoutManager(linearLayoutManager);
        CarXingOneChildAdapter adapter = new CarXingOneChildAdapter(context,position,carXingOneBean);
        holder.recyclerChild.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The number of groups; getRows() must not return null, because it is dereferenced
        // directly.
        return carXingOneBean.getRows().size();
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
