/*
 * Converts values in an RxJava stream, with the constructor's kind choosing the conversion. Kinds
 * 0 and 3, and every value other than 1 and 4, unwrap an HttpResponse into a new list of its data
 * and throw on a null response or a nonzero code. Kind 1 hands a list to
 * MultiTypeHolder.firstItems with 10, and kind 4 converts each LanrotiaBean to a LanrotiaInfo. The
 * three unwrapping branches differ only in the API name in their messages.
 */
package app.network.response;

import io.reactivex.functions.Function;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.bean.LanrotiaBean;
import com.norrofen.shufadaquan.model.LanrotiaInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps API responses to lists; {@code kind} selects the Shujia, limit or Shulun variant, 3 the
 * Lanrotia one, and 4 turns a list of LanrotiaBean into LanrotiaInfo.
 */
public final class HttpResponseListMapper implements Function<Object, Object> {
    /**
     * Fixed at construction, so one instance always takes the same branch; 2 and any value below 0
     * or above 4 fall to the default branch.
     */
    public final int kind;

    public HttpResponseListMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                {
                    HttpResponse response = (HttpResponse) input;
                    // A null response becomes an IllegalStateException, which the RxJava map
                    // operator passes downstream as onError because apply may throw.
                    if (response == null) {
                        throw new IllegalStateException("Shujia API returned an empty response");
                    }
                    // Any code other than 0 counts as failure; the message appends
                    // response.message, so code 5 with message "busy" gives "Shujia API failed:
                    // busy".
                    if (response.code != 0) {
                        throw new IllegalStateException("Shujia API failed: " + response.message);
                    }
                    // Null data yields an empty list rather than null; otherwise data must be a
                    // Collection, or a ClassCastException follows, and its elements are copied
                    // into a new ArrayList.
                    return response.data == null ? new ArrayList<>() : new ArrayList<>((Collection) response.data);
                }
            case 1:
                return MultiTypeHolder.firstItems((List) input, 10);
            case 3:
                {
                    HttpResponse response = (HttpResponse) input;
                    if (response == null) {
                        throw new IllegalStateException("Lanrotia API returned an empty response");
                    }
                    if (response.code != 0) {
                        throw new IllegalStateException("Lanrotia API failed: " + response.message);
                    }
                    return response.data == null ? new ArrayList<>() : new ArrayList<>((Collection) response.data);
                }
            case 4:
                {
                    ArrayList<LanrotiaInfo> infos = new ArrayList<>();
                    // Each element must be a LanrotiaBean; order is kept, an empty input gives an
                    // empty list, and a null input throws NullPointerException.
                    for (Object bean : (List) input) {
                        infos.add(LanrotiaInfo.fromShared((LanrotiaBean) bean));
                    }
                    return infos;
                }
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
