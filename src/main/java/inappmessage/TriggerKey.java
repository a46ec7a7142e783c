/*
 * Immutable key of a campaign id and an event name, compared by value. campaignId may be null and
 * then adds 0 to the hash. eventName is dereferenced in both equals and hashCode, so it must be
 * non-null.
 */
package inappmessage;

public final class TriggerKey {
    public final String campaignId;
    public final String eventName;

    public TriggerKey(String campaignId2, String eventName2) {
        this.campaignId = campaignId2;
        this.eventName = eventName2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TriggerKey)) {
            return false;
        }
        TriggerKey triggerKey = (TriggerKey) o;
        String str2 = triggerKey.campaignId;
        if (hashCode() != triggerKey.hashCode()) {
            return false;
        }
        String str3 = this.campaignId;
        // campaignId matches when both sides are null, or both are non-null and equal. A null on
        // one side only returns false before eventName is checked.
        if ((str3 != null || str2 == null) && (str3 == null || str3.equals(str2))) {
            return this.eventName.equals(triggerKey.eventName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        String str = this.eventName;
        String str2 = this.campaignId;
        if (str2 != null) {
            hash = 0 + str2.hashCode();
        }
        return hash + str.hashCode();
    }
}
