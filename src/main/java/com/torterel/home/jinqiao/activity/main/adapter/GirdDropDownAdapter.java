/*
 * Backs a drop-down filter list with one text row per string and a single highlighted row. The
 * highlight is kept as an index. setCheckItem changes it and redraws, and getView marks only that
 * row as selected. Rows are recycled, so getView resets the selected state on every call.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;

import java.util.List;

/**
 * 下拉筛选菜单的列表：每行一个选项，选中的一行高亮
 */
public class GirdDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first option shows as chosen until setCheckItem is called; the position
     * is not range-checked.
     */
    private int checkItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(list.get(position));
        // Set for every row, not just the chosen one, so a recycled view that was highlighted
        // loses the highlight.
        text.setSelected(position == checkItemPosition);
        return convertView;
    }
}
