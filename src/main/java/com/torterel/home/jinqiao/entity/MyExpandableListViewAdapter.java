/*
 * Adapter that shows groups and their members in an ExpandableListView, taking each row's text
 * from a map by a configurable key. groupList holds one map per group and childList is an array
 * parallel to it, so childList[i] holds the members of group i. Group rows toggle expansion
 * through the list view given to setListView, and member rows load a head image and open the user
 * page for the member's FMemberId. Every row view is inflated anew; convertView is not reused.
 */
package com.torterel.home.jinqiao.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.util.AsyncLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Must be set before any group row is clicked, since the click handler expands and collapses
     * groups through it.
     */
    private ExpandableListView listView;

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    private Context context;
    /**
     * Key looked up in each group map for the group title; childRenderName plays the same role for
     * member names.
     */
    String groupRenderName = "";
    String childRenderName = "";
    private LayoutInflater inflater;
    private List<Map<String, String>> groupList = new ArrayList<Map<String, String>>();
    /**
     * Indexed by group position; it must hold at least as many entries as groupList, because
     * getChild and getChildView index it without checks.
     */
    private List<Map<String, String>>[] childList = null;
    AsyncLoader loader;

    public List<Map<String, String>> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Map<String, String>> groupList) {
        this.groupList = groupList;
    }

    public List<Map<String, String>>[] getChildList() {
        return childList;
    }

    public void setChildList(List<Map<String, String>>[] childList) {
        this.childList = childList;
    }

    public String getGroupRenderName() {
        return groupRenderName;
    }

    public void setGroupRenderName(String groupRenderName) {
        this.groupRenderName = groupRenderName;
    }

    public String getChildRenderName() {
        return childRenderName;
    }

    public void setChildRenderName(String childRenderName) {
        this.childRenderName = childRenderName;
    }

    public MyExpandableListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One loader shared by all child rows, built with the user_head_normal drawable.
        loader = new AsyncLoader(context, R.drawable.user_head_normal, true);

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as a null array, an index past its end or a null list, yields 0
        // children instead of an error.
        int count = 0;
        try {
            count = childList[groupPosition].size();
        } catch (Exception e) {

        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList[groupPosition].get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_elv_group, null);

        ImageView iv_group_icon = (ImageView) view
                .findViewById(R.id.iv_group_icon);

        TextView tv_group_name = (TextView) view
                .findViewById(R.id.tv_group_name);

        TextView tv_group_number = (TextView) view
                .findViewById(R.id.tv_group_number);

        tv_group_name.setText(groupList.get(groupPosition).get(groupRenderName));

        // The count text is set only when the group has a child list; both sides of the slash show
        // that list's size, so 3 members show 3/3.
        if (childList[groupPosition] != null) {
            tv_group_number.setText(childList[groupPosition].size() + "/" + childList[groupPosition].size());
        }

        // The arrow icon follows the expanded state the list view passes in.
        if (isExpanded) {
            iv_group_icon.setImageResource(R.drawable.arrow_down1);
        } else {
            iv_group_icon.setImageResource(R.drawable.arrow_right);
        }

        // Copied into a final local so the anonymous listener can use it.
        final int groupIndex = groupPosition;

        // Toggles the group by hand: collapses it if expanded, otherwise expands it with the
        // animate flag set to true.
        view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (listView.isGroupExpanded(groupIndex)) {
                    listView.collapseGroup(groupIndex);
                } else {
                    listView.expandGroup(groupIndex, true);
                }
            }
        });

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_elv_child, null);
        ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
        TextView tv_child_name = (TextView) view
                .findViewById(R.id.tv_child_name);
        TextView txtDesc = (TextView) view
                .findViewById(R.id.txtDesc);
        // Each child map supplies the name under childRenderName, the description under desc and
        // the image id under HeadIcon.
        tv_child_name.setText(childList[groupPosition].get(childPosition)
                .get(childRenderName));
        txtDesc.setText(childList[groupPosition].get(childPosition).get("desc"));

        loader.displayImage("http://app.carservice.example/xFile/showImage?thumb=true&FileID=" + childList[groupPosition].get(childPosition)
                .get("HeadIcon"), imgHead);

        final int groupIndex = groupPosition;
        final int childIndex = childPosition;

        // The click reads the member from childList when it happens, not when the row was built,
        // and passes FMemberId as the MemberId extra, the same extra ActionCode.deal sets for a
        // user code.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDefaultPageActivity.class);
                intent.putExtra("MemberId", childList[groupIndex].get(childIndex)
                        .get("FMemberId"));
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every member row is selectable.
        return true;
    }
}
