package rollout;

import encoding.EncoderRegistry;

/**
 * Base type of rollout assignments. Loading the class registers the rollout assignment encoder
 * for this type and for {@link RolloutAssignment}.
 */
public abstract class RolloutAssignmentBase {

  /**
   * Assigned in the static block, so it is not a compile-time constant, and reading it initializes
   * the class and runs the registration.
   */
  public static final int ENCODER_MARKER;

  static {
    ENCODER_MARKER = 0;
    EncoderRegistry registry = new EncoderRegistry();
    registry.register(RolloutAssignmentBase.class, RolloutAssignmentEncoder.INSTANCE);
    registry.register(RolloutAssignment.class, RolloutAssignmentEncoder.INSTANCE);
  }
}
