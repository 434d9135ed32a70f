/*
 * Adapter over an internal list that only grows: onlyAddAll appends items and notifies the view,
 * and getView shows each item's String.valueOf text in an item_che row. Through
 * OnInitSelectedPosition it reports position 0 as selected at start, and no other position.
 */
package com.torterel.home.jinqiao.activity.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签（FlowTagLayout）的适配器：每项一个标签，第一项默认选中
 */
public class CheAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public CheAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_che, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        // A null item shows as the text "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * Appends without clearing, so calling it again with the same list shows the tags twice.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return position == 0;
    }
}
