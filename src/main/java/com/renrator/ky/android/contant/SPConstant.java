/*
 * Declares two string constants, each equal to its own field name.
 */
package com.renrator.ky.android.contant;

public class SPConstant {

    public static final String pfn_watch_time_duration = "pfn_watch_time_duration";
    public static final String pfn_use_point = "pfn_use_point";

}
