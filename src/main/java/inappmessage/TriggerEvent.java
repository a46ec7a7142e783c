/*
 * Immutable pair of a TriggerKey and a name, compared by value. equals rejects a hashCode mismatch
 * first, then compares trigger and name. Both fields are dereferenced, so neither may be null.
 */
package inappmessage;

public final class TriggerEvent {
    public final TriggerKey trigger;
    public final String name;

    public TriggerEvent(TriggerKey trigger2, String name2) {
        this.trigger = trigger2;
        this.name = name2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TriggerEvent)) {
            return false;
        }
        TriggerEvent triggerEvent = (TriggerEvent) o;
        if (hashCode() != triggerEvent.hashCode()) {
            return false;
        }
        TriggerKey triggerKey = this.trigger;
        if (triggerKey.equals(triggerEvent.trigger)) {
            return this.name.equals(triggerEvent.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A plain sum of the two hashes, so equal pairs always hash alike, as equals requires.
        return this.name.hashCode() + this.trigger.hashCode();
    }
}
