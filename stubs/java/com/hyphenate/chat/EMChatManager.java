// Stand-in for the Hyphenate chat SDK's EMChatManager (com.hyphenate.chat): the conversations of each user, in memory. A
// sent message goes into the sender's conversation with the receiver and into the receiver's with the sender.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    // 用户名 -> (对方用户名 -> 会话)
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    // 会话都在内存里，不用加载
    public void loadAllConversations() {
    }

    private EMConversation conversation(String owner, String userId) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(userId);
        if (conversation == null) {
            conversation = new EMConversation(userId);
            own.put(userId, conversation);
        }
        return conversation;
    }

    // 当前用户和 userId 的会话，没有就新建；没登录时为 null
    public synchronized EMConversation getConversation(String userId) {
        // A missing conversation is created here, unlike the Hyphenate SDK, whose one-argument
        // getConversation returns null when there is no conversation with that user.
        String owner = client.getCurrentUser();
        return owner == null ? null : conversation(owner, userId);
    }

    // 当前用户有消息的会话，按对方用户名；没登录时为空
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        Map<String, EMConversation> own = conversations.get(client.getCurrentUser());
        if (own != null) {
            for (EMConversation conversation : own.values()) {
                if (conversation.getLastMessage() != null) {
                    result.put(conversation.conversationId(), conversation);
                }
            }
        }
        return result;
    }

    // 以当前用户的身份发出
    public void sendMessage(EMMessage message, EMCallBack callback) {
        synchronized (this) {
            String from = client.getCurrentUser();
            if (from != null) {
                message.from = from;
                conversation(from, message.getTo()).add(message);
                if (!from.equals(message.getTo())) {
                    conversation(message.getTo(), from).add(message);
                }
            }
        }
        // The callback runs at once on the calling thread, unlike the Hyphenate SDK, which sends
        // the message over the network and reports the outcome later from another thread.
        if (message.getFrom() != null) {
            callback.onSuccess();
        } else {
            callback.onError(EMClient.USER_NOT_LOGIN, "User is not logged in");
        }
    }
}
