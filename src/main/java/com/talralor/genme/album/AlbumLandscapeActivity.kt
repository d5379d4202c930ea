package com.talralor.genme.album

/**
 * 横版相册选择
 */
class AlbumLandscapeActivity : AlbumMainActivity()
