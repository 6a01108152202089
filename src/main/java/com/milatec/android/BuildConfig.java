package com.milatec.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.milatec.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bd";
  public static final int VERSION_CODE = 344;
  public static final String VERSION_NAME = "3.4.4_001C";
}
