/*
 * Holds billing state in one of two shapes, picked by the constructor. The no-argument form fills
 * the fields with empty hash maps and sets and a WeakHashMap cache. The other form stores the
 * Context and the billing listeners, takes its cache from zzcf.o() and creates two StateListener
 * objects that point back at this manager, one with true and one with false. Every field is typed
 * Object, so code reading a field must cast it according to which constructor built the instance.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.DeveloperProvidedBillingListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.UserChoiceBillingListener;
import com.google.android.gms.internal.play_billing.zzcf;

import ads.nativeview.ServiceBridge;

import j3.StateListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

// The same fields hold either plain maps and sets (no-argument constructor)
// or the billing listeners (listener constructor).
public final class BillingManager {
    /**
     * Neither constructor sets this flag, so it starts false in both shapes.
     */
    public boolean isConnected;
    public final Object context;
    public final Object purchasesUpdatedListener;
    public final Object userChoiceListener;
    public final Object internalListener;
    public final Object connectedListener;
    public final Object disconnectedListener;
    public final Object developerListener;
    /**
     * Unlike the other fields, cache is not final and can be replaced after construction.
     */
    public Object cache;

    public BillingManager() {
        context = new HashMap<>();
        purchasesUpdatedListener = new HashMap<>();
        userChoiceListener = new HashMap<>();
        internalListener = new HashSet<>();
        connectedListener = new HashSet<>();
        disconnectedListener = new HashSet<>();
        developerListener = new HashMap<>();
        cache = new WeakHashMap<>();
    }

    public BillingManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener,
                          UserChoiceBillingListener userChoiceBillingListener,
                          DeveloperProvidedBillingListener developerProvidedBillingListener,
                          ServiceBridge mContextChangeListener) {
        cache = zzcf.o();
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        userChoiceListener = userChoiceBillingListener;
        developerListener = developerProvidedBillingListener;
        // The ServiceBridge is kept in internalListener, so in this shape that field holds a
        // ServiceBridge rather than a set.
        internalListener = mContextChangeListener;

        connectedListener = new StateListener(this, true);
        disconnectedListener = new StateListener(this, false);
    }
}
