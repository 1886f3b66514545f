package de.talnolor.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.talnolor.android.transit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1000260;
  public static final String VERSION_NAME = "2.0.4 (26)";
  public static final int UI_TEST_ITERATIONS = 1;
  public static final String BUILD_DEVELOP_INFO = "";
  public static final int TALNOLOR_VERSION_CODE = 1000260;
  public static final String TALNOLOR_VERSION_NAME = "2.0.4 (26)";
  public static final String HCI_VERSION = "1.66";
  public static final String BUILD_VERSION_LABEL = "Transit Planner";
  public static final String BUILD_FLAVOR_NAME = "prod";
  public static final String BUILD_GIT_COMMIT = "811160986f762c969fd285b3c007c7984c7d4e99";
  public static final String BUILD_JOB_VARIANT = "";
  public static final String BUILD_YEAR = "2024";
  public static final String BUILD_VERSION_LABEL_FULL = "Transit Planner prod";
}
