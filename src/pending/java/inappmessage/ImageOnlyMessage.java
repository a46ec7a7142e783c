/*
 * In-app message made of an image and an action, with a message type chosen by the caller. Both
 * fields are mutable and start null. action is dereferenced in equals and hashCode, so it must be
 * set before either is used; imageData may stay null.
 */
package inappmessage;

import app.holder.Metadata;

import com.google.firebase.inappmessaging.model.MessageType;

public final class ImageOnlyMessage extends InAppMessage {
    public Action action;
    public ImageData imageData;

    public ImageOnlyMessage(Metadata metadata, MessageType messageType) {
        super(metadata, messageType);
    }

    @Override
    public Action getAction() {
        return this.action;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ImageOnlyMessage)) {
            return false;
        }
        ImageOnlyMessage message = (ImageOnlyMessage) o;
        ImageData imageData2 = message.imageData;
        if (hashCode() != message.hashCode()) {
            return false;
        }
        ImageData imageData3 = this.imageData;
        // A null imageData here against a non-null one returns false. Both null passes on to the
        // action comparison.
        if ((imageData3 != null || imageData2 == null)) {
            if (imageData3 != null) {
                if (!imageData3.equals(imageData2)) {
                    return false;
                }
            }
            return this.action.equals(message.action);
        }
        return false;
    }

    @Override
    public int hashCode() {
        ImageData imageData2 = this.imageData;
        int hashCode = 0;
        if (imageData2 != null) {
            hashCode = imageData2.hashCode();
        }
        return hashCode + this.action.url.hashCode();
    }
}
