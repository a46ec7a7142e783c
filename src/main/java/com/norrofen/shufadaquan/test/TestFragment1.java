/*
 * An empty class with no fields or methods.
 */
package com.norrofen.shufadaquan.test;

public class TestFragment1 {
}
