package com.zenvabex.screendetection;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
