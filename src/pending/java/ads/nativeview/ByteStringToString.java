/*
 * Action handler that reads the ByteString in the first argument as UTF-8 text and returns the
 * resulting string.
 */
package ads.nativeview;

import com.explorestack.protobuf.ByteString;

import app.callbacks.ProxyCallbacks;

import java.util.ArrayList;

public final class ByteStringToString implements ActionHandler {
    @Override
    public final Object invoke(final ArrayList list, final ProxyCallbacks proxyCallbacks) {
        return ((ByteString) list.get(0)).toStringUtf8();
    }
}
