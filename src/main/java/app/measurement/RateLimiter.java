/*
 * Tracks in-flight owned-purchases queries with a counter and a generation and sequence snapshot.
 * newResult opens a query, and one call to complete or release must end it, or the batch list is
 * never emptied. store replaces the purchase list as a whole. Every public method is synchronized
 * on this object.
 */
package app.measurement;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import billing.PurchaseBatch;
import billing2.BillingManager;
import billing2.PendingResult;
import billing2.QueryOutcome;

/**
 * The billing manager's known purchases. Purchases-updated callbacks add numbered batches while
 * owned-purchases queries run; a query that ends keeps the batches that arrived after it started,
 * so a purchase made during the query is not lost. A new generation (the manager is released)
 * makes every query still running stale. All access is under this object's lock.
 */
public final class RateLimiter {
    public Object purchases = new ArrayList<Purchase>();
    public final Object updates = new ArrayList<PurchaseBatch>();
    public long sequence;
    public long generation;
    public int pendingQueries;

    /** Starts tracking one owned-purchases query. */
    public synchronized PendingResult newResult() {
        pendingQueries++;
        // The query remembers the generation and the batch sequence at its start, and both are
        // compared when it ends.
        return new PendingResult(generation, sequence);
    }

    /**
     * Ends a query with the purchases it found. Succeeds with the purchases to keep (the found ones
     * with the later updates merged in), fails when the query belongs to an older generation.
     */
    public synchronized QueryOutcome complete(PendingResult request, ArrayList<?> found) {
        finish();
        // finish runs before the generation check, so a stale query still gives back its count.
        if (request.generation != generation) return new QueryOutcome(false, null);
        ArrayList<Purchase> merged = new ArrayList<>();
        for (Object purchase : found) {
            // Null entries in found are dropped.
            if (purchase != null) merged.add((Purchase) purchase);
        }
        for (PurchaseBatch batch : (ArrayList<PurchaseBatch>) updates) {
            if (batch.sequence > request.sequence) merged = BillingManager.mergePurchases(merged, batch.purchases);
        }
        return new QueryOutcome(true, merged);
    }

    /** Replaces the known purchases. */
    public synchronized void store(ArrayList<?> known) {
        // Copies known, so later changes to the caller's list do not reach the stored one.
        purchases = new ArrayList<>(known);
    }

    /** Ends a failed query; true when it still belongs to the current generation. */
    public synchronized boolean release(PendingResult request) {
        finish();
        return request.generation == generation;
    }

    /** Batches are kept only while some query may still need them. */
    private void finish() {
        // The count never drops below zero, so an unmatched end leaves it at 0.
        if (pendingQueries > 0) pendingQueries--;
        if (pendingQueries == 0) {
            ((ArrayList<PurchaseBatch>) updates).clear();
        }
    }
}
