// Stands in for the IM SDK (io.rong.message.TextMessage): the text of a message, the only kind the
// stand-in's chat sends.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
