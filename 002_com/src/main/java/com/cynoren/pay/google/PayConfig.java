/*
 * Holds fixed build constants for the payment module: release build, debug off, plus its
 * application id and version values.
 */
package com.cynoren.pay.google;

public final class PayConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cynoren.payment";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
}
