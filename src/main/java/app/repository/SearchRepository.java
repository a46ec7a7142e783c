/*
 * Builds one Maybe chain per search. from calls itself with the next index, carrying the last
 * error and whether any provider completed without failing. search starts at provider 0 and passes
 * sort to each provider as its dict argument.
 */
package app.repository;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import search.SearchResponse;

/**
 * Asks its providers in order: the first one that answers with entries wins; a provider that fails
 * or finds nothing hands over to the next. When none found anything the response is empty; when
 * every provider failed, the last error is passed on.
 */
public final class SearchRepository {
    public static volatile SearchRepository instance;

    public final List<SearchProvider> providers;
    public final int kind;

    public SearchRepository(List<SearchProvider> providers, int kind) {
        this.providers = new ArrayList<>(providers);
        this.kind = kind;
    }

    public final Maybe<SearchResponse> search(int kind, String word, String sort, Object unused) {
        return from(0, word, sort, null, false);
    }

    private Maybe<SearchResponse> from(final int index, final String word, final String sort,
                                       final Throwable lastError, final boolean anyAnswered) {
        if (index >= providers.size()) {
            // If A fails with E and B fails with F, F is emitted. If A fails and B finds nothing,
            // anyAnswered is true, so an empty response with no content type is emitted.
            if (!anyAnswered && lastError != null) return Maybe.error(lastError);
            return Maybe.just(new SearchResponse(new ArrayList(), null));
        }
        final SearchProvider provider = providers.get(index);
        // defer keeps the next provider from being asked until this one turns out empty. An empty
        // list is filtered out, so it counts as empty rather than as an answer.
        return provider.search(word, sort)
                .map(items -> new SearchResponse(items, provider.contentType()))
                .filter(response -> response.items != null && !response.items.isEmpty())
                .switchIfEmpty(Maybe.defer(() -> from(index + 1, word, sort, lastError, true)))
                .onErrorResumeNext((Function<Throwable, MaybeSource<SearchResponse>>) error -> from(index + 1, word, sort, error, anyAnswered));
    }
}
