package app.ads;

import ads_mobile_sdk.au0;
import ads_mobile_sdk.cu0;
import ads_mobile_sdk.g6_2;
import ads_mobile_sdk.in2;
import ads_mobile_sdk.j_2;

import java.util.Collections;
import java.util.List;

/**
 * Builder for a g6_2 message; every setter works on the message held in b_4.
 */
public final class EntryListBuilder extends au0 {
  public EntryListBuilder(cu0 builderParent) {
    super(builderParent);
  }

  public final void setExpirationTime(long value) {
    b();
    g6_2 message = (g6_2) this.b_4;
    // sets the presence bit before storing the value
    g6_2.d(message, g6_2.b(message) | 1);
    g6_2.f(message, value);
  }

  public final void addAllEntries(List values) {
    b();
    g6_2 message = (g6_2) this.b_4;
    ProtoList entries = g6_2.c(message);
    // the stored list is replaced by a mutable copy when it can no longer be modified
    if (!((j_2) entries).a) {
      g6_2.g(message, ProtoLists.mutableCopy(entries));
    }
    // Re-reads the list instead of reusing entries, which may still be the list replaced just
    // above.
    au0.a(values, g6_2.c(message));
  }

  public final void clearEntries() {
    b();
    g6_2 message = (g6_2) this.b_4;
    g6_2.g(message, in2.e);
  }

  /**
   * Callers cannot modify the returned view; it wraps whichever list is stored at the time of the
   * call.
   */
  public final List getEntries() {
    return Collections.unmodifiableList(g6_2.c((g6_2) this.b_4));
  }
}
