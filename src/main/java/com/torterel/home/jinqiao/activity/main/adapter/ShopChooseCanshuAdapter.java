/*
 * Builds a two-level choice list: each outer row shows an attribute name above a nested
 * RecyclerView of that attribute's values, laid out in flow with 10dp spacing, and tapping a value
 * makes it that row's single choice. A pick is recorded in mSelectedItem, which drives the checked
 * states, and in the static canshuId and canshuName arrays, one slot per row. Each new adapter
 * instance replaces those static arrays and totalnum, so other code sees only the most recent
 * adapter's picks.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.ShopCanshuBean;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.recyclerview.FlowLayoutManager;
import com.torterel.home.jinqiao.util.recyclerview.SpaceItemDecoration;

import java.util.Arrays;

/**
 * Outer list shows one attribute row per entry in the bean, each with a flow-laid child list of
 * values; a value pick writes into the shared static canshuId and canshuName arrays.
 */
public class ShopChooseCanshuAdapter extends RecyclerView.Adapter<ShopChooseCanshuAdapter.ViewHolder> {

    private Context context;
    private ShopCanshuBean shopCanshuBean;
    /**
     * Static, so every instance shares it; the constructor points it at the caller's array, and
     * each slot holds attrId|attrvalueId for the row of that index.
     */
    public static String[] canshuId;
    /**
     * Sized to the row count in the constructor; a slot stays null until its row gets a pick.
     */
    public static String[] canshuName;
    /**
     * Row count at construction, also used to size mSelectedItem.
     */
    public static int totalnum;
    /**
     * Overwritten on every outer bind, so it refers to the child adapter of the row bound most
     * recently.
     */
    private ShopChooseCanshuChildAdapter childAdapter;
    /**
     * Selected value position of each row, -1 for none; kept in the outer adapter so a rebound row
     * shows its own choice.
     */
    private int[] mSelectedItem;

    /**
     * canshuId is kept as passed in, and a click writes canshuId[index] for row index, so the
     * array needs at least one slot per row.
     */
    public ShopChooseCanshuAdapter(Context context, ShopCanshuBean shopCanshuBean,String[] canshuId){
        this.context=context;
        this.shopCanshuBean=shopCanshuBean;
        this.canshuId=canshuId;
        canshuName=new String[shopCanshuBean.getRows().size()];
        totalnum=shopCanshuBean.getRows().size();
        mSelectedItem=new int[totalnum];
        // Every row starts at -1, so no value shows checked until it is tapped.
        Arrays.fill(mSelectedItem,-1);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_shop_choose_canshu,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShopCanshuBean.RowsBean bean=shopCanshuBean.getRows().get(position);

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.recycle_child.getLayoutParams();
        // The child list is widened to the full screen width so the flow layout wraps at that
        // width; the same params object gets its height later in the layout listener.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // A fresh manager per bind; the layout listener reads the total height from this same
        // instance.
        final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        holder.title.setText(shopCanshuBean.getRows().get(position).getAttrName());
        // A recycled holder keeps its decoration, so it is added once.
        if (holder.recycle_child.getItemDecorationCount() == 0)
            holder.recycle_child.addItemDecoration(new SpaceItemDecoration(ToolUtil.dip2px(context,10)));
        holder.recycle_child.setLayoutManager(flowLayoutManager);
        // The child adapter captures the row position, which selects both its values list and its
        // mSelectedItem slot.
        childAdapter=new ShopChooseCanshuChildAdapter(position);
        holder.recycle_child.setAdapter(childAdapter);
        holder.recycle_child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the height is set once per bind rather than on
                // every later layout pass.
                holder.recycle_child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The height fits all wrapped value rows plus padding, e.g. a total of 120 px with
                // 8 px top and 8 px bottom padding gives 136 px.
                lp.height = flowLayoutManager.getTotalHeight()+holder.recycle_child.getPaddingBottom()+holder.recycle_child.getPaddingTop();
                holder.recycle_child.setLayoutParams(lp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shopCanshuBean.getRows().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private RecyclerView recycle_child;

        public ViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.title);
            recycle_child=(RecyclerView)itemView.findViewById(R.id.recycle_child);
        }
    }

    class ShopChooseCanshuChildAdapter extends RecyclerView.Adapter<ShopChooseCanshuChildAdapter.ViewHolder>{

        private int index;
        public ShopChooseCanshuChildAdapter(int index){
            this.index=index;
        }

        @Override
        public ShopChooseCanshuChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view_child=LayoutInflater.from(context).inflate(R.layout.item_choose_canshu_child,null);
            return new ShopChooseCanshuChildAdapter.ViewHolder(view_child);
        }

        @Override
        public void onBindViewHolder(final ShopChooseCanshuChildAdapter.ViewHolder holder, final int position) {
            holder.context_child.setText(shopCanshuBean.getRows().get(index).getAttrsList().get(position).getAttrvalue());
            // The radio's id is set to its value position so the click handler can find the value
            // through getId().
            holder.context_child.setId(position);
            // Set again on each bind because a recycled button keeps its old checked state.
            holder.context_child.setChecked(position==mSelectedItem[index]);
        }

        @Override
        public int getItemCount() {
            return shopCanshuBean.getRows().get(index).getAttrsList().size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            RadioButton context_child;
            public ViewHolder(View itemView) {
                super(itemView);
                context_child=(RadioButton) itemView.findViewById(R.id.context_child);
                View.OnClickListener onClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedItem[index]=getAdapterPosition();
                        // Every value in the row is rebound, so the earlier choice unchecks and
                        // only the new one shows checked.
                        ShopChooseCanshuChildAdapter.this.notifyItemRangeChanged(0,shopCanshuBean.getRows().get(index).getAttrsList().size());
                        // Stored as the attribute id, a bar, then the value id, e.g. attrId 3 and
                        // value id 17 give "3|17".
                        canshuId[index]=shopCanshuBean.getRows().get(index).getAttrId()+"|"+shopCanshuBean.getRows().get(index).getAttrsList().get(context_child.getId()).getAttrvalueId();
                        canshuName[index]=shopCanshuBean.getRows().get(index).getAttrsList().get(context_child.getId()).getAttrvalue();
                    }
                };
                // The item and the radio share one listener, so a tap on either selects the value.
                itemView.setOnClickListener(onClickListener);
                context_child.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density and drops any fraction, e.g. 2.5 dp at density
     * 3 gives 7.5 and returns 7.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
