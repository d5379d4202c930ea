/*
 * A hair filter built on MTIKFilter that declares enums for the hair effect kinds and the
 * operation modes (auto, manual, erase). It adds no native calls of its own and returns no data
 * model.
 */
package com.renvozo.mtimagekit.filters.specialFilters.hairFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * 头发滤镜
 */
public class MTIKHairFilter extends MTIKFilter {

    /**
     * 头发效果类型
     */
    public enum HairEffectType {
        HAIR_NONE_EFFECT_TYPE,  /**<  无*/
        HAIR_DYE_TYPE,  /**<  染发*/
        HAIR_FLUFFY_TYPE,/**<  蓬松*/
        HAIR_REPAIR_TYPE,/**<  修复*/
        HAIR_LINE_TYPE,/**<  发际线*/
        HAIR_BANGS_TYPE,/**<  刘海*/
        HAIR_STRAIGHT_TYPE,/**<  拉直*/
        HAiR_AIFLUFFY_TYPE,/**<  AI蓬松*/
        HAIR_CURLY_TYPE,/**<  卷发*/
        HAIR_SHINY_TYPE,/**<  亮泽*/
    }

    /**
     * 头发效果操作模式
     */
    public enum HairEffectOptMode {
        HAIR_OPERATE_AUTO_MODE,/**<  自动*/
        HAIR_OPERATE_MANUAL_MODE,/**<  手动*/
        HAIR_OPERATE_ERASE_MODE,/**<  擦除*/
    }

    /**
     * Wraps an existing native address by passing it straight to the base class.
     */
    public MTIKHairFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Creates no native instance of its own; any setup comes from the base no-argument
     * constructor.
     */
    public MTIKHairFilter() {
        super();
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns null, so this filter gives no data model.
        return null;
    }
}
