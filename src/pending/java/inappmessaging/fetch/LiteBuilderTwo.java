/*
 * Same shape as LiteBuilderOne: a protobuf-lite builder around the given message, with no members
 * of its own.
 */
package inappmessaging.fetch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteBuilderTwo extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteBuilderTwo(GeneratedMessageLite lite) {
        super(lite);
    }
}
