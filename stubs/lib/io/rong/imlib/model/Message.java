// Stands in for the IM SDK (io.rong.imlib.model.Message): one message of a conversation.
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final long sentTime;
    private final MessageContent content;

    public Message(String senderUserId, long sentTime, MessageContent content) {
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}
