package com.talralor.genme;

/**
 * Attribute resource IDs, one int per theme attribute, looked up by name from layouts and styles
 * and by these constants from code. Each value must match the entry with the same name in the
 * attribute table packaged with the app, so values are not edited by hand. Every field is a static
 * final int with a constant initializer, which makes it a compile-time constant that Java copies
 * into each class using it. If the IDs change, every user must be recompiled.
 */
public final class R$attr {
    /**
     * Each ID reads as 0xPPTTEEEE: package byte 0x7f, type byte 0x04 (shared by every entry in
     * this class) and a 16-bit entry index. Here the index is 0x0446 = 1094. The indices run
     * without gaps from 0x0446 to 0x053c, which is 246 steps and 247 fields. Adding, removing or
     * renaming any attribute that sorts before another shifts that later attribute's ID.
     */
    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_start_color = 0x7f040446;
    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_type = 0x7f040447;
    /**
     * Gradient colors are stored as five sibling attributes sharing one stem: _angle,
     * _center_color, _end_color, _start_color and _type. They sit in that alphabetical order, so
     * within a group the IDs count up by one in that order. A view reading a gradient needs all
     * five, looked up by their own constants rather than by offsets from the first.
     */
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_angle = 0x7f040448;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_center_color = 0x7f040449;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_end_color = 0x7f04044a;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_start_color = 0x7f04044b;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_type = 0x7f04044c;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_angle = 0x7f04044d;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_center_color = 0x7f04044e;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_end_color = 0x7f04044f;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_start_color = 0x7f040450;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_type = 0x7f040451;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_angle = 0x7f040452;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_center_color = 0x7f040453;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_end_color = 0x7f040454;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_start_color = 0x7f040455;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_type = 0x7f040456;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_angle = 0x7f040457;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_center_color = 0x7f040458;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_end_color = 0x7f040459;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_start_color = 0x7f04045a;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_type = 0x7f04045b;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_angle = 0x7f04045c;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_center_color = 0x7f04045d;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_end_color = 0x7f04045e;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_start_color = 0x7f04045f;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_type = 0x7f040460;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_angle = 0x7f040461;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_center_color = 0x7f040462;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_end_color = 0x7f040463;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_start_color = 0x7f040464;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_type = 0x7f040465;
    public static final int mtsub_color_backgroundFixedBanner_angle = 0x7f040466;
    public static final int mtsub_color_backgroundFixedBanner_center_color = 0x7f040467;
    public static final int mtsub_color_backgroundFixedBanner_end_color = 0x7f040468;
    public static final int mtsub_color_backgroundFixedBanner_start_color = 0x7f040469;
    public static final int mtsub_color_backgroundFixedBanner_type = 0x7f04046a;
    public static final int mtsub_color_backgroundFixedSheet = 0x7f04046b;
    public static final int mtsub_color_backgroundGreyBackground = 0x7f04046c;
    public static final int mtsub_color_backgroundIconSymbol = 0x7f04046d;
    public static final int mtsub_color_backgroundImageHolder = 0x7f04046e;
    public static final int mtsub_color_backgroundInputBox = 0x7f04046f;
    public static final int mtsub_color_backgroundMainBadge = 0x7f040470;
    public static final int mtsub_color_backgroundMask = 0x7f040471;
    public static final int mtsub_color_backgroundMaskOverlay = 0x7f040472;
    public static final int mtsub_color_backgroundMeidouButton_angle = 0x7f040473;
    public static final int mtsub_color_backgroundMeidouButton_center_color = 0x7f040474;
    public static final int mtsub_color_backgroundMeidouButton_end_color = 0x7f040475;
    public static final int mtsub_color_backgroundMeidouButton_start_color = 0x7f040476;
    public static final int mtsub_color_backgroundMeidouButton_type = 0x7f040477;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_angle = 0x7f040478;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_center_color = 0x7f040479;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_end_color = 0x7f04047a;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_start_color = 0x7f04047b;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_type = 0x7f04047c;
    public static final int mtsub_color_backgroundMeidouCheckboxSelected = 0x7f04047d;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_angle = 0x7f04047e;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_center_color = 0x7f04047f;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_end_color = 0x7f040480;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_start_color = 0x7f040481;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_type = 0x7f040482;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_angle = 0x7f040483;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_center_color = 0x7f040484;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_end_color = 0x7f040485;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_start_color = 0x7f040486;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_type = 0x7f040487;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_angle = 0x7f040488;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_center_color = 0x7f040489;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_end_color = 0x7f04048a;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_start_color = 0x7f04048b;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_type = 0x7f04048c;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_angle = 0x7f04048d;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_center_color = 0x7f04048e;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_end_color = 0x7f04048f;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_start_color = 0x7f040490;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_type = 0x7f040491;
    public static final int mtsub_color_backgroundMeidouTips = 0x7f040492;
    public static final int mtsub_color_backgroundModalPrimary = 0x7f040493;
    public static final int mtsub_color_backgroundMultiSdkMask_angle = 0x7f040494;
    public static final int mtsub_color_backgroundMultiSdkMask_center_color = 0x7f040495;
    public static final int mtsub_color_backgroundMultiSdkMask_end_color = 0x7f040496;
    public static final int mtsub_color_backgroundMultiSdkMask_start_color = 0x7f040497;
    public static final int mtsub_color_backgroundMultiSdkMask_type = 0x7f040498;
    public static final int mtsub_color_backgroundNeutralBadge = 0x7f040499;
    public static final int mtsub_color_backgroundOnSecondary = 0x7f04049a;
    public static final int mtsub_color_backgroundPagePrimary = 0x7f04049b;
    /**
     * Attribute names are case-sensitive, so this name and the one at 0x7f0404a0 below, which
     * differ only in the case of one letter, are two distinct attributes with distinct IDs. A
     * style that sets one does not set the other.
     */
    public static final int mtsub_color_backgroundPopUp = 0x7f04049c;
    public static final int mtsub_color_backgroundPopUpButtonMain = 0x7f04049d;
    public static final int mtsub_color_backgroundPopUpButtondSecondary = 0x7f04049e;
    public static final int mtsub_color_backgroundPopUpCard = 0x7f04049f;
    /**
     * Distinct from the attribute at 0x7f04049c above despite the near-identical name. It also
     * sorts after the entries whose names continue with an uppercase letter, because ordering is
     * by character code and 'U' (0x55) comes before 'u' (0x75).
     */
    public static final int mtsub_color_backgroundPopup = 0x7f0404a0;
    public static final int mtsub_color_backgroundPopupButtonPrimary_angle = 0x7f0404a1;
    public static final int mtsub_color_backgroundPopupButtonPrimary_center_color = 0x7f0404a2;
    public static final int mtsub_color_backgroundPopupButtonPrimary_end_color = 0x7f0404a3;
    public static final int mtsub_color_backgroundPopupButtonPrimary_start_color = 0x7f0404a4;
    public static final int mtsub_color_backgroundPopupButtonPrimary_type = 0x7f0404a5;
    public static final int mtsub_color_backgroundPopupButtonSecondary = 0x7f0404a6;
    public static final int mtsub_color_backgroundPopupPrimary = 0x7f0404a7;
    public static final int mtsub_color_backgroundPricePackage = 0x7f0404a8;
    public static final int mtsub_color_backgroundPricePackageBannerOff_angle = 0x7f0404a9;
    public static final int mtsub_color_backgroundPricePackageBannerOff_center_color = 0x7f0404aa;
    public static final int mtsub_color_backgroundPricePackageBannerOff_end_color = 0x7f0404ab;
    public static final int mtsub_color_backgroundPricePackageBannerOff_start_color = 0x7f0404ac;
    public static final int mtsub_color_backgroundPricePackageBannerOff_type = 0x7f0404ad;
    public static final int mtsub_color_backgroundPricePackageBannerOn_angle = 0x7f0404ae;
    public static final int mtsub_color_backgroundPricePackageBannerOn_center_color = 0x7f0404af;
    public static final int mtsub_color_backgroundPricePackageBannerOn_end_color = 0x7f0404b0;
    public static final int mtsub_color_backgroundPricePackageBannerOn_start_color = 0x7f0404b1;
    public static final int mtsub_color_backgroundPricePackageBannerOn_type = 0x7f0404b2;
    public static final int mtsub_color_backgroundPricePackageCountDown_angle = 0x7f0404b3;
    public static final int mtsub_color_backgroundPricePackageCountDown_center_color = 0x7f0404b4;
    public static final int mtsub_color_backgroundPricePackageCountDown_end_color = 0x7f0404b5;
    public static final int mtsub_color_backgroundPricePackageCountDown_start_color = 0x7f0404b6;
    public static final int mtsub_color_backgroundPricePackageCountDown_type = 0x7f0404b7;
    /**
     * A stem can exist both as a single color attribute and as the stem of a gradient group. The
     * bare name sorts before its suffixed siblings because it is a prefix of them, so it takes the
     * lower ID: 0x7f0404b8 here, with the group starting at 0x7f0404b9. The bare attribute and the
     * gradient group are separate attributes and do not fall back to each other.
     */
    public static final int mtsub_color_backgroundPricePackageSelected = 0x7f0404b8;
    public static final int mtsub_color_backgroundPricePackageSelected_angle = 0x7f0404b9;
    public static final int mtsub_color_backgroundPricePackageSelected_center_color = 0x7f0404ba;
    public static final int mtsub_color_backgroundPricePackageSelected_end_color = 0x7f0404bb;
    public static final int mtsub_color_backgroundPricePackageSelected_start_color = 0x7f0404bc;
    public static final int mtsub_color_backgroundPricePackageSelected_type = 0x7f0404bd;
    public static final int mtsub_color_backgroundPricePackageUnselected = 0x7f0404be;
    public static final int mtsub_color_backgroundPrimary = 0x7f0404bf;
    public static final int mtsub_color_backgroundSecondary = 0x7f0404c0;
    /**
     * The same stem again serves both as a single attribute at 0x7f0404c1 and as a five-attribute
     * gradient group from 0x7f0404c2 to 0x7f0404c6. Code that wants the solid form must use this
     * constant, not the group.
     */
    public static final int mtsub_color_backgroundSecondaryBadge = 0x7f0404c1;
    public static final int mtsub_color_backgroundSecondaryBadge_angle = 0x7f0404c2;
    public static final int mtsub_color_backgroundSecondaryBadge_center_color = 0x7f0404c3;
    public static final int mtsub_color_backgroundSecondaryBadge_end_color = 0x7f0404c4;
    public static final int mtsub_color_backgroundSecondaryBadge_start_color = 0x7f0404c5;
    public static final int mtsub_color_backgroundSecondaryBadge_type = 0x7f0404c6;
    public static final int mtsub_color_backgroundSegmentedControlBase = 0x7f0404c7;
    public static final int mtsub_color_backgroundSegmentedControlSelected = 0x7f0404c8;
    public static final int mtsub_color_backgroundSkeletonDiagram = 0x7f0404c9;
    public static final int mtsub_color_backgroundSkeletonShining_angle = 0x7f0404ca;
    public static final int mtsub_color_backgroundSkeletonShining_center_color = 0x7f0404cb;
    public static final int mtsub_color_backgroundSkeletonShining_end_color = 0x7f0404cc;
    public static final int mtsub_color_backgroundSkeletonShining_start_color = 0x7f0404cd;
    public static final int mtsub_color_backgroundSkeletonShining_type = 0x7f0404ce;
    public static final int mtsub_color_backgroundSuccess = 0x7f0404cf;
    public static final int mtsub_color_backgroundSwitchHandle = 0x7f0404d0;
    public static final int mtsub_color_backgroundSwitchOff_angle = 0x7f0404d1;
    public static final int mtsub_color_backgroundSwitchOff_center_color = 0x7f0404d2;
    public static final int mtsub_color_backgroundSwitchOff_end_color = 0x7f0404d3;
    public static final int mtsub_color_backgroundSwitchOff_start_color = 0x7f0404d4;
    public static final int mtsub_color_backgroundSwitchOff_type = 0x7f0404d5;
    public static final int mtsub_color_backgroundSwitchOn_angle = 0x7f0404d6;
    public static final int mtsub_color_backgroundSwitchOn_center_color = 0x7f0404d7;
    public static final int mtsub_color_backgroundSwitchOn_end_color = 0x7f0404d8;
    public static final int mtsub_color_backgroundSwitchOn_start_color = 0x7f0404d9;
    public static final int mtsub_color_backgroundSwitchOn_type = 0x7f0404da;
    public static final int mtsub_color_backgroundTabOnPrimary = 0x7f0404db;
    public static final int mtsub_color_backgroundTagPrimary_angle = 0x7f0404dc;
    public static final int mtsub_color_backgroundTagPrimary_center_color = 0x7f0404dd;
    public static final int mtsub_color_backgroundTagPrimary_end_color = 0x7f0404de;
    public static final int mtsub_color_backgroundTagPrimary_start_color = 0x7f0404df;
    public static final int mtsub_color_backgroundTagPrimary_type = 0x7f0404e0;
    public static final int mtsub_color_backgroundTertiary = 0x7f0404e1;
    public static final int mtsub_color_backgroundTips = 0x7f0404e2;
    public static final int mtsub_color_backgroundTitleNavigation = 0x7f0404e3;
    public static final int mtsub_color_backgroundToast = 0x7f0404e4;
    /**
     * Order is by raw character code, so every camel-case name continuing with an uppercase letter
     * (0x41 to 0x5A) comes before the names continuing with an underscore (0x5F). That is why the
     * background_ entries start only after this one.
     */
    public static final int mtsub_color_backgroundWarnining = 0x7f0404e5;
    /**
     * First of the underscore-separated background names. From here to 0x7f0404fa they keep to
     * their own alphabetical order, independent of the camel-case block above.
     */
    public static final int mtsub_color_background_button_ghost = 0x7f0404e6;
    public static final int mtsub_color_background_button_onBanner = 0x7f0404e7;
    public static final int mtsub_color_background_button_primary = 0x7f0404e8;
    public static final int mtsub_color_background_button_secondary = 0x7f0404e9;
    public static final int mtsub_color_background_cardPrimary = 0x7f0404ea;
    public static final int mtsub_color_background_carousel_selected = 0x7f0404eb;
    public static final int mtsub_color_background_carousel_unselected = 0x7f0404ec;
    public static final int mtsub_color_background_checkboxPricePackageSelected = 0x7f0404ed;
    public static final int mtsub_color_background_closeOnImg = 0x7f0404ee;
    public static final int mtsub_color_background_imageHolder = 0x7f0404ef;
    /**
     * This underscore name and the camel-case one at 0x7f040471 are unrelated attributes with
     * separate IDs. Theming one leaves the other unset.
     */
    public static final int mtsub_color_background_mask = 0x7f0404f0;
    public static final int mtsub_color_background_pagePrimary = 0x7f0404f1;
    public static final int mtsub_color_background_popup_button_primary = 0x7f0404f2;
    public static final int mtsub_color_background_popup_button_secondary = 0x7f0404f3;
    public static final int mtsub_color_background_popup_primary = 0x7f0404f4;
    public static final int mtsub_color_background_pricePackage_selected = 0x7f0404f5;
    public static final int mtsub_color_background_pricePackage_unselected = 0x7f0404f6;
    public static final int mtsub_color_background_skeleton = 0x7f0404f7;
    public static final int mtsub_color_background_skeletonShining = 0x7f0404f8;
    public static final int mtsub_color_background_tag_primary = 0x7f0404f9;
    public static final int mtsub_color_background_toast = 0x7f0404fa;
    /**
     * Digits in names sort as characters, not numbers. So Main11010 comes first, Main1101100 lands
     * between Main110110 and Main110120, and the last in numeric order is not the last ID.
     */
    public static final int mtsub_color_baseBaseMain11010 = 0x7f0404fb;
    public static final int mtsub_color_baseBaseMain110110 = 0x7f0404fc;
    public static final int mtsub_color_baseBaseMain1101100 = 0x7f0404fd;
    public static final int mtsub_color_baseBaseMain110120 = 0x7f0404fe;
    public static final int mtsub_color_baseBaseMain110130 = 0x7f0404ff;
    public static final int mtsub_color_baseBaseMain110140 = 0x7f040500;
    public static final int mtsub_color_baseBaseMain110150 = 0x7f040501;
    public static final int mtsub_color_baseBaseMain110160 = 0x7f040502;
    public static final int mtsub_color_baseBaseMain110170 = 0x7f040503;
    public static final int mtsub_color_baseBaseMain110180 = 0x7f040504;
    public static final int mtsub_color_baseBaseMain110190 = 0x7f040505;
    /**
     * Same character-wise ordering. Black10 (0x7f040506) is followed by Black100 (0x7f040507),
     * then Black15. Code must never compute one of these IDs from a neighbor or from the number in
     * the name.
     */
    public static final int mtsub_color_baseBlack10 = 0x7f040506;
    public static final int mtsub_color_baseBlack100 = 0x7f040507;
    public static final int mtsub_color_baseBlack15 = 0x7f040508;
    public static final int mtsub_color_baseBlack20 = 0x7f040509;
    public static final int mtsub_color_baseBlack25 = 0x7f04050a;
    public static final int mtsub_color_baseBlack30 = 0x7f04050b;
    public static final int mtsub_color_baseBlack35 = 0x7f04050c;
    public static final int mtsub_color_baseBlack40 = 0x7f04050d;
    public static final int mtsub_color_baseBlack45 = 0x7f04050e;
    /**
     * Black5 sorts after Black45 and before Black50, since '5' is compared to '4' and '5' at the
     * same position. Likewise Black8 lands between Black75 and Black80.
     */
    public static final int mtsub_color_baseBlack5 = 0x7f04050f;
    public static final int mtsub_color_baseBlack50 = 0x7f040510;
    public static final int mtsub_color_baseBlack55 = 0x7f040511;
    public static final int mtsub_color_baseBlack60 = 0x7f040512;
    public static final int mtsub_color_baseBlack65 = 0x7f040513;
    public static final int mtsub_color_baseBlack70 = 0x7f040514;
    public static final int mtsub_color_baseBlack75 = 0x7f040515;
    public static final int mtsub_color_baseBlack8 = 0x7f040516;
    public static final int mtsub_color_baseBlack80 = 0x7f040517;
    public static final int mtsub_color_baseBlack85 = 0x7f040518;
    public static final int mtsub_color_baseBlack90 = 0x7f040519;
    public static final int mtsub_color_baseBlack95 = 0x7f04051a;
    public static final int mtsub_color_baseBlueLight50 = 0x7f04051b;
    public static final int mtsub_color_baseBrandPrimary20 = 0x7f04051c;
    /**
     * Names sharing a prefix sort shortest first, so BrandPrimary20 precedes the variants that
     * extend it. Each variant is a separate attribute; none falls back to the base one.
     */
    public static final int mtsub_color_baseBrandPrimary20Wink = 0x7f04051d;
    public static final int mtsub_color_baseBrandPrimary20Winkit = 0x7f04051e;
    public static final int mtsub_color_baseCutoutGradient_angle = 0x7f04051f;
    public static final int mtsub_color_baseCutoutGradient_center_color = 0x7f040520;
    public static final int mtsub_color_baseCutoutGradient_end_color = 0x7f040521;
    public static final int mtsub_color_baseCutoutGradient_start_color = 0x7f040522;
    public static final int mtsub_color_baseCutoutGradient_type = 0x7f040523;
    public static final int mtsub_color_baseFadeOutEndBlack_angle = 0x7f040524;
    public static final int mtsub_color_baseFadeOutEndBlack_center_color = 0x7f040525;
    public static final int mtsub_color_baseFadeOutEndBlack_end_color = 0x7f040526;
    public static final int mtsub_color_baseFadeOutEndBlack_start_color = 0x7f040527;
    public static final int mtsub_color_baseFadeOutEndBlack_type = 0x7f040528;
    public static final int mtsub_color_baseFadeOutTopBlack_angle = 0x7f040529;
    public static final int mtsub_color_baseFadeOutTopBlack_center_color = 0x7f04052a;
    public static final int mtsub_color_baseFadeOutTopBlack_end_color = 0x7f04052b;
    public static final int mtsub_color_baseFadeOutTopBlack_start_color = 0x7f04052c;
    public static final int mtsub_color_baseFadeOutTopBlack_type = 0x7f04052d;
    /**
     * As with the black scale, Gold100 (0x7f04052f) sits between Gold10 and Gold20 because of
     * character-wise ordering.
     */
    public static final int mtsub_color_baseGold10 = 0x7f04052e;
    public static final int mtsub_color_baseGold100 = 0x7f04052f;
    public static final int mtsub_color_baseGold20 = 0x7f040530;
    public static final int mtsub_color_baseGold30 = 0x7f040531;
    public static final int mtsub_color_baseGold40 = 0x7f040532;
    public static final int mtsub_color_baseGold50 = 0x7f040533;
    public static final int mtsub_color_baseGold60 = 0x7f040534;
    public static final int mtsub_color_baseGold70 = 0x7f040535;
    public static final int mtsub_color_baseGold80 = 0x7f040536;
    public static final int mtsub_color_baseGold90 = 0x7f040537;
    /**
     * Gradient groups under the base prefix follow the same five-attribute layout as the
     * background ones. This group's _type ends the range at 0x7f04053c.
     */
    public static final int mtsub_color_baseGoldGradient1_angle = 0x7f040538;
    public static final int mtsub_color_baseGoldGradient1_center_color = 0x7f040539;
    public static final int mtsub_color_baseGoldGradient1_end_color = 0x7f04053a;
    public static final int mtsub_color_baseGoldGradient1_start_color = 0x7f04053b;
    public static final int mtsub_color_baseGoldGradient1_type = 0x7f04053c;

}
