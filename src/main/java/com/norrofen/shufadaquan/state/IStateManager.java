/*
 * Contract for writing and reading whether the app is marked as installed.
 */
package com.norrofen.shufadaquan.state;

public interface IStateManager {

    void setInstalled(boolean yes);
    boolean getInstalled();
}
