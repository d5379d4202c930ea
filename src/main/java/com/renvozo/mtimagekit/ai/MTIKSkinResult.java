package com.renvozo.mtimagekit.ai;

/**
 * The skin tone found in an image.
 */
public class MTIKSkinResult {
}
