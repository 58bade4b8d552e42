package com.obrebex.tennismanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obrebex.tennismanager";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.54.6080";
  public static final int VERSION_CODE = 10546080;
}
