/*
 * An immutable value pair whose equality and hash come from both fields, so it works as a map key
 * or set element.
 */
package app.main.support;

/**
 * A key and a value, both strings: for a rewarded ad, the feature id and the content id it was
 * asked for.
 */
public final class StringPair {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringPair)) return false;
        StringPair other = (StringPair) o;
        // Objects.equals treats two nulls as equal, so pairs with null fields still compare by
        // content.
        return java.util.Objects.equals(key, other.key) && java.util.Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "StringPair(key=" + key + ", value=" + value + ")";
    }
}
