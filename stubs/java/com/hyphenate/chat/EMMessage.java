// Stand-in for the Hyphenate chat SDK's EMMessage (com.hyphenate.chat): a text message, its sender, receiver and time.
package com.hyphenate.chat;

public class EMMessage {
    String from;
    private final String to;
    private final String text;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    // 发给 toChatUsername 的文字消息，用 EMChatManager.sendMessage 发出
    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(content, toChatUsername);
    }

    // 发出前为 null
    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
