/*
 * Argument checks that throw at once on bad input, plus five shared default instances built with
 * fixed arguments. checkNotNull throws NullPointerException carrying the given message.
 * checkPositive accepts only values above zero.
 */
package app.util;

import app.ads.ConfigDispatcher;
import app.ads.ConfigSource;
import app.flow.FlowFactory;
import app.network.response.MultiTypeHolder;

import billing.BillingFactory;

public abstract class Preconditions
{
  public static final ConfigDispatcher DEFAULT_ONE = new ConfigDispatcher(9);
  public static final BillingFactory DEFAULT_TWO = new BillingFactory(5);
  public static final FlowFactory DEFAULT_THREE = new FlowFactory(8);
  public static final MultiTypeHolder DEFAULT_FOUR = new MultiTypeHolder(8);
  public static final ConfigSource DEFAULT_FIVE = new ConfigSource(9);
  
  public static void checkNotNull(Object paramObject, String paramString)
  {
    if (paramObject == null) {
      throw new NullPointerException(paramString);
    }
  }
  
  public static void checkPositive(int paramInt, String paramString)
  {
    if (paramInt > 0) {
      return;
    }
    // For example, checkPositive(0, "count") throws with "count > 0 required but it was 0";
    // negative values fail the same way.
    throw new IllegalArgumentException(paramString + " > 0 required but it was " + paramInt);
  }
}
