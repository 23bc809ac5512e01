/*
 * Declares a class with no fields or methods, so nothing in it runs.
 */
package com.garlavio.ds.des_app.personalCenter;

public class Empty {
}
