/*
 * Holds two shared string constants: a form-encoded UTF-8 content type and a package-name key.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils.AdsGridServiceUtils;

public class AdsStaticData {
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String KEY_PACKAGENAME = "package_name";
}
