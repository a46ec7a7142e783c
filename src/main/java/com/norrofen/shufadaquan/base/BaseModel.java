/*
 * Empty class with no fields or methods of its own.
 */
package com.norrofen.shufadaquan.base;

public class BaseModel {
}
