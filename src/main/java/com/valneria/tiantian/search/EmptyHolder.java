/*
 * Declares an empty public class with no fields or methods.
 */
package com.valneria.tiantian.search;

public class EmptyHolder {
}
