/*
 * Holds one fetch result as a status code, settings object and etag, all fixed at construction.
 */
package app.config;

/**
 * Stores the information about a fetch.
 */
public final class FetchResponse {
	public final int status;

	public final Object settings;

	public final String etag;

	public FetchResponse(int status, Object settings, String etag) {
		this.status = status;
		this.settings = settings;
		this.etag = etag;
	}
}
