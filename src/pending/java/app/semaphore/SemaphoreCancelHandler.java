/*
 * Defines one three-argument callback whose behaviour is picked by kind, and it returns Unit in
 * every case. For kind 0 it clears the target's owner field through g and then calls e with null.
 * For kind 1 it calls b on the target. Any other kind passes the first argument, cast to
 * Throwable, to the target's invoke.
 */
package app.semaphore;

import app.lambda.Function3;
import app.lang.Unit;

public final class SemaphoreCancelHandler
  implements Function3
{
  public final int kind;
  public final Object target;
  
  public SemaphoreCancelHandler(Object paramObject, int paramInt)
  {
    kind = paramInt;
    target = paramObject;
  }
  
  /**
   * The continuation argument is not stored; only the semaphore is kept, with kind 0.
   */
  public SemaphoreCancelHandler(kotlinx.coroutines.sync.a_2 paramSemaphore, SemaphoreContinuation paramSemaphoreContinuation)
  {
    kind = 0;
    target = paramSemaphore;
  }
  
  @Override
  public final Object invoke(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    switch (kind)
    {
    case 0: 
    {
      // clears the owner before releasing the lock
      kotlinx.coroutines.sync.a_2 localSemaphore = (kotlinx.coroutines.sync.a_2)target;
      kotlinx.coroutines.sync.a_2.g.set(localSemaphore, null);
      localSemaphore.e(null);
      break;
    }
    case 1: 
      ((kotlinx.coroutines.sync.b_2)target).b();
      break;
    default: 
      ((com.unity3d.ads.adplayer.a_2)target).invoke((Throwable)paramObject1);
      break;
    }
    return Unit.INSTANCE;
  }
}
