/*
 * Immutable pair of two strings; ChineseTextClassifier puts its category in name and its length
 * bucket in version. The constructor accepts null or empty values, while of rejects either with
 * IllegalArgumentException.
 */
package app.analytics;

import android.text.TextUtils;

/**
 * 名称与版本组成的不可变值对。
 */
public final class NameVersion {
    public final String name;
    public final String version;

    public NameVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static NameVersion of(String name, String version) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        if (TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("Version is null or empty");
        }
        return new NameVersion(name, version);
    }
}
