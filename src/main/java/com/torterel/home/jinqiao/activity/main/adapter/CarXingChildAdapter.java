/*
 * Lists the details of one group of a CarXingBean, chosen by index, and turns a tap on a detail
 * into navigation or a broadcast. SysConstant.chooseIndex, read at the moment of the tap, decides
 * the result. Value 1 opens SearchActivity and then broadcasts a close request. Value 2 sends the
 * chosen name to a task list. Value 3 sends the name and ID to a publish screen.
 * CarXingTitleAdapter creates one instance per group row.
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
import com.torterel.home.jinqiao.activity.bean.CarXingBean;
import com.torterel.home.jinqiao.activity.main.SearchActivity;
import com.torterel.home.jinqiao.util.SysConstant;

public class CarXingChildAdapter extends RecyclerView.Adapter<CarXingChildAdapter.ViewHolder> {
    Context context;
    CarXingBean carXingBean;
    /**
     * The row of carXingBean.getRows() whose details this adapter lists; it is fixed for the
     * adapter's lifetime.
     */
    int index;

    public CarXingChildAdapter(Context context,int index,CarXingBean carXingBean){
        this.context = context;
        this.index = index;
        this.carXingBean = carXingBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_carxing_child,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both index and position must be within the bean's lists, or get throws
        // IndexOutOfBoundsException.
        holder.chexing_child.setText(carXingBean.getRows().get(index).getDetails().get(position).getName());
        // 条目宽度设为屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.linear_bg.getLayoutParams();
        // The width is set in pixels from the default display. On a 1080 px wide screen every item
        // background is therefore 1080 px, whatever the width of the list itself.
        linearParams.width = width;
        holder.linear_bg.setLayoutParams(linearParams);
        // position is final so the listener can capture it; a tap uses the position from the bind
        // that created the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any chooseIndex other than 1, 2 or 3 makes the tap do nothing.
                if(SysConstant.chooseIndex == 1){
                    //在首页点击了车型，应该跳转到车源界面
                    Intent intent = new Intent(context,SearchActivity.class);
                    // The model ID is sent as ModelId, along with price "0" and an empty keyword.
                    intent.putExtra("ModelId",carXingBean.getRows().get(index).getDetails().get(position).getID()+"");
                    intent.putExtra("price","0");
                    intent.putExtra("keyword","");
                    context.startActivity(intent);
                    //发广播关闭搜搜界面
                    Intent finishIntent = new Intent("action.refresh.search.finish");
                    // The broadcast follows startActivity, so SearchActivity has already been
                    // requested when a receiver reacts to this action.
                    context.sendBroadcast(finishIntent);

                }else if(SysConstant.chooseIndex == 2){
                    //点击了车型，在任务界面应该刷新下面任务的车型
                    Intent intent = new Intent("action.refresh.task.list");
                    intent.putExtra("xhName",carXingBean.getRows().get(index).getDetails().get(position).getName());
                    context.sendBroadcast(intent);
                }else if(SysConstant.chooseIndex == 3){
                    //点击了车型，在车源发布界面应该刷新那个传递车型Id值
                    Intent intent = new Intent("action.refresh.task.fabu");
                    intent.putExtra("xhName",carXingBean.getRows().get(index).getDetails().get(position).getName());
                    // The ID is turned into a string by concatenation with "", so a numeric ID 25
                    // is sent as "25".
                    intent.putExtra("xhModelId",carXingBean.getRows().get(index).getDetails().get(position).getID()+"");
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carXingBean.getRows().get(index).getDetails().size();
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
