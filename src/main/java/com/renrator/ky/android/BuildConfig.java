package com.renrator.ky.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrator.ky.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ylztc";
  public static final int VERSION_CODE = 2025041800;
  public static final String VERSION_NAME = "25.04.1800";
  public static final boolean NeedLogger = true;
  public static final String AUTH_SECRET = "YOUR_AUTH_SECRET";
}
