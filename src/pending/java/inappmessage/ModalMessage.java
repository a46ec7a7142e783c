/*
 * Modal in-app message of MessageType.MODAL with a title, an optional body, an optional action, an
 * optional image and a background colour. equals rejects a hash mismatch first, then checks body,
 * image and action, where a field matches if it is null on both sides or equal. Last come title
 * and backgroundColor, which are dereferenced and must be non-null.
 */
package inappmessage;

import app.holder.Metadata;

import com.google.firebase.inappmessaging.model.MessageType;

public final class ModalMessage extends InAppMessage {
    public final Action action;
    public final TriggerKey body;
    public final String backgroundColor;
    public final ImageData imageData;
    public final TriggerKey title;

    public ModalMessage(Metadata metadata, TriggerKey title2, TriggerKey body2, Action action2, ImageData imageData2, String backgroundColor2) {
        super(metadata, MessageType.MODAL);
        this.title = title2;
        this.body = body2;
        this.action = action2;
        this.imageData = imageData2;
        this.backgroundColor = backgroundColor2;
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
        if (!(o instanceof ModalMessage)) {
            return false;
        }
        ModalMessage message = (ModalMessage) o;
        Action action2 = message.action;
        ImageData imageData2 = message.imageData;
        TriggerKey body2 = message.body;
        if (hashCode() != message.hashCode()) {
            return false;
        }
        TriggerKey triggerKey = this.body;
        // A field matches when both sides are null, or both are non-null and equal; a null on one
        // side only returns false.
        if ((triggerKey != null || body2 == null) && (triggerKey == null || triggerKey.equals(body2))) {
            ImageData imageData3 = this.imageData;
            if ((imageData3 != null || imageData2 == null) && (imageData3 == null || imageData3.equals(imageData2))) {
                Action action3 = this.action;
                if ((action3 != null || action2 == null) && (action3 == null || action3.equals(action2))) {
                    TriggerKey triggerKey2 = this.title;
                    if (!triggerKey2.equals(message.title)) {
                        return false;
                    }
                    return this.backgroundColor.equals(message.backgroundColor);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Despite the local names, actionHash holds the body hash and bodyHash the image hash.
        int actionHash;
        TriggerKey triggerKey = this.body;
        int bodyHash = 0;
        if (triggerKey != null) {
            actionHash = triggerKey.hashCode();
        } else {
            actionHash = 0;
        }
        ImageData imageData2 = this.imageData;
        if (imageData2 != null) {
            bodyHash = imageData2.hashCode();
        }
        Action action2 = this.action;
        int actionurlHash = 0;
        if (action2 != null) {
            // Only the action's url is hashed, so equal actions must share a url to get past the
            // hash check in equals.
            actionurlHash = action2.url.hashCode();
        }
        int hash = this.title.hashCode() + actionHash;
        // Example: a message with only a title and background colour hashes to the sum of those
        // two hashes, since each null optional adds 0.
        return this.backgroundColor.hashCode() + hash + bodyHash + actionurlHash;
    }
}
