/*
 * PuffBean subtype whose file suffix can be overridden; its protected constructors are reached
 * through the MPuffClient factories.
 */
package com.renvozo.puff.meitu;

import android.text.TextUtils;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffResource;

/**
 * MPuffBean
 * 定制版必须通过 MPuffClient.createPuffBean 创建
 */
public class MPuffBean extends PuffBean {
    /**
     * When non-empty, getFileSuffix returns it; when null or empty, the superclass suffix is used.
     */
    private String extraSuffix;

    /**
     * Legacy String-based constructor, which createLegacyPuffBeanWithRequestTokenUrl reaches with
     * its filePath in the second slot.
     */
    @Deprecated
    protected MPuffBean(String srcName  , String processor, PuffFileType fileType, PuffOption option) {
        super(srcName, processor, fileType, option);
    }

    @Override
    public String getFileSuffix() {
        return TextUtils.isEmpty(extraSuffix) ? super.getFileSuffix() : extraSuffix;
    }

    protected MPuffBean(String srcName  , PuffResource resource, PuffFileType fileType, PuffOption option) {
        super(srcName, resource, fileType, option);
    }
}
