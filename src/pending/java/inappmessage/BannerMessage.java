/*
 * Banner in-app message of MessageType.BANNER with a TriggerKey title and body, one optional
 * action, an optional image and a background colour string. equals rejects a hashCode mismatch
 * first, then compares field by field. Body, action and imageData may be null. Title and
 * backgroundColor are dereferenced and must be non-null. getAction exposes the single action to
 * code that works with InAppMessage.
 */
package inappmessage;

import app.holder.Metadata;

import com.google.firebase.inappmessaging.model.MessageType;

public final class BannerMessage extends InAppMessage {
    public final Action action;
    public final TriggerKey body;
    public final String backgroundColor;
    public final ImageData imageData;
    public final TriggerKey title;

    public BannerMessage(Metadata metadata, TriggerKey title2, TriggerKey body2, Action action2, ImageData imageData2, String backgroundColor2) {
        super(metadata, MessageType.BANNER);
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
        if (!(o instanceof BannerMessage)) {
            return false;
        }
        BannerMessage message = (BannerMessage) o;
        ImageData imageData2 = message.imageData;
        Action action2 = message.action;
        TriggerKey body2 = message.body;
        if (hashCode() != message.hashCode()) {
            return false;
        }
        TriggerKey triggerKey = this.body;
        // Each nullable field matches only when both sides are null, or both are non-null and
        // equal.
        if ((triggerKey != null || body2 == null) && (triggerKey == null || triggerKey.equals(body2))) {
            Action action3 = this.action;
            if ((action3 != null || action2 == null) && (action3 == null || action3.equals(action2))) {
                ImageData imageData3 = this.imageData;
                if ((imageData3 != null || imageData2 == null) && (imageData3 == null || imageData3.equals(imageData2))) {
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
        int actionHash;
        TriggerKey triggerKey = this.body;
        int bodyHash = 0;
        if (triggerKey != null) {
            actionHash = triggerKey.hashCode();
        } else {
            actionHash = 0;
        }
        Action action2 = this.action;
        int actionurlHash = 0;
        if (action2 != null) {
            // Only the action's url is hashed, while equals uses Action.equals. Actions that are
            // equal must therefore share a url, or the hash check in equals rejects them.
            actionurlHash = action2.url.hashCode();
        }
        ImageData imageData2 = this.imageData;
        if (imageData2 != null) {
            bodyHash = imageData2.hashCode();
        }
        // The hash is the sum of the background, title, body, action url and image hashes, with
        // each null part counting 0. Despite the local names, actionHash holds the body's hash and
        // bodyHash the image's.
        return this.backgroundColor.hashCode() + (this.title.hashCode() + actionHash + actionurlHash + bodyHash);
    }
}
