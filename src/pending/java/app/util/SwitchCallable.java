/*
 * One Callable whose work depends on the kind set at construction. Kind 0 returns the target.
 * Kinds 1 and 2 do housekeeping on a journal-backed cache while holding its lock, and kind 3 wraps
 * a holder's payload in a new ma_2. Any other kind, including 4 from the three-argument
 * constructor, runs preparation and a thread check and then always throws IllegalStateException.
 * apply ignores its argument and returns the target for every kind.
 */
package app.util;

import app.diskcache.JournalDiskCache;
import app.function.Mapper;
import app.journal.JournalCache;
import app.measurement.EventParcel;
import app.measurement.MeasurementBinder;
import app.measurement.MeasurementHolder;
import app.measurement.TaskScheduler;

import com.google.android.gms.internal.measurement.ma_2;
import com.google.android.gms.measurement.internal.d_2;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class SwitchCallable
  implements Callable, Mapper
{
  public final int kind;
  public final Object target;
  
  public SwitchCallable(Object paramObject, int paramInt)
  {
    kind = paramInt;
    target = paramObject;
  }
  
  /**
   * The event and string arguments are not stored; only the binder is kept.
   */
  public SwitchCallable(MeasurementBinder paramMeasurementBinder, EventParcel paramEventParcel, String paramString)
  {
    kind = 4;
    target = paramMeasurementBinder;
  }
  
  @Override
  public Object apply(Object paramObject)
  {
    return target;
  }
  
  @Override
  public final Object call()
    throws IOException
  {
    switch (kind)
    {
    case 0: 
      return target;
    case 1: 
    {
      // trims the cache and rebuilds its journal when needed
      JournalCache localJournalCache = (JournalCache)target;
      synchronized (localJournalCache)
      {
        // All of this work is skipped when there is no journal writer.
        if (localJournalCache.journalWriter != null)
        {
          // Both trims run before the rebuild check, so the check sees the trimmed state.
          localJournalCache.trimToSize();
          localJournalCache.trimToFileCount();
          if (localJournalCache.journalRebuildRequired())
          {
            localJournalCache.rebuildJournal();
            // The counter goes back to zero after a rebuild, so the next rebuild check counts from
            // a fresh journal.
            localJournalCache.redundantOpCount = 0;
          }
        }
      }
      return null;
    }
    case 2: 
    {
      // Same steps as kind 1 but without file-count trimming.
      JournalDiskCache localJournalDiskCache = (JournalDiskCache)target;
      synchronized (localJournalDiskCache)
      {
        if (localJournalDiskCache.journalWriter != null)
        {
          localJournalDiskCache.trimToSize();
          if (localJournalDiskCache.journalRebuildRequired())
          {
            localJournalDiskCache.rebuildJournal();
            localJournalDiskCache.redundantOpCount = 0;
          }
        }
      }
      return null;
    }
    case 3: 
      return new ma_2(((MeasurementHolder)target).payload);
    default: 
    {
      MeasurementBinder localMeasurementBinder = (MeasurementBinder)target;
      localMeasurementBinder.owner.prepare();
      TaskScheduler localTaskScheduler = localMeasurementBinder.owner.scheduler;
      d_2.T(localTaskScheduler);
      localTaskScheduler.checkThread();
      // This throw follows the checks on every call, so this kind never returns a value.
      throw new IllegalStateException("Unexpected call on client side");
    }
    }
  }
}
