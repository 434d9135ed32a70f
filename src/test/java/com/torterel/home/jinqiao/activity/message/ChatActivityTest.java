/*
 * Robolectric test of the chat screen running on the Hyphenate EMClient. With no chat login the
 * activity finishes and shows a toast. After login it takes its title from the saved contact's
 * nickname, sends the typed message, lists it and clears the input. One intent is built once and
 * used for both launches.
 */
package com.torterel.home.jinqiao.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.message.db.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void sentMessageShowsInTheConversation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);
        // userId 3 is the member the conversation is with, and it matches the contact saved later
        // under the same id.
        bundle.putString("userId", "3");
        intent.putExtra("conversation", bundle);
        // 环信没登录：没有会话
        EMClient.getInstance().logout(true);
        // Building through setup with no chat session must leave the activity finishing, so the
        // login check runs while the activity is being created.
        assertTrue(Robolectric.buildActivity(ChatActivity.class, intent).setup().get().isFinishing());
        assertEquals("聊天服务未登录，请重新登录", ShadowToast.getTextOfLatestToast());

        // 登录后如应用所做：会员 ID、MemberId
        EMClient.getInstance().login("1", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
        // 标题是聊天联系人里保存的名字
        EaseUser friend = new EaseUser("3");
        friend.setNick("李四");
        // The contact is stored through UserDao before the second launch because the title is read
        // from there.
        new UserDao(RuntimeEnvironment.getApplication()).saveContact(friend);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        EditText message = activity.findViewById(R.id.et_message);
        message.setText("这台车还在吗");
        ((ViewGroup) message.getParent()).getChildAt(1).performClick();
        ListView list = activity.findViewById(R.id.listView);
        Await.until(() -> list.getAdapter().getCount() == 1);
        // Reads the first row through the adapter with a fresh view and expects android.R.id.text1
        // to hold the message body.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("这台车还在吗", row.getText().toString());
        assertEquals("", message.getText().toString());
        // Logs out again so the EMClient singleton does not carry this session into other tests.
        EMClient.getInstance().logout(true);
    }
}
