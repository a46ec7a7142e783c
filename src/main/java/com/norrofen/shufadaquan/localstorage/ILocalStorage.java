/*
 * Declares a key-value store for booleans, strings and ints, each with a setter and getter by key.
 */
package com.norrofen.shufadaquan.localstorage;

public interface ILocalStorage {
    void setBool(String key, boolean value);

    boolean getBool(String key);

    void setString(String key, String value);

    String getString(String key);

    void setInt(String key, int value);

    int getInt(String key);
}
