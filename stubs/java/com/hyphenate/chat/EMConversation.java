// Stand-in for the Hyphenate chat SDK's EMConversation (com.hyphenate.chat): the messages between the current user and one
// other user, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userId) {
        this.userId = userId;
    }

    // 对方的用户名
    public String conversationId() {
        return userId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    // 没有消息时为 null
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }
}
