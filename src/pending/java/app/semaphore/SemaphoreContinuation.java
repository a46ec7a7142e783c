/*
 * Wraps a CancellableContinuationImpl so it can wait on a semaphore. Every method except tryResume
 * forwards straight to the wrapped continuation. tryResume attaches a SemaphoreCancelHandler for
 * the semaphore as the cancellation callback. When that resume yields a token, it also clears the
 * semaphore's owner field.
 */
package app.semaphore;

import app.concurrent.Segment;
import app.continuation.CancellableContinuation;
import app.continuation.CancellableContinuationImpl;
import app.continuation.Waiter;
import app.internal.Symbol;
import app.lambda.Function3;
import app.lang.Unit;

import coroutines.context.CoroutineContext;

public final class SemaphoreContinuation
  implements CancellableContinuation, Waiter
{
  public final CancellableContinuationImpl continuation;
  public final kotlinx.coroutines.sync.a_2 semaphore;
  
  public SemaphoreContinuation(kotlinx.coroutines.sync.a_2 paramSemaphore, CancellableContinuationImpl paramContinuation)
  {
    semaphore = paramSemaphore;
    continuation = paramContinuation;
  }
  
  @Override
  public final void invokeOnCancellation(Segment paramSegment, int paramInt)
  {
    continuation.invokeOnCancellation(paramSegment, paramInt);
  }
  
  @Override
  public final Symbol tryResume(Object paramObject, Function3 paramFunction3)
  {
    // The resume value is cast to Unit, so any other value throws ClassCastException.
    Unit localUnit = (Unit)paramObject;
    kotlinx.coroutines.sync.a_2 localSemaphore = semaphore;
    // The handler is created with kind 0, so a cancellation after this point clears the owner
    // field and calls e on the semaphore.
    Symbol localSymbol = continuation.tryResumeImpl(localUnit, new SemaphoreCancelHandler(localSemaphore, this));
    // Only a non-null token from tryResumeImpl clears the owner; a null result leaves the field
    // unchanged.
    if (localSymbol != null) {
      kotlinx.coroutines.sync.a_2.g.set(localSemaphore, null);
    }
    return localSymbol;
  }
  
  @Override
  public final boolean cancel(Throwable paramThrowable)
  {
    return continuation.cancel(paramThrowable);
  }
  
  @Override
  public final CoroutineContext getContext()
  {
    return continuation.context;
  }
  
  @Override
  public final boolean isActive()
  {
    return continuation.isActive();
  }
  
  @Override
  public final void completeResume(Object paramObject)
  {
    continuation.completeResume(paramObject);
  }
  
  @Override
  public final void resumeWith(Object paramObject)
  {
    continuation.resumeWith(paramObject);
  }
}
