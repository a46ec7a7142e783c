/*
 * Three load states for the purchase page's product query; starts at LOADING.
 */
package com.norrofen.shufadaquan.buy;

enum PurchasePagePolicy$QueryState {
    LOADING,
    SUCCESS,
    FAILED
}
