package com.android.gmacs.message.content;

/**
 * A notice shown in the middle of the chat, with no sender.
 */
public class TipMessage extends TextMessage {
    public TipMessage() {
        super("tip");
    }

    /**
     * The text and its json come from TextMessage; only the sender row is hidden.
     */
    @Override
    public boolean isSenderShown() {
        return false;
    }
}
