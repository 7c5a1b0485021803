package com.garvefen.crossplatform_trading.bpc_trading;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alsaqi.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2.19";
  public static final int VERSION_CODE = 287;
}
