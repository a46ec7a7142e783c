/*
 * Used as an Observable.map step. A nonzero code throws IllegalStateException, which RxJava
 * delivers as an error of the chain.
 */
package mapper;

import com.norrofen.shared.http.HttpResponse;

import io.reactivex.functions.Function;

/**
 * Unwraps an API answer for Observable.map: the data of a code-0 answer; any other code fails the
 * chain with the server's message. An answer without data gives the caller's failure value: "0"
 * for kind 27 (the seal image URL), false for kind 29 (the missing-word report).
 */
public final class ResponseMapper<T> implements Function<HttpResponse<T>, Object> {
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(HttpResponse<T> response) {
        if (response.code != 0) {
            throw new IllegalStateException(response.message);
        }
        // Non-null data is returned as it is, typed as Object.
        if (response.data != null) {
            return response.data;
        }
        // Any kind other than 27 gets Boolean.FALSE, not only kind 29.
        return kind == 27 ? "0" : Boolean.FALSE;
    }
}
