package com.drabevex.truemusic;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Permission names declared by the app.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.drabevex.truemusic.permission.C2D_MESSAGE";
  }
}
