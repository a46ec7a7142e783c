/*
 * In-app message with no content beyond its metadata and a caller-chosen type; getAction stays
 * null as inherited from the base class.
 */
package inappmessage;

import app.holder.Metadata;

import com.google.firebase.inappmessaging.model.MessageType;

public final class VanillaMessage extends InAppMessage {
    public VanillaMessage(Metadata metadata, MessageType messageType) {
        super(metadata, messageType);
    }
}
