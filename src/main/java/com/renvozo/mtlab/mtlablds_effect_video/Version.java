/*
 * Holds only public static final String constants, one per named component, with no behaviour.
 * Java inlines them into readers at compile time, so callers see a new value only after
 * recompiling. Names shared with the image package's class are separate copies, and the two must
 * be edited together if they are to stay equal.
 */
package com.renvozo.mtlab.mtlablds_effect_video;

public class Version {
    public static final String aicodecVersion = "10.2.9.21.3";
    public static final String arkernelinterfaceVersion = "2.22.0.0-beta-11";
    public static final String libyuvVersion = "1.8.2.22";
    public static final String ffmpegVersion = "1.0.5.4";
    public static final String mtmvcoreVersion = "10.2.12.53.3-freetype-25289";
    public static final String mvarextensionVersion = "10.1.4.49.2-Gemix-14895";
        public static final String mtarmpmVersion = "1.3.0";
        public static final String mtarmpmemptyVersion = "1.2.3-r21e";
        public static final String mtfilterkernelVersion = "0.0.1.3-all-beta-12";
        public static final String mtrteffectcoreVersion = "1.3.0.0-mtbase-beta-8";
        public static final String mtarspmVersion = "1.2.2-beta-6";
    public static final String aidetectionpluginVersion = "20.0.16.60";
}
