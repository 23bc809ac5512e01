/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlavio.ds.des_app.personalCenter.seller;

public class Empty {
}
