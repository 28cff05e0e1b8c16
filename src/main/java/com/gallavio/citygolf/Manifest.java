package com.gallavio.citygolf;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Permission name declared by the app manifest for the Baidu location service.
   */
  public final static class permission {
    public final static String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
  }
}
