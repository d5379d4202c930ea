/*
 * Holds only public static final String constants, one per named component, with no behaviour.
 * Each is initialised from a literal, so Java inlines the value into readers at compile time.
 * Several of these names and values also appear in the video package's class; the two sets are
 * independent copies, and editing one leaves the other unchanged.
 */
package com.renvozo.mtlab.mtlablds_effect_image;

public class Version {
    public static final String aicodecemptyVersion = "1.0.0.3-beta-1";
    public static final String aicodecVersion = "10.2.9.21.3";
    public static final String libyuvVersion = "1.8.2.22";
    public static final String ffmpegVersion = "1.0.5.4";
    public static final String libmt3dfaceVersion = "0.2.0.2.0-beta-16-r21e";
    public static final String arkernelinterfaceVersion = "2.22.0.0-beta-11";
    public static final String mteeinterfaceVersion = "0.38.0-beta-4";
    public static final String mtrteffectcoreVersion = "1.3.0.0-mtbase-beta-8";
    public static final String mtfilterkernelVersion = "0.0.1.3-all-beta-12";
    public static final String mtarmpmVersion = "1.3.0";
    public static final String mtarmpmemptyVersion = "1.2.3-r21e";
    public static final String mtarspmVersion = "1.2.2-beta-6";
}
