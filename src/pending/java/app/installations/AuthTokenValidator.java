/*
 * Decides whether an installation entry's auth token needs refreshing: true when it is empty or
 * expires within an hour; all times are in seconds.
 */
package app.installations;

import android.text.TextUtils;

import app.ads.TimeSource;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import entries.InstallationEntry;

/**
 * 判断缓存的认证token是否缺失或即将过期。
 */
public final class AuthTokenValidator {
	public static final Pattern AUTH_TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
	public static final long SAFETY_WINDOW_SECONDS = TimeUnit.HOURS.toSeconds(1L);
	public static AuthTokenValidator instance;

	public final TimeSource store;

	public AuthTokenValidator(TimeSource store) {
		this.store = store;
	}

	public final boolean isExpired(InstallationEntry entry) {
		if (!TextUtils.isEmpty(entry.authToken)) {
			long expiresAt = entry.tokenCreationSeconds + entry.expiresInSeconds;
			long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
			// Example: created at 1000 s with a 7200 s lifetime, expiry is 8200, so the token
			// counts as valid only until now reaches 4600.
			if (expiresAt >= now + SAFETY_WINDOW_SECONDS) {
				return false;
			}
		}
		return true;
	}
}
