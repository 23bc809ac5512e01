/*
 * Declares an empty class with no fields or methods.
 */
package com.garlavio.ds.home;

public class CategoryBean {
}
