/*
 * Passes the installation id to the store for any entry whose registration status is unregistered,
 * registered or register-error, and never consumes exceptions.
 */
package app.installations;

import com.google.firebase.installations.local.PersistedInstallation;

import tasks.InstallationStore;

import entries.InstallationEntry;

public final class InstallationEntryHandler implements EntryListener {
	public final InstallationStore delegate;

	public InstallationEntryHandler(InstallationStore delegate) {
		this.delegate = delegate;
	}

	@Override
	public final boolean handleException(Exception exception) {
		// Exceptions are left for other listeners by returning false.
		return false;
	}

	@Override
	public final boolean handleEntry(InstallationEntry entry) {
		PersistedInstallation.RegistrationStatus status = entry.registrationStatus;
		if (status == PersistedInstallation.RegistrationStatus.UNREGISTERED
				|| status == PersistedInstallation.RegistrationStatus.REGISTERED
				|| status == PersistedInstallation.RegistrationStatus.REGISTER_ERROR) {
			delegate.accept(entry.installationId);
			return true;
		}
		// Any other status returns false without delivering the id.
		return false;
	}
}
