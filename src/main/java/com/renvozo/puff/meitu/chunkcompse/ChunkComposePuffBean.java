/*
 * Bean that routes its upload to ChunkComposeUploader and reports false for isNeedCheckUploadFile,
 * so that check is not requested for it.
 */
package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.PuffBean;

import uploader.BeanUploader;

public class ChunkComposePuffBean extends PuffBean {

    @Override
    public Class<? extends BeanUploader> customUploader() {
        return ChunkComposeUploader.class;
    }


    @Override
    public boolean isNeedCheckUploadFile() {
        return false;
    }

    protected ChunkComposePuffBean() {
        super(null);
    }

    public ChunkComposeEntry getChunkComposeEntry() {
        return null;
    }
}
