package com.renvozo.BuildinModelsGenMe;

/**
 * Resource id class definition
 */
public final class R$string {
    // Application name
    public static final int app_name = 0x7f12028a;
    
    /**
     * Holds only constants, so the private constructor prevents instances.
     */
    private R$string() {}
}
