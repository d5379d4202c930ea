/*
 * Scene categories for smart optimisation, ordinal-based and kept by @Keep. Each constant is
 * identified by its position, so inserting anywhere but directly before MTIKSmartOptimizeTypeNum
 * shifts the ordinals of every later entry.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 智能优化类型
 *
 */
@Keep
public enum MTIKSmartOptimizeType {
    /**
     * Ordinal 0; scene, people, food, plant, animal and item categories follow in order.
     */
    MTIKSmartOptimizeTypeNatural,
    MTIKSmartOptimizeTypeNightView,
    MTIKSmartOptimizeTypeArchitecture,
    MTIKSmartOptimizeTypeIndoor,
    MTIKSmartOptimizeTypeOutdoor,
    MTIKSmartOptimizeTypeMale,
    MTIKSmartOptimizeTypeFemale,
    MTIKSmartOptimizeTypeChild,
    MTIKSmartOptimizeTypeOldMan,
    MTIKSmartOptimizeTypeGrouphoto,
    MTIKSmartOptimizeTypePeople,
    MTIKSmartOptimizeTypeChineseFood,
    MTIKSmartOptimizeTypeWesternFood,
    MTIKSmartOptimizeTypeBarbecue,
    MTIKSmartOptimizeTypeBaking,
    MTIKSmartOptimizeTypeDessert,
    MTIKSmartOptimizeTypeFruit,
    MTIKSmartOptimizeTypeSnacks,
    MTIKSmartOptimizeTypeDrink,
    MTIKSmartOptimizeTypeOtherFood,
    MTIKSmartOptimizeTypeGeneralPlant,
    MTIKSmartOptimizeTypeFlower,
    MTIKSmartOptimizeTypeVegetable,
    MTIKSmartOptimizeTypeOtherPlant,
    MTIKSmartOptimizeTypePet,
    MTIKSmartOptimizeTypeGeneralAnimal,
    MTIKSmartOptimizeTypeOtherAnimal,
    MTIKSmartOptimizeTypePaper,
    MTIKSmartOptimizeTypeApparel,
    MTIKSmartOptimizeTypeFurniture,
    MTIKSmartOptimizeTypeTransportation,
    MTIKSmartOptimizeTypeMusicalInstrument,
    MTIKSmartOptimizeTypeGeneralItem,
    MTIKSmartOptimizeTypeCosmetic,
    MTIKSmartOptimizeTypeSkinCareProduct,
    MTIKSmartOptimizeTypeTwoPerson,
    MTIKSmartOptimizeTypeMultiplePerson,
    MTIKSmartOptimizeTypeTwoMale,
    MTIKSmartOptimizeTypeMultipleMale,
    MTIKSmartOptimizeTypeTwoGirl,
    MTIKSmartOptimizeTypeMultipleGirl,
    // 截屏
    MTIKSmartOptimizeTypeProductScreenShot,
    MTIKSmartOptimizeTypeChatScreenShot,
    MTIKSmartOptimizeTypePhoneScreenShot,
    MTIKSmartOptimizeTypeAppScreenShot,
    /**
     * ImageRepair through ColorEnhancement come after the screenshot group, at ordinals 45 to 49.
     */
    MTIKSmartOptimizeTypeImageRepair,
    MTIKSmartOptimizeTypeAColorCast,
    MTIKSmartOptimizeTypeSmartExposure,
    MTIKSmartOptimizeTypeAutoDefog,
    MTIKSmartOptimizeTypeColorEnhancement,
    /**
     * Ordinal 50, equal to the number of real categories before it.
     */
    MTIKSmartOptimizeTypeNum
}
