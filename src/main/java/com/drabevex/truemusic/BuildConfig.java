package com.drabevex.truemusic;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.drabevex.truemusic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "1.8.16";

  public static final boolean REPORT_CRASHES = true;
  public static final String NPS_STORAGE = "NPS_Questionnaire/Prod";
  public static final String REALTIME_CONFIG = "Prod";

}
