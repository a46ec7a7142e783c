/*
 * Holds one string used in two ways. It is the separator placed between an iterator's items when
 * joining them. It is also the value that test compares objects against for equality.
 */
package app.util;

import app.function.Supplier;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class StringJoinerPredicate
  implements Supplier
{
  public final String value;
  
  /**
   * Only kind 1 rejects a null string; every other kind stores the string as given, null included.
   */
  public StringJoinerPredicate(String paramString, int paramInt)
  {
    switch (paramInt)
    {
    case 1: 
      Objects.requireNonNull(paramString);
      value = paramString;
      return;
    default: 
      value = paramString;
      return;
    }
  }
  
  public void appendTo(StringBuilder paramStringBuilder, Iterator paramIterator)
  {
    try
    {
      if (paramIterator.hasNext())
      {
        // The builder is used through Appendable, whose append declares IOException. StringBuilder
        // never throws it, so the catch below only turns that checked exception into an
        // AssertionError.
        Appendable localAppendable = paramStringBuilder;
        Object localObject1 = paramIterator.next();
        Objects.requireNonNull(localObject1);
        // Items that are not CharSequence are appended through toString. A null item makes
        // requireNonNull throw, leaving the earlier items already in the builder.
        localAppendable.append(localObject1 instanceof CharSequence ? (CharSequence)localObject1 : localObject1.toString());
        while (paramIterator.hasNext())
        {
          // The separator goes before each item after the first, so items a, b, c with value ","
          // give "a,b,c"; an empty iterator appends nothing.
          localAppendable.append(value);
          localObject1 = paramIterator.next();
          Objects.requireNonNull(localObject1);
          localAppendable.append(localObject1 instanceof CharSequence ? (CharSequence)localObject1 : localObject1.toString());
        }
      }
      return;
    }
    catch (IOException localIOException)
    {
      throw new AssertionError(localIOException);
    }
  }
  
  @Override
  public boolean test(Object paramObject)
  {
    String str = value;
    // The same reference, both null included, returns true at once. Otherwise a null argument
    // gives false, and any other object uses its own equals against value.
    if (paramObject != str)
    {
      boolean bool;
      if (paramObject != null) {
        bool = paramObject.equals(str);
      } else {
        bool = false;
      }
      return bool;
    }
    return true;
  }
}
