package com.talralor.genme.album

/**
 *竖版相册选择
 */
class AlbumPortraitActivity : AlbumMainActivity()
