/*
 * A makeup filter whose overrides do nothing: initialize and setFilterData are empty,
 * filterToModel returns null and hasDoEffect reports false. It also declares the makeup part types
 * and the smear modes (none, erase, recover).
 */
package com.renvozo.mtimagekit.filters.specialFilters.makeupFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * 美妆滤镜
 */

public class MTIKMakeupFilter extends MTIKFilter {

    /**
     * Runs the base no-argument constructor implicitly and creates no native instance, unlike the
     * address-taking overload.
     */
    public MTIKMakeupFilter() {

    }

    public MTIKMakeupFilter(long nativeInstance) {
        super(nativeInstance);
    }

    @Override
    public void initialize() {

    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        return null;
    }

    @Override
    public void setFilterData(final MTIKFilterDataModel filterDataModel) {

    }

    @Override
    public boolean hasDoEffect() {
        // This is always false, so anything checking for an applied effect sees none on this
        // filter.
        return false;
    }

    /**
     * 美妆类型
     */
    public enum MTIKMakeupType {
        UnKnow,//未知
        Combined,//美妆组合
        Mouth,//唇
        Eyebrow,//眉毛
        Eye,//眼睛
        EyeShadow,//眼影
        EyeLash,//睫毛
        EyeLiner,//眼线
        ContactLenses,//美瞳
        EyeDoubleEyelid,//双眼皮
        CatchLight,//眼神光
        AegyoSal,//卧蚕
        Contour,//修容
        ContourHighlight,//修容高光
        ContourShadow,//修容阴影
        ContourBlush,//腮红
        ContourNevus,//痣
        /**
         * Num comes after the last real type, so its ordinal equals the number of constants before
         * it: UnKnow is 0 and ContourNevus is 16, making Num 17.
         */
        Num
        ;

        /**
         * Ignores value and returns UnKnow for every input; for example, fromInt(2) gives UnKnow,
         * not Mouth.
         */
        public static MTIKMakeupType fromInt(final int value) {
            return UnKnow;
        }
    }

    /*美妆涂抹模式*/
    public enum MTIKMakeupSmearMode {
        MTIKMakeupSmearModeNone,/** 无模式*/
        MTIKMakeupSmearModeErase,/** 橡皮模式*/
        MTIKMakeupSmearModeRecove,/** 恢复模式*/
    }

}
