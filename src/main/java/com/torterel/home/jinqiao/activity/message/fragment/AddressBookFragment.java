/*
 * Shows the user's friends in an expandable list grouped by category, under a header with four
 * shortcut rows that open other screens. DataTask posts two requests, first for the groups and
 * then for the friends, stores both results as JSON strings through DataUtil and saves every
 * friend as an EaseUser through UserDao. On success, initLocalData reads that stored JSON back and
 * refreshFriendList hands the groups and per-group friend lists to the adapter. A load starts when
 * the view is created and again on each ACTION_REFRESH_FRIEND_LIST broadcast. onCreateView must
 * bind the views before onViewCreated uses them, and onDestroyView unregisters the receiver and
 * clears those bindings.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.friend.AddFriendActivity;
import com.torterel.home.jinqiao.activity.friend.FriendRequestActivty;
import com.torterel.home.jinqiao.activity.friend.GroupManagerActivity;
import com.torterel.home.jinqiao.activity.friend.SearchActivity;
import com.torterel.home.jinqiao.activity.message.db.UserDao;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.MyExpandableListViewAdapter;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.listView2)
    ExpandableListView listView2;
    @BindView(R.id.contentNoData2)
    LinearLayout contentNoData2;

    /**
     * Flat list of friend maps as returned by the server, each given an added GroupName entry; the
     * search shortcut passes it on as JSON.
     */
    List<Map<String, String>> friendList = new ArrayList<>();
    /**
     * Group maps in server order; a friend's slot in friendsByGroup is its group's index here,
     * matched on F_Id, and CategoryName is shown as the group title.
     */
    List<Map<String, String>> groupList = new ArrayList<>();
    /**
     * Parallel to groupList: slot i holds the friends of group i, or stays null when that group
     * has none.
     */
    List<Map<String, String>>[] friendsByGroup = null;
    List<Map<String, String>> dataList3 = new ArrayList<>();
    LinearLayout toAddFriend;
    LinearLayout toFriendRequestList;
    LinearLayout toGroupManager;
    LinearLayout toSearch;
    MyExpandableListViewAdapter adapter;
    Unbinder unbinder;
    // 好友或分组有变化（登录、加删好友、分组修改）时重新加载
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs the same two-request load as the first load, replacing the cached JSON and the
            // lists.
            new DataTask(false).execute();
        }
    };
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new DataTask(false).execute();

        adapter = new MyExpandableListViewAdapter(getActivity());
        adapter.setGroupRenderName("CategoryName");//分组参数名称
        adapter.setChildRenderName("NickName");//子类参数名称
        adapter.setListView(listView2);
        // The header is inflated without a parent and added before setAdapter, which older Android
        // versions require for list headers.
        View viewH = getActivity().getLayoutInflater().inflate(R.layout.app_message2_head_view2, null);
        toAddFriend = (LinearLayout) viewH.findViewById(R.id.toAddFriend);
        toFriendRequestList = (LinearLayout) viewH.findViewById(R.id.toFriendRequestList);
        toGroupManager = (LinearLayout) viewH.findViewById(R.id.toGroupManager);
        toSearch = (LinearLayout) viewH.findViewById(R.id.toSearch);
        listView2.addHeaderView(viewH);
        listView2.setAdapter(adapter);
        listView2.setHeaderDividersEnabled(false);

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(ToolUtil.dip2px(getActivity(), 90));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // set item title fontsize
                deleteItem.setTitleSize(ToolUtil.sp2px(getActivity(), 14));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        toAddFriend.setOnClickListener(this);
        toFriendRequestList.setOnClickListener(this);
        toGroupManager.setOnClickListener(this);
        toSearch.setOnClickListener(this);
        // Registered on the activity here and unregistered in onDestroyView, so each created view
        // holds exactly one registration.
        getActivity().registerReceiver(receiver, new IntentFilter(SysConstant.ACTION_REFRESH_FRIEND_LIST));
    }
    /**
     * Rebuilds the grouped view from the JSON cached by DataTask, not from the fields the task
     * filled, so what is shown always matches what was stored.
     */
    private void initLocalData() {
        String groupStr = DataUtil.getString(getActivity(), "data.group.list");
        String friendStr = DataUtil.getString(getActivity(), "data.friend.list");
        groupList.clear();
        groupList.addAll(ToolUtil.jsonToList(groupStr));

        // The array is sized to the group count, so with two groups a friend can only land in slot
        // 0 or 1.
        friendsByGroup = new ArrayList[groupList.size()];
        friendList = ToolUtil.jsonToList(friendStr);
        for (Map<String, String> m : friendList) {
            // Friends whose GroupID is missing or unknown fall into slot 0; with no groups at all
            // there is no slot and they are not grouped.
            int groupIndex = getGroupIndex(m.get("GroupID"));
            // getGroupIndex returns 0 when no group matches, so with zero groups the length is 0,
            // the test fails and the friend is left out of every slot.
            if (groupIndex < friendsByGroup.length) {
                if (friendsByGroup[groupIndex] == null) {
                    friendsByGroup[groupIndex] = new ArrayList<>();
                }
                friendsByGroup[groupIndex].add(m);
            }
            // Friends whose group is not found get the default name "我的好友".
            m.put("GroupName", getGroupName(m.get("GroupID")));
        }
        refreshFriendList();
    }

    private void refreshFriendList() {
        // With no groups the adapter is not updated at all and keeps whatever it showed before.
        if (groupList.size() > 0) {
            if (groupList == null) {
                groupList = new ArrayList<Map<String, String>>();
            }
            if (friendsByGroup == null) {
                friendsByGroup = new ArrayList[0];
            }
            adapter.setGroupList(groupList);
            adapter.setChildList(friendsByGroup);
            adapter.notifyDataSetChanged();
            listView2.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Linear search on F_Id; with groups [{F_Id:"a"}, {F_Id:"b"}], "b" gives 1, while "z" or a
     * null id gives 0 and joins the first group.
     */
    private int getGroupIndex(String groupId) {
        for (int i = 0; i < groupList.size(); i++) {
            Map<String, String> m = groupList.get(i);
            if (groupId == null || m.get("F_Id") == null) continue;
            if (groupId.equals(m.get("F_Id"))) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Same F_Id lookup as getGroupIndex, but it falls back to a fixed label instead of index 0.
     */
    private String getGroupName(String groupId) {
        for (int i = 0; i < groupList.size(); i++) {
            Map<String, String> m = groupList.get(i);
            if (groupId == null || m.get("F_Id") == null) continue;
            if (groupId.equals(m.get("F_Id"))) {
                return m.get("CategoryName");
            }
        }
        return "我的好友";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toAddFriend:
                Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.toFriendRequestList:
                Intent requestListIntent = new Intent(getActivity(), FriendRequestActivty.class);
                startActivity(requestListIntent);
                break;
            case R.id.toGroupManager:
                Intent groupManagerIntent = new Intent(getActivity(), GroupManagerActivity.class);
                startActivity(groupManagerIntent);
                break;
            case R.id.toSearch:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                // SearchActivity receives the current flat friend list as JSON under the "json"
                // key.
                searchIntent.putExtra("json", ToolUtil.listToJson(friendList));
                startActivity(searchIntent);
                break;

        }
    }


    /**
     * Fetches groups and then friends, fills the shared lists and caches, and reports a status
     * string that onPostExecute acts on.
     */
    class DataTask extends AsyncTask {
        boolean isLoadNext = false;

        public DataTask(boolean isLoadNext) {
            this.isLoadNext = isLoadNext;
        }

        @Override
        public String doInBackground(String[] params) {
            try {
                // Waits one second before the first request.
                Thread.sleep(1000);
                Map<String, String> map = new HashMap<String, String>();
                // The same empty parameter map is posted for both requests.
                String json = HttpUtil.doPost(getActivity(), "ElkFriends/GetFriendsCategory", map);
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    // Cached under the key that initLocalData reads back.
                    DataUtil.putString(getActivity(), "data.group.list", ToolUtil.listToJson(result.getResultList()));
                    groupList.clear();
                    groupList.addAll(result.getResultList());

                    // Friends are requested only once groupList is filled, because grouping them
                    // below looks up groupList.
                    json = HttpUtil.doPost(getActivity(), "ElkFriends/GetFriendsAlls", map);
                    result = ToolUtil.parseResult(json);
                    if (result.isSuccess()) {
                        DataUtil.putString(getActivity(), "data.friend.list", ToolUtil.listToJson(result.getResultList()));
                        friendsByGroup = new ArrayList[groupList.size()];
                        friendList = result.getResultList();

                        // Every friend is also written to the local contact store, keyed by its
                        // ID, with nickname, initial letter and an avatar URL built from HeadIcon.
                        UserDao userDao = new UserDao(getActivity());
                        for (Map<String, String> m : friendList) {
                            EaseUser user = new EaseUser(m.get("ID"));
                            user.setAvatar("http://files.example/xFile/showImage?thumb=true&FileID=" + m.get("HeadIcon"));
                            user.setNick(m.get("NickName"));
                            EaseCommonUtils.setUserInitialLetter(user);
                            userDao.saveContact(user);

                            // Same grouping rule as initLocalData: unmatched friends go to slot 0,
                            // and with no groups none are grouped.
                            int groupIndex = getGroupIndex(m.get("GroupID"));
                            // 没有分组时不归组
                            if (groupIndex < friendsByGroup.length) {
                                if (friendsByGroup[groupIndex] == null) {
                                    friendsByGroup[groupIndex] = new ArrayList<>();
                                }
                                friendsByGroup[groupIndex].add(m);
                            }
                            m.put("GroupName", getGroupName(m.get("GroupID")));
                        }

                        // "success" is the value onPostExecute compares against; any other string
                        // is shown to the user.
                        return "success";
                    } else {
                        return result.getMessage();
                    }
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception; any cache written before the failure stays, so
            // groups may already be updated while friends are not.
            return "获取通讯录好友信息失败";
        }

        @Override
        protected void onPostExecute(String result) {
            // 已离开页面（视图已解绑）时不再更新
            if (listView2 == null) {
                return;
            }
            // The list is shown and the empty-state view hidden whatever the result, before
            // success or failure is handled.
            listView2.setVisibility(View.VISIBLE);
            contentNoData2.setVisibility(View.GONE);
            if (result.equals("success")) {
                // Success rebuilds the lists from the cached JSON rather than using the fields
                // filled during the request.
                initLocalData();
            } else {
                showTip(result);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the two @BindView fields to this root view; the Unbinder is kept so onDestroyView
        // can clear them.
        unbinder = ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is removed before the views are unbound, so no broadcast starts a load
        // after this point; a load already running sees listView2 as null and stops.
        getActivity().unregisterReceiver(receiver);
        unbinder.unbind();
    }
}
