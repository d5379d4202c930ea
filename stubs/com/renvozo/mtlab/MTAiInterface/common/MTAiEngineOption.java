// Stand-in for the AI detection engine's Java API (its native library can't be had): the base of every module option: its feature bits.
package com.renvozo.mtlab.MTAiInterface.common;

public class MTAiEngineOption {
    /** Feature bits of the module. */
    public long option;
}
