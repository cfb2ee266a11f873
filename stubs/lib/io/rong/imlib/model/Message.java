// Stands in for the IM SDK (io.rong.imlib.model.Message): one message of a conversation.
package io.rong.imlib.model;

public class Message {
    private final long sentTime;
    private final MessageContent content;

    public Message(long sentTime, MessageContent content) {
        this.sentTime = sentTime;
        this.content = content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}
