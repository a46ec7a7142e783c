/*
 * Base of the in-app message types, holding the metadata and MessageType that each subclass passes
 * up. getAction returns null unless a subclass overrides it.
 */
package inappmessage;

import app.holder.Metadata;

import com.google.firebase.inappmessaging.model.MessageType;

public abstract class InAppMessage {
    public final Metadata messageMetadata;
    public final MessageType messageType;

    public InAppMessage(Metadata messageMetadata2, MessageType messageType2) {
        this.messageMetadata = messageMetadata2;
        this.messageType = messageType2;
    }

    public Action getAction() {
        return null;
    }
}
