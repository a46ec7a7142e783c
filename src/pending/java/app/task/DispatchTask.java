/*
 * Sends a JSON state payload to registered subscribers whose ids are in filterIds. Mode 0
 * serializes the whole payload in the background and delivers it through onFullState. Any other
 * mode compares it with the store's cachedJson, stores it, and delivers only changed payloads
 * through onStateChanged. Every mode ends with the base finishWith, so the callback's queue
 * advances.
 */
package app.task;

import android.text.TextUtils;

import app.compat.JsonComparer;

import data.SqlQueryWithArgs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import registry.ListenerRegistry;

import subscribers.Subscriber;

public final class DispatchTask extends BaseAsyncTask {
    public final int mode;
    public final HashSet filterIds;
    public final JSONObject payload;
    public final long timestamp;

    public DispatchTask(SqlQueryWithArgs store, HashSet targetSubscriptionIds, JSONObject foilPayload, long timestamp, int mode) {
        super(store);
        this.mode = mode;
        // Copies the ids, so later changes to the caller's set do not change who receives this
        // dispatch.
        this.filterIds = new HashSet(targetSubscriptionIds);
        this.payload = foilPayload;
        this.timestamp = timestamp;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: return payload.toString();
            default: {
                // Only dispatch when the payload differs from the cached one.
                JSONObject cachedSubset = (JSONObject) this.store.cachedJson;
                // An unchanged payload returns null, which finishWith treats as nothing to send
                // while still advancing the queue.
                if (JsonComparer.isEqual(payload, cachedSubset)) {
                    return null;
                }
                // The cache is replaced on the background thread before the result is posted for
                // delivery.
                this.store.cachedJson = payload;
                return payload.toString();
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: finishWith((String) result); break;
            default: finishWith((String) result); break;
        }
    }

    @Override
    public final void finishWith(String equalStr) {
        switch (mode) {
            case 0: {
                ListenerRegistry reg0 = ListenerRegistry.instance;
                if (reg0 != null) {
                    // Walks a read-only view of the registry's subscribers; a null registry
                    // instance skips delivery.
                    Iterator regIt0 = Collections.unmodifiableCollection(reg0.subscribers).iterator();
                    while (regIt0.hasNext()) {
                        Subscriber sub = (Subscriber) regIt0.next();
                        if (filterIds.contains(sub.id)) {
                            sub.listener.onFullState(equalStr, timestamp);
                        }
                    }
                }
                super.finishWith(equalStr);
                break;
            }
            default: {
                // The empty check also covers the null returned for an unchanged payload.
                if (!TextUtils.isEmpty(equalStr)) {
                    ListenerRegistry reg1 = ListenerRegistry.instance;
                    if (reg1 != null) {
                        Iterator regIt1 = Collections.unmodifiableCollection(reg1.subscribers).iterator();
                        while (regIt1.hasNext()) {
                            Subscriber sub = (Subscriber) regIt1.next();
                            if (filterIds.contains(sub.id)) {
                                sub.listener.onStateChanged(equalStr, timestamp);
                            }
                        }
                    }
                }
                super.finishWith(equalStr);
                break;
            }
        }
    }
}
