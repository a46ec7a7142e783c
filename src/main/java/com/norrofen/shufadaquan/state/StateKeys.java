/*
 * Preference key names, visible only to classes in this package.
 */
package com.norrofen.shufadaquan.state;

public class StateKeys {
    static final String INSTALLED = "installed";
    static final String PURCHASED = "purchased";
}
