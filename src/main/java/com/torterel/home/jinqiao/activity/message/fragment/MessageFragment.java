/*
 * Lists Hyphenate conversations newest first and opens ChatActivity for the tapped one.
 * onViewCreated wires a two-line SimpleAdapter over dataList and sets the click handler. onResume
 * rebuilds dataList from all conversations, naming each peer by its UserDao nick or its id, then
 * sorts by last message time. The click handler puts chatType 1 and userId into the "conversation"
 * Bundle that ChatActivity reads.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.message.ChatActivity;
import com.torterel.home.jinqiao.activity.message.db.UserDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 消息：环信的会话，最新的在前，对方的昵称取自聊天联系人；点击打开单聊
 */
public class MessageFragment extends BaseFragment {
    ListView listView;
    /**
     * Each row map has four keys. userId and time serve the click handler and the sort, while only
     * nick and text are shown.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new SimpleAdapter(getActivity(), dataList, android.R.layout.simple_list_item_2,
                new String[]{"nick", "text"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 1);
                // The position indexes dataList directly, because the adapter shows dataList in
                // the same order.
                bundle.putString("userId", dataList.get(position).get("userId"));
                intent.putExtra("conversation", bundle);
                startActivity(intent);
            }
        });
    }

    // 每次回到此页（如聊天返回）重新列出
    @Override
    public void onResume() {
        super.onResume();
        // Contacts are read once per resume into a map, so finding each conversation's contact is
        // a single map lookup.
        Map<String, EaseUser> contacts = new UserDao(getActivity()).getContactList();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        dataList.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            EaseUser user = contacts.get(conversation.conversationId());
            Map<String, String> map = new HashMap<>();
            map.put("userId", conversation.conversationId());
            map.put("nick", user != null ? user.getNick() : conversation.conversationId());
            // The second line reads time, two spaces, then the last message's text.
            map.put("text", format.format(new Date(last.getMsgTime())) + "  " + last.getText());
            // The time is kept as a string of epoch milliseconds so the comparator can parse it
            // back.
            map.put("time", String.valueOf(last.getMsgTime()));
            dataList.add(map);
        }
        // The sort is descending because b is compared before a; times 200 and 100 end up as 200,
        // then 100.
        Collections.sort(dataList, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Long.compare(Long.parseLong(b.get("time")), Long.parseLong(a.get("time")));
            }
        });
        // The adapter is notified only after sorting, so the list redraws once in its final order.
        adapter.notifyDataSetChanged();
    }
}
