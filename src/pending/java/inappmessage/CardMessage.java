/*
 * Card in-app message of MessageType.CARD with a title, an optional body, primary and secondary
 * actions, a background colour, a main image and an optional footer image. equals checks the hash
 * first, then the nullable body, footer and both actions, then the required title, imageData and
 * backgroundColor. getAction returns only the primary action, so code that works through
 * InAppMessage never sees the secondary one.
 */
package inappmessage;

import app.holder.Metadata;

import com.google.firebase.inappmessaging.model.MessageType;

public final class CardMessage extends InAppMessage {
    /**
     * May be null; equals accepts null on both sides, and a null action adds 0 to the hash.
     */
    public final Action primaryAction;
    public final TriggerKey body;
    public final String backgroundColor;
    public final ImageData footer;
    /**
     * Main image; unlike footer, it is dereferenced in equals and hashCode, so it must be
     * non-null.
     */
    public final ImageData imageData;
    public final Action secondaryAction;
    public final TriggerKey title;

    public CardMessage(Metadata metadata, TriggerKey title2, TriggerKey body2, Action primaryAction2, Action secondaryAction2, String backgroundColor2, ImageData imageData2, ImageData footer2) {
        super(metadata, MessageType.CARD);
        this.title = title2;
        this.body = body2;
        this.primaryAction = primaryAction2;
        this.secondaryAction = secondaryAction2;
        this.backgroundColor = backgroundColor2;
        this.imageData = imageData2;
        this.footer = footer2;
    }

    @Override
    public Action getAction() {
        return this.primaryAction;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CardMessage)) {
            return false;
        }
        CardMessage message = (CardMessage) o;
        // The other card's fields are read into locals before the hash check. The local names do
        // not follow the fields; imageData2, for example, holds the footer.
        Action action = message.secondaryAction;
        Action action2 = message.primaryAction;
        ImageData imageData2 = message.footer;
        TriggerKey body2 = message.body;
        if (hashCode() != message.hashCode()) {
            return false;
        }
        TriggerKey triggerKey = this.body;
        if ((triggerKey != null || body2 == null) && (triggerKey == null || triggerKey.equals(body2))) {
            ImageData imageData3 = this.footer;
            if ((imageData3 != null || imageData2 == null) && (imageData3 == null || imageData3.equals(imageData2))) {
                Action action3 = this.primaryAction;
                if ((action3 != null || action2 == null) && (action3 == null || action3.equals(action2))) {
                    Action action4 = this.secondaryAction;
                    // The secondary action is compared in its own slot. Two cards with the same
                    // two actions swapped have the same hash, because url hashes are summed, but
                    // they are not equal.
                    if ((action4 != null || action == null) && (action4 == null || action4.equals(action))) {
                        TriggerKey triggerKey2 = this.title;
                        if (!triggerKey2.equals(message.title)) {
                            return false;
                        }
                        ImageData imageData4 = this.imageData;
                        if (!imageData4.equals(message.imageData)) {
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
        return false;
    }

    @Override
    public int hashCode() {
        // The local names do not match their contents. primaryActionHash holds the body hash,
        // secondaryActionHash the footer hash, primaryActionUrlHash the primary action's url hash,
        // and footerhash the secondary action's url hash.
        int primaryActionHash;
        int secondaryActionHash;
        TriggerKey triggerKey = this.body;
        if (triggerKey != null) {
            primaryActionHash = triggerKey.hashCode();
        } else {
            primaryActionHash = 0;
        }
        ImageData imageData2 = this.footer;
        int footerhash = 0;
        if (imageData2 != null) {
            secondaryActionHash = imageData2.hashCode();
        } else {
            secondaryActionHash = 0;
        }
        Action action = this.primaryAction;
        int primaryActionUrlHash = 0;
        if (action != null) {
            primaryActionUrlHash = action.url.hashCode();
        }
        Action action2 = this.secondaryAction;
        if (action2 != null) {
            footerhash = action2.url.hashCode();
        }
        int hash = primaryActionHash + this.title.hashCode();
        int hash2 = this.backgroundColor.hashCode() + hash;
        // Example: with a null body, footer and actions, the hash is just the sum of the
        // imageData, backgroundColor and title hashes.
        return this.imageData.hashCode() + hash2 + secondaryActionHash + primaryActionUrlHash + footerhash;
    }
}
