package com.apps.best.alarm.clocks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.apps.best.alam.clocks";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.73";
  public static final int VERSION_CODE = 473;
}
