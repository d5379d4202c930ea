/*
 * Declares two public String constants; Java inlines each into every class that reads it, so a
 * change reaches callers only when they are recompiled.
 */
package com.renvozo.mtlab.mtlablds_ai;

public class Version {
    public static final String MTAiInterfaceVersion = "0.4.0.2361.2.8.2.0";
    public static final String ManisVersion = "3.4.6.16";
}
