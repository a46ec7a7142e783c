/*
 * Provides a shared NO_OWNER marker symbol.
 */
package app.semaphore;

import app.internal.Symbol;

public abstract class SemaphoreSentinels
{
  public static final Symbol NO_OWNER = new Symbol("NO_OWNER",1);
}
