/*
 * One-to-one chat screen for the user id passed in the "conversation" Bundle. onCreate titles the
 * screen with the saved contact's nick, or the id if there is none. It builds a two-line
 * SimpleAdapter over dataList and gets the Hyphenate conversation, closing the screen if that is
 * null. showMessages rebuilds dataList from the conversation's messages. send posts a text
 * message; its callback switches to the UI thread to clear the input and redraw the list, or to
 * show the error.
 */
package com.torterel.home.jinqiao.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.db.UserDao;
import com.torterel.home.jinqiao.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 单聊：和对方（环信用户名，即会员 ID）的会话消息，发送文字消息。
 * 参数在 "conversation" Bundle 中：chatType（1 单聊）、userId
 */
public class ChatActivity extends BaseActivity {
    private String userId;
    private EMConversation conversation;
    private ListView listView;
    private EditText et_message;
    /**
     * Each row map holds "text" (the message body) and "info" (sender and time), matching the
     * adapter's key array.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        // The extras must carry the conversation Bundle. Its chatType value is not read here.
        userId = getIntent().getBundleExtra("conversation").getString("userId");
        // 标题用聊天联系人里保存的名字，没有时用对方 ID
        EaseUser user = new UserDao(this).getContactList().get(userId);
        setTextView(R.id.titleTxt, user != null ? user.getNick() : userId);
        listView = (ListView) findViewById(R.id.listView);
        et_message = (EditText) findViewById(R.id.et_message);
        adapter = new SimpleAdapter(this, dataList, android.R.layout.simple_list_item_2,
                new String[]{"text", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);

        // 登录后才有会话（登录时用会员 ID 登录环信）
        conversation = EMClient.getInstance().chatManager().getConversation(userId);
        // Returning here skips showMessages, which would otherwise dereference conversation.
        if (conversation == null) {
            showTip("聊天服务未登录，请重新登录");
            finish();
            return;
        }
        showMessages();
    }

    private void showMessages() {
        // The pattern shows month, day, hour and minute, with no year or seconds.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        // The list is rebuilt in full on each call, so repeated calls never duplicate rows.
        dataList.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            Map<String, String> map = new HashMap<>();
            map.put("text", message.getText());
            // The sender is the peer's id when the message came from them, otherwise 我. The info
            // line reads sender, two spaces, then time.
            map.put("info", (userId.equals(message.getFrom()) ? userId : "我") + "  " + format.format(new Date(message.getMsgTime())));
            dataList.add(map);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(dataList.size() - 1);
    }

    public void send(View v) {
        // The text is trimmed, so input of only spaces counts as empty.
        String text = et_message.getText().toString().trim();
        if (!StringUtil.stringNotNull(text)) {
            showTip("请输入消息内容");
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId), new EMCallBack() {
            @Override
            public void onSuccess() {
                // The callback may arrive off the UI thread, so view changes are posted back to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_message.setText("");
                        // Reloading from the conversation, rather than appending the sent text,
                        // keeps the list in the SDK's order.
                        showMessages();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTip("发送失败：" + error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
