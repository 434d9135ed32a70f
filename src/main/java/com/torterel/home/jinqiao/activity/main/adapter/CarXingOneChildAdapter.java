/*
 * Lists the details of one ModelClass group of a CarXingOneBean and broadcasts the tapped detail's
 * model ID, plus its name for the publish screen. CarXingAdapter creates one instance per group
 * row and passes that row's position as the index. Unlike CarXingChildAdapter it starts no
 * activity. Only chooseIndex 1 and 3 do anything, and the value is read when the tap happens.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarXingOneBean;
import com.torterel.home.jinqiao.util.SysConstant;

public class CarXingOneChildAdapter extends RecyclerView.Adapter<CarXingOneChildAdapter.ViewHolder> {
    Context context;
    CarXingOneBean carXingOneBean;
    /**
     * The position of the group in carXingOneBean.getRows(); every list lookup and the item count
     * go through it.
     */
    int index;

    public CarXingOneChildAdapter(Context context,int index,CarXingOneBean carXingOneBean){
        this.context = context;
        this.index = index;
        this.carXingOneBean = carXingOneBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_carxingone_child,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.chexing_child.setText(carXingOneBean.getRows().get(index).getDetails().get(position).getName());
        // 条目宽度设为屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.linear_bg.getLayoutParams();
        // The width is set in pixels from the display, so on a 720 px wide screen each background
        // is 720 px wide.
        linearParams.width = width;
        holder.linear_bg.setLayoutParams(linearParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseIndex 2 and any other value match no branch, so taps are ignored there.
                if(SysConstant.chooseIndex == 1){
                    //在首页点击了车型，应该更新车型二
                    Intent intent = new Intent("action.refresh.search");
                    // This branch reads getModelId, not an ID getter, and sends the value as a
                    // string on "action.refresh.search"; for example, model 7 becomes "7".
                    intent.putExtra("ModelId",carXingOneBean.getRows().get(index).getDetails().get(position).getModelId()+"");
                    context.sendBroadcast(intent);
                }else if(SysConstant.chooseIndex == 3){
                    //点击了车型二，在车源发布界面应该刷新车型
                    Intent intent = new Intent("action.refresh.task.fabu.er");
                    // The extra keys carry a One suffix, which keeps them apart from the xhName
                    // and xhModelId keys that CarXingChildAdapter sends on its own action.
                    intent.putExtra("xhNameOne",carXingOneBean.getRows().get(index).getDetails().get(position).getName());
                    intent.putExtra("xhModelIdOne",carXingOneBean.getRows().get(index).getDetails().get(position).getModelId()+"");
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carXingOneBean.getRows().get(index).getDetails().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView chexing_child;
        LinearLayout linear_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            chexing_child = (TextView) itemView.findViewById(R.id.chexing_child);
            linear_bg = (LinearLayout) itemView.findViewById(R.id.linear_bg);
        }
    }
}
