/*
 * Robolectric test of the conversation list. It first logs the in-process chat client in as 赵六 and
 * sends a message to 张三. Then 张三 logs in and his contacts are loaded through
 * AddressBookFragmentTest. The test checks the list row, opening the chat, sending a reply, and
 * the last message shown after a pause and resume.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.ChatActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A shared chat callback: errors fail the test, and success and progress are ignored.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        public void onProgress(int progress, String status) {
        }
    };

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Renders the row at position and returns the text of one of its lines: text1 for the name,
     * text2 for the message line.
     */
    private static String line(ListView list, int position, int line) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(line)).getText().toString();
    }

    @Test
    public void conversationsListedOpenedAndAnswered() {
        // 好友赵六（会员 ID 5）给张三（1）发过消息（聊天的会话在进程里，别的测试用别的会员）
        backend.state().insert("Friends", Map.of("MemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001",
                "FMemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000005"));
        // Logging out first means the message is sent as member 5, whatever session was left over.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("5", "6d1f3c2e-5a7b-4c1d-9e2f-000000000005", NONE);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("车已到店", "1"), NONE);
        EMClient.getInstance().logout(true);

        // 张三登录（聊天如应用所做用会员 ID 登录），通讯录把好友存为聊天联系人
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity host = controller.get();
        // Waiting for the two contact groups means the friends are saved before the messages
        // fragment is added.
        AddressBookFragmentTest.openContacts(backend, host, 2);
        // Chat login comes after the contacts load and before MessageFragment is attached, so the
        // fragment lists 张三's conversations.
        EMClient.getInstance().login("1", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001", NONE);
        MessageFragment messages = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        ListView list = messages.listView;
        assertEquals("赵六", line(list, 0, android.R.id.text1));
        // text2 holds two parts separated by two spaces, and the part after them is the last
        // message body.
        assertEquals("车已到店", line(list, 0, android.R.id.text2).split("  ")[1]);

        // Clicking position 0 opens the chat, and the intent's conversation bundle carries the
        // other member's id, 5.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("5", intent.getBundleExtra("conversation").getString("userId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.<EditText>findViewById(R.id.et_message).setText("明天去看车");
        Click.text(chat, "发送");
        Await.until(() -> chat.<ListView>findViewById(R.id.listView).getAdapter().getCount() == 2);

        // 回到消息页：最后一条是刚发的
        controller.pause().resume();
        assertEquals("明天去看车", line(list, 0, android.R.id.text2).split("  ")[1]);
    }
}
