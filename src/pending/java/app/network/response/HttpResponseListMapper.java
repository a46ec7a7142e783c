package app.network.response;

import functions.Mapper;

import com.norrofen.shared.http.HttpResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Maps API responses to lists; {@code kind} selects the Shujia, limit or Shulun variant. */
public final class HttpResponseListMapper implements Mapper {
    public final int kind;

    public HttpResponseListMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // Kind 0 and the default branch behave the same; only the API name in the error messages
        // differs.
        switch (kind) {
            case 0:
                {
                    HttpResponse response = (HttpResponse) input;
                    if (response == null) {
                        throw new IllegalStateException("Shujia API returned an empty response");
                    }
                    // Any nonzero code fails the whole chain, carrying the server's message.
                    if (response.code != 0) {
                        throw new IllegalStateException("Shujia API failed: " + response.message);
                    }
                    // Null data yields an empty list. Otherwise the data is copied into a new
                    // ArrayList that callers may modify.
                    return response.data == null ? new ArrayList<>() : new ArrayList<>((Collection) response.data);
                }
            case 1:
                // Passes 10 as the limit for the incoming list.
                return ResponseLists.limitList((List) input, 10);
            default:
                {
                    HttpResponse response = (HttpResponse) input;
                    if (response == null) {
                        throw new IllegalStateException("Shulun API returned an empty response");
                    }
                    if (response.code != 0) {
                        throw new IllegalStateException("Shulun API failed: " + response.message);
                    }
                    return response.data == null ? new ArrayList<>() : new ArrayList<>((Collection) response.data);
                }
        }
    }
}
