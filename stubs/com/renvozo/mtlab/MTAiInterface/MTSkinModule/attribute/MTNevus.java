// Stand-in for the AI detection engine's Java API (its native library can't be had): MTNevus.
package com.renvozo.mtlab.MTAiInterface.MTSkinModule.attribute;

public class MTNevus {
}
