/*
 * Declares one custom push-message permission name as a string constant under Manifest.permission.
 */
package com.garlavio.ds.des_app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.garlavio.ds.desproject.permission.JPUSH_MESSAGE";
  }
}
