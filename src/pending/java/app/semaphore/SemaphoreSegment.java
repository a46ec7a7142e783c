/*
 * One fixed-size block of slots that takes its id and a link to the previous segment from Segment.
 * The slots live in an AtomicReferenceArray with SEGMENT_SIZE entries. On cancellation a slot is
 * overwritten with CANCELLED, and the base class is then told through onSlotCleaned.
 */
package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import app.concurrent.Segment;

import coroutines.context.CoroutineContext;

public final class SemaphoreSegment
  extends Segment
{
  public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConfig.SEGMENT_SIZE);
  
  public SemaphoreSegment(long paramLong, SemaphoreSegment paramSemaphoreSegment, int paramInt)
  {
    super(paramLong, paramSemaphoreSegment, paramInt);
  }
  
  @Override
  public final int numberOfSlots()
  {
    return SemaphoreConfig.SEGMENT_SIZE;
  }
  
  @Override
  public final void onCancellation(int paramInt, CoroutineContext paramCoroutineContext)
  {
    // The slot is marked CANCELLED before onSlotCleaned runs, so it already reads as cancelled
    // when the base class reacts.
    slots.set(paramInt, SemaphoreConfig.CANCELLED);
    onSlotCleaned();
  }
  
  @Override
  public final String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("SemaphoreSegment[id=");
    localStringBuilder.append(id);
    localStringBuilder.append(", hashCode=");
    localStringBuilder.append(hashCode());
    localStringBuilder.append(']');
    return localStringBuilder.toString();
  }
}
