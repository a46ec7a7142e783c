/*
 * Adapts config update events to an UpdateHandler: an error marks the handler stopped under its
 * lock and then forwards the exception, while updates are ignored.
 */
package app.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import listeners.ConfigUpdate;
import listeners.UpdateListener;

public final class FetchListenerAdapter implements UpdateListener {
	public final UpdateHandler handler;

	public FetchListenerAdapter(UpdateHandler updateHandler) {
		this.handler = updateHandler;
	}

	@Override
	public final void onError(FirebaseRemoteConfigException e) {
		UpdateHandler updateHandler = this.handler;
		synchronized (updateHandler) {
			updateHandler.stopped = true;
		}
		this.handler.notifyError(e);
	}

	@Override
	public final void onUpdate(ConfigUpdate configUpdate) {
	}
}
