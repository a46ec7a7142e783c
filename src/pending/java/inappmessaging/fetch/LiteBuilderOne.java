/*
 * Protobuf-lite builder that passes the given message to GeneratedMessageLite.Builder and adds
 * nothing.
 */
package inappmessaging.fetch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteBuilderOne extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteBuilderOne(GeneratedMessageLite lite) {
        super(lite);
    }
}
