package app.repository;

import io.reactivex.Maybe;

import java.util.List;

/** One source of dictionary results: the images found for a word in one script. */
public interface SearchProvider {

    /** Emits the entries found for word in script dict (possibly empty), or an error. */
    Maybe<List> search(String word, String dict);

    /** Identifier of this source. */
    String name();

    /** Media type of the pages this source reads. */
    String contentType();
}
