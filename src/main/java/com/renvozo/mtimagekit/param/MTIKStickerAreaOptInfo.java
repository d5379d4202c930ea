package com.renvozo.mtimagekit.param;

/**
 * The area a sticker may take, as the native cutout process reports it.
 */
public class MTIKStickerAreaOptInfo {
}
