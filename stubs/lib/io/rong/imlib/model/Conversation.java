// Stands in for the IM SDK (io.rong.imlib.model.Conversation): only its type enum is used.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}
