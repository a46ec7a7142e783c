/*
 * Holds the semaphore's tuning values and marker symbols. The spin-cycle limit and segment size
 * are read through SystemProps under kotlinx system property names. CANCELLED is the symbol
 * SemaphoreSegment writes into cancelled slots.
 */
package app.semaphore;

import app.concurrent.SystemProps;
import app.internal.Symbol;

public abstract class SemaphoreConfig
{
  public static final int MAX_SPIN_CYCLES = SystemProps.systemProp(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
  public static final Symbol PERMIT = new Symbol("PERMIT", 1);
  public static final Symbol TAKEN = new Symbol("TAKEN", 1);
  public static final Symbol BROKEN = new Symbol("BROKEN", 1);
  public static final Symbol CANCELLED = new Symbol("CANCELLED", 1);
  /**
   * This value sets both the slot array length and numberOfSlots in SemaphoreSegment, so the two
   * always agree.
   */
  public static final int SEGMENT_SIZE = SystemProps.systemProp(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
