/*
 * Pairs two strings and compares them by content: equality and hashing use both fields, and
 * toString prints both under short labels.
 */
package app.signature;

import java.util.Objects;

/**
 * Signature image link in its https form, together with the original link.
 */
public final class ImageLink {
    public final String url;
    public final String original;

    public ImageLink(String url, String original) {
        this.url = url;
        this.original = original;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ImageLink) {
            ImageLink other = (ImageLink) o;
            // Objects.equals treats two nulls as equal, so links with null fields still compare by
            // value.
            if (Objects.equals(url, other.url) && Objects.equals(original, other.original)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as 31 * hash(url) + hash(original), with null counting as 0, so
        // equal links always share a hash.
        int hash = Objects.hashCode(url) * 31;
        return Objects.hashCode(original) + hash;
    }

    @Override
    public final String toString() {
        Object[] values = new Object[2];
        int i = 0;
        values[0] = url;
        values[1] = original;
        String[] names;
        if ("a;b".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b".split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ImageLink.class.getSimpleName());
        builder.append("[");
        for (; i < names.length; i++) {
            builder.append(names[i]);
            builder.append("=");
            builder.append(values[i]);
            // The separator goes only between pairs, never after the last one.
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
