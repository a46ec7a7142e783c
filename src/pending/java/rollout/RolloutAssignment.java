/*
 * Holds one rollout assignment as five immutable values, with value-based equality, hashing and a
 * readable string form. equals and hashCode use all five fields, so two assignments match only
 * when every field matches.
 */
package rollout;

public final class RolloutAssignment extends RolloutAssignmentBase {

  public final String rolloutId;
  public final String variantId;
  public final String parameterKey;
  public final String parameterValue;
  public final long templateVersion;

  /**
   * No argument is checked for null, yet equals and hashCode dereference the four strings, so they
   * must be non-null.
   */
  public RolloutAssignment(
      String rolloutId,
      String variantId,
      String parameterKey,
      String parameterValue,
      long templateVersion) {
    this.rolloutId = rolloutId;
    this.variantId = variantId;
    this.parameterKey = parameterKey;
    this.parameterValue = parameterValue;
    this.templateVersion = templateVersion;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (obj instanceof RolloutAssignmentBase) {
      RolloutAssignment rolloutAssignment = (RolloutAssignment) (RolloutAssignmentBase) obj;
      return rolloutId.equals(rolloutAssignment.rolloutId)
          && variantId.equals(rolloutAssignment.variantId)
          && parameterKey.equals(rolloutAssignment.parameterKey)
          && parameterValue.equals(rolloutAssignment.parameterValue)
          && templateVersion == rolloutAssignment.templateVersion;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int rolloutIdHash = rolloutId.hashCode();
    // Each field hash is XORed into the running value and multiplied by 1000003, so the order of
    // the fields affects the result.
    int hash1 = (rolloutIdHash ^ 1000003) * 1000003;
    int variantIdHash = variantId.hashCode();
    int hash2 = (variantIdHash ^ hash1) * 1000003;
    int parameterKeyHash = parameterKey.hashCode();
    int hash3 = (parameterKeyHash ^ hash2) * 1000003;
    int parameterValueHash = parameterValue.hashCode();
    long version = templateVersion;
    // The long version is folded into an int by XORing its high and low halves; for example,
    // 0x500000003 gives 5 ^ 3 = 6.
    return (hash3 ^ parameterValueHash) * 1000003 ^ (int) (version ^ (version >>> 32));
  }

  @Override
  public final String toString() {
    return "RolloutAssignment{rolloutId="
        + rolloutId
        + ", variantId="
        + variantId
        + ", parameterKey="
        + parameterKey
        + ", parameterValue="
        + parameterValue
        + ", templateVersion="
        + templateVersion
        + "}";
  }
}
