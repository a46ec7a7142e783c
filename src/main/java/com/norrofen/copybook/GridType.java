/*
 * Plain enum with no data; callers switch on the constant.
 */
package com.norrofen.copybook;

/**
 * Cell grid styles available to a copybook spec.
 */
public enum GridType {
    SQUARE,
    TIAN,       // 田字格
    MI,         // 米字格
    MI_HUI,
    HUI
}
