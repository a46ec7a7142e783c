/*
 * Immutable pair of an untyped item list and a content-type string; the list is held as it was
 * passed.
 */
package search;

import java.util.List;

/** Entries found by a dictionary search, with the media type of the page they came from. */
public final class SearchResponse {
    public final List items;
    public final String contentType;

    public SearchResponse(List items, String contentType) {
        this.items = items;
        this.contentType = contentType;
    }
}
