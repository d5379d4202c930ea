package com.talralor.genme.edit;

/**
 * Attribute resources.
 */
public final class R$attr {

    /**
     * mtsub_color_baseMain160
     */
    public static final int mtsub_color_baseMain160 = 2130970189;

    /**
     * mtsub_color_baseTipsBackgroundDark
     */
    public static final int mtsub_color_baseTipsBackgroundDark = 2130970229;

    /**
     * mtsub_color_baseTipsBackgroundLight
     */
    public static final int mtsub_color_baseTipsBackgroundLight = 2130970230;

    /**
     * mtsub_color_baseMeidou15
     */
    public static final int mtsub_color_baseMeidou15 = 2130970192;

    /**
     * mtsub_color_baseMeidouMain80Dark
     */
    public static final int mtsub_color_baseMeidouMain80Dark = 2130970203;

    /**
     * mtsub_color_baseMeidouMain70
     */
    public static final int mtsub_color_baseMeidouMain70 = 2130970200;

    /**
     * mtsub_color_baseNeutral45
     */
    public static final int mtsub_color_baseNeutral45 = 2130970216;

    /**
     * mtsub_color_baseMeidouMain90Dark
     */
    public static final int mtsub_color_baseMeidouMain90Dark = 2130970205;

    /**
     * mtsub_color_baseNeutral10
     */
    public static final int mtsub_color_baseNeutral10 = 2130970208;

    /**
     * mtsub_color_basePinkOpacity10
     */
    public static final int mtsub_color_basePinkOpacity10 = 2130970228;

    /**
     * mtsub_color_baseMeidouMain90
     */
    public static final int mtsub_color_baseMeidouMain90 = 2130970204;

    /**
     * mtsub_color_baseMeidouMain80
     */
    public static final int mtsub_color_baseMeidouMain80 = 2130970202;

    /**
     * mtsub_color_baseMeidouMain60Dark
     */
    public static final int mtsub_color_baseMeidouMain60Dark = 2130970199;

    /**
     * mtsub_color_baseWhite60
     */
    public static final int mtsub_color_baseWhite60 = 2130970247;

    /**
     * mtsub_color_baseWhite8
     */
    public static final int mtsub_color_baseWhite8 = 2130970251;

    /**
     * mtsub_color_baseMeidouMain40
     */
    public static final int mtsub_color_baseMeidouMain40 = 2130970195;

    /**
     * mtsub_color_baseWhite20
     */
    public static final int mtsub_color_baseWhite20 = 2130970236;

    /**
     * mtsub_color_baseWhite85
     */
    public static final int mtsub_color_baseWhite85 = 2130970253;

    /**
     * mtsub_color_baseMeidouMain70Dark
     */
    public static final int mtsub_color_baseMeidouMain70Dark = 2130970201;

    /**
     * mtsub_color_baseWhite90
     */
    public static final int mtsub_color_baseWhite90 = 2130970254;

    /**
     * mtsub_color_baseNeutral70
     */
    public static final int mtsub_color_baseNeutral70 = 2130970222;

    /**
     * mtsub_color_baseWhite50
     */
    public static final int mtsub_color_baseWhite50 = 2130970244;

    /**
     * mtsub_color_baseNeutral95
     */
    public static final int mtsub_color_baseNeutral95 = 2130970227;

    /**
     * mtsub_color_baseMeidouMain60
     */
    public static final int mtsub_color_baseMeidouMain60 = 2130970198;

    /**
     * mtsub_color_baseWhite6
     */
    public static final int mtsub_color_baseWhite6 = 2130970246;

    /**
     * mtsub_color_strokeAvatarBorder
     */
    public static final int mtsub_color_strokeAvatarBorder = 2130970460;

    /**
     * mtsub_color_baseNeutral90
     */
    public static final int mtsub_color_baseNeutral90 = 2130970226;

    /**
     * mtsub_color_baseNeutral20
     */
    public static final int mtsub_color_baseNeutral20 = 2130970211;

    /**
     * mtsub_color_baseNeutral60
     */
    public static final int mtsub_color_baseNeutral60 = 2130970220;

    /**
     * mtsub_color_baseMain180
     */
    public static final int mtsub_color_baseMain180 = 2130970190;

    /**
     * mtsub_color_baseWhite70
     */
    public static final int mtsub_color_baseWhite70 = 2130970249;

    /**
     * mtsub_color_baseWhite10
     */
    public static final int mtsub_color_baseWhite10 = 2130970232;

    /**
     * mtsub_color_baseWhite95
     */
    public static final int mtsub_color_baseWhite95 = 2130970255;

    /**
     * mtsub_color_baseNeutral65
     */
    public static final int mtsub_color_baseNeutral65 = 2130970221;

    /**
     * mtsub_color_baseWinkit100
     */
    public static final int mtsub_color_baseWinkit100 = 2130970257;

    /**
     * mtsub_color_baseWhite35
     */
    public static final int mtsub_color_baseWhite35 = 2130970239;

    /**
     * mtsub_color_baseWhite25
     */
    public static final int mtsub_color_baseWhite25 = 2130970237;

    /**
     * mtsub_color_baseMeidou15Dark
     */
    public static final int mtsub_color_baseMeidou15Dark = 2130970193;

    /**
     * mtsub_color_baseWhite80
     */
    public static final int mtsub_color_baseWhite80 = 2130970252;

    /**
     * mtsub_color_baseNeutral55
     */
    public static final int mtsub_color_baseNeutral55 = 2130970219;

    /**
     * mtsub_color_baseMeidouMain50
     */
    public static final int mtsub_color_baseMeidouMain50 = 2130970196;

    /**
     * mtsub_color_baseWhite75
     */
    public static final int mtsub_color_baseWhite75 = 2130970250;

    /**
     * mtsub_color_baseNeutral85
     */
    public static final int mtsub_color_baseNeutral85 = 2130970225;

    /**
     * mtsub_color_baseNeutral0
     */
    public static final int mtsub_color_baseNeutral0 = 2130970206;

    /**
     * mtsub_color_baseMain190
     */
    public static final int mtsub_color_baseMain190 = 2130970191;

    /**
     * mtsub_color_baseWhite30
     */
    public static final int mtsub_color_baseWhite30 = 2130970238;

    /**
     * mtsub_color_baseWhite100
     */
    public static final int mtsub_color_baseWhite100 = 2130970233;

    /**
     * mtsub_color_baseWhite45
     */
    public static final int mtsub_color_baseWhite45 = 2130970242;

    /**
     * mtsub_color_baseNeutral15
     */
    public static final int mtsub_color_baseNeutral15 = 2130970210;

    /**
     * mtsub_color_baseNeutral50
     */
    public static final int mtsub_color_baseNeutral50 = 2130970218;

    /**
     * mtsub_color_baseNeutral5
     */
    public static final int mtsub_color_baseNeutral5 = 2130970217;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_angle
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_angle = 2130970389;

    /**
     * mtsub_color_contentTertiary
     */
    public static final int mtsub_color_contentTertiary = 2130970402;

    /**
     * mtsub_color_contentVipCardDot
     */
    public static final int mtsub_color_contentVipCardDot = 2130970408;

    /**
     * mtsub_color_content_memberStatus
     */
    public static final int mtsub_color_content_memberStatus = 2130970430;

    /**
     * mtsub_color_contentCreditCornerBadge
     */
    public static final int mtsub_color_contentCreditCornerBadge = 2130970318;

    /**
     * mtsub_color_contentCloseArrow
     */
    public static final int mtsub_color_contentCloseArrow = 2130970309;

    /**
     * mtsub_color_contentCheckboxPricePackageSelected
     */
    public static final int mtsub_color_contentCheckboxPricePackageSelected = 2130970307;

    /**
     * mtsub_color_contentClose
     */
    public static final int mtsub_color_contentClose = 2130970308;

    /**
     * mtsub_color_contentNeutralBadge
     */
    public static final int mtsub_color_contentNeutralBadge = 2130970341;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_start_color
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_start_color = 2130970359;

    /**
     * mtsub_color_contentStatusBar
     */
    public static final int mtsub_color_contentStatusBar = 2130970400;

    /**
     * mtsub_color_contentSegmentedControlSelected
     */
    public static final int mtsub_color_contentSegmentedControlSelected = 2130970385;

    /**
     * mtsub_color_contentPricePackageSwitchOff_end_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_end_color = 2130970372;

    /**
     * mtsub_color_contentMeidouButtonMain
     */
    public static final int mtsub_color_contentMeidouButtonMain = 2130970334;

    /**
     * mtsub_color_contentCornerBadge
     */
    public static final int mtsub_color_contentCornerBadge = 2130970314;

    /**
     * mtsub_color_contentPricePackageBanner
     */
    public static final int mtsub_color_contentPricePackageBanner = 2130970353;

    /**
     * mtsub_color_contentMeidouLink
     */
    public static final int mtsub_color_contentMeidouLink = 2130970338;

    /**
     * mtsub_color_contentSecondary
     */
    public static final int mtsub_color_contentSecondary = 2130970383;

    /**
     * mtsub_color_content_descriptionLabel
     */
    public static final int mtsub_color_content_descriptionLabel = 2130970418;

    /**
     * mtsub_color_contentSegmentedControlUnselectedText
     */
    public static final int mtsub_color_contentSegmentedControlUnselectedText = 2130970388;

    /**
     * mtsub_color_contentStateDiagram_start_color
     */
    public static final int mtsub_color_contentStateDiagram_start_color = 2130970398;

    /**
     * mtsub_color_contentPopUpTertiary
     */
    public static final int mtsub_color_contentPopUpTertiary = 2130970347;

    /**
     * mtsub_color_contentAdditionalGiftText
     */
    public static final int mtsub_color_contentAdditionalGiftText = 2130970278;

    /**
     * mtsub_color_contentMeidouTips
     */
    public static final int mtsub_color_contentMeidouTips = 2130970340;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_end_color
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_end_color = 2130970391;

    /**
     * mtsub_color_content_infoList_titleSecondary
     */
    public static final int mtsub_color_content_infoList_titleSecondary = 2130970426;

    /**
     * mtsub_color_contentPricePackage
     */
    public static final int mtsub_color_contentPricePackage = 2130970352;

    /**
     * mtsub_color_brandPrimary90
     */
    public static final int mtsub_color_brandPrimary90 = 2130970277;

    /**
     * mtsub_color_contentCheckBoxSelected_center_color
     */
    public static final int mtsub_color_contentCheckBoxSelected_center_color = 2130970303;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_start_color
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_start_color = 2130970392;

    /**
     * mtsub_color_contentPricePackageSelected
     */
    public static final int mtsub_color_contentPricePackageSelected = 2130970369;

    /**
     * mtsub_color_content_bannerTitle
     */
    public static final int mtsub_color_content_bannerTitle = 2130970410;

    /**
     * mtsub_color_contentCarouselSelected
     */
    public static final int mtsub_color_contentCarouselSelected = 2130970299;

    /**
     * mtsub_color_contentPopUpCornerClose
     */
    public static final int mtsub_color_contentPopUpCornerClose = 2130970344;

    /**
     * mtsub_color_blackOpacity100
     */
    public static final int mtsub_color_blackOpacity100 = 2130970260;

    /**
     * mtsub_color_contentBanner
     */
    public static final int mtsub_color_contentBanner = 2130970279;

    /**
     * mtsub_color_neutral5
     */
    public static final int mtsub_color_neutral5 = 2130970450;

    /**
     * mtsub_color_content_checkboxPricePackageSelected
     */
    public static final int mtsub_color_content_checkboxPricePackageSelected = 2130970415;

    /**
     * mtsub_color_contentDescriptionBadge
     */
    public static final int mtsub_color_contentDescriptionBadge = 2130970320;

    /**
     * mtsub_color_contentCheckBoxSelected
     */
    public static final int mtsub_color_contentCheckBoxSelected = 2130970301;

    /**
     * mtsub_color_contentIconOnColor
     */
    public static final int mtsub_color_contentIconOnColor = 2130970329;

    /**
     * mtsub_color_contentCloseTranparent
     */
    public static final int mtsub_color_contentCloseTranparent = 2130970312;

    /**
     * mtsub_color_contentLink
     */
    public static final int mtsub_color_contentLink = 2130970330;

    /**
     * mtsub_color_contentLinkTertiary
     */
    public static final int mtsub_color_contentLinkTertiary = 2130970332;

    /**
     * mtsub_color_strokeButtonMain_start_color
     */
    public static final int mtsub_color_strokeButtonMain_start_color = 2130970465;

    /**
     * mtsub_color_contentDefaultAvatar
     */
    public static final int mtsub_color_contentDefaultAvatar = 2130970319;

    /**
     * mtsub_color_blackOpacity40
     */
    public static final int mtsub_color_blackOpacity40 = 2130970263;

    /**
     * mtsub_color_brandPrimary30
     */
    public static final int mtsub_color_brandPrimary30 = 2130970271;

    /**
     * mtsub_color_baseWarning
     */
    public static final int mtsub_color_baseWarning = 2130970231;

    /**
     * mtsub_color_contentDrillInTextSecondary
     */
    public static final int mtsub_color_contentDrillInTextSecondary = 2130970326;

    /**
     * mtsub_color_contentPricePackageCountDown
     */
    public static final int mtsub_color_contentPricePackageCountDown = 2130970354;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_type
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_type = 2130970360;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_center_color
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_center_color = 2130970469;

    /**
     * mtsub_color_contentVipCardSecondary
     */
    public static final int mtsub_color_contentVipCardSecondary = 2130970409;

    /**
     * mtsub_color_strokeButtonMain_end_color
     */
    public static final int mtsub_color_strokeButtonMain_end_color = 2130970464;

    /**
     * mtsub_color_content_infoList_titlePrimary
     */
    public static final int mtsub_color_content_infoList_titlePrimary = 2130970425;

    /**
     * mtsub_color_contentButtonSecondary
     */
    public static final int mtsub_color_contentButtonSecondary = 2130970296;

    /**
     * mtsub_color_brandPrimary70
     */
    public static final int mtsub_color_brandPrimary70 = 2130970275;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_type
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_type = 2130970393;

    /**
     * mtsub_color_neutral70
     */
    public static final int mtsub_color_neutral70 = 2130970453;

    /**
     * mtsub_color_strokeButtonMain_angle
     */
    public static final int mtsub_color_strokeButtonMain_angle = 2130970462;

    /**
     * mtsub_color_contentTopNavText
     */
    public static final int mtsub_color_contentTopNavText = 2130970406;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_center_color
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_center_color = 2130970357;

    /**
     * mtsub_color_blackOpacity20
     */
    public static final int mtsub_color_blackOpacity20 = 2130970261;

    /**
     * mtsub_color_contentCloseOnImg
     */
    public static final int mtsub_color_contentCloseOnImg = 2130970310;

    /**
     * mtsub_color_contentPopUpSecondary
     */
    public static final int mtsub_color_contentPopUpSecondary = 2130970346;

    /**
     * mtsub_color_content_link_tertiary
     */
    public static final int mtsub_color_content_link_tertiary = 2130970428;

    /**
     * mtsub_color_contentPricePackageSwitchOn_angle
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_angle = 2130970374;

    /**
     * mtsub_color_neutral93
     */
    public static final int mtsub_color_neutral93 = 2130970457;

    /**
     * mtsub_color_contentButtonOnBanner
     */
    public static final int mtsub_color_contentButtonOnBanner = 2130970292;

    /**
     * mtsub_color_contentCheckBoxSelected_angle
     */
    public static final int mtsub_color_contentCheckBoxSelected_angle = 2130970302;

    /**
     * mtsub_color_contentPricePackageSwitchOff
     */
    public static final int mtsub_color_contentPricePackageSwitchOff = 2130970370;

    /**
     * mtsub_color_content_drillIn_icon
     */
    public static final int mtsub_color_content_drillIn_icon = 2130970419;

    /**
     * mtsub_color_content_toast
     */
    public static final int mtsub_color_content_toast = 2130970442;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_end_color
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_end_color = 2130970470;

    /**
     * mtsub_color_content_infoList_labelPrimary
     */
    public static final int mtsub_color_content_infoList_labelPrimary = 2130970423;

    /**
     * mtsub_color_neutral40
     */
    public static final int mtsub_color_neutral40 = 2130970449;

    /**
     * mtsub_color_content_link_secondary
     */
    public static final int mtsub_color_content_link_secondary = 2130970427;

    /**
     * mtsub_color_contentStateDiagram_end_color
     */
    public static final int mtsub_color_contentStateDiagram_end_color = 2130970397;

    /**
     * mtsub_color_contentStateDiagram_center_color
     */
    public static final int mtsub_color_contentStateDiagram_center_color = 2130970396;

    /**
     * mtsub_color_neutral2
     */
    public static final int mtsub_color_neutral2 = 2130970446;

    /**
     * mtsub_color_contentLinkSecondary
     */
    public static final int mtsub_color_contentLinkSecondary = 2130970331;

    /**
     * mtsub_color_contentPricePackageHighlight_angle
     */
    public static final int mtsub_color_contentPricePackageHighlight_angle = 2130970361;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_angle
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_angle = 2130970468;

    /**
     * mtsub_color_neutral97
     */
    public static final int mtsub_color_neutral97 = 2130970459;

    /**
     * mtsub_color_contentToast
     */
    public static final int mtsub_color_contentToast = 2130970404;

    /**
     * mtsub_color_content_pricePackage_selectedLabel
     */
    public static final int mtsub_color_content_pricePackage_selectedLabel = 2130970436;

    /**
     * mtsub_color_baseNeutral30
     */
    public static final int mtsub_color_baseNeutral30 = 2130970213;

    /**
     * mtsub_color_brandPrimary80
     */
    public static final int mtsub_color_brandPrimary80 = 2130970276;

    /**
     * mtsub_color_contentMainBadge
     */
    public static final int mtsub_color_contentMainBadge = 2130970333;

    /**
     * mtsub_color_content_topNav_text
     */
    public static final int mtsub_color_content_topNav_text = 2130970444;

    /**
     * mtsub_color_brandPrimary50
     */
    public static final int mtsub_color_brandPrimary50 = 2130970273;

    /**
     * mtsub_color_contentSubscriptionIcon
     */
    public static final int mtsub_color_contentSubscriptionIcon = 2130970401;

    /**
     * mtsub_color_content_buttonOnProBanner
     */
    public static final int mtsub_color_content_buttonOnProBanner = 2130970411;

    /**
     * mtsub_color_baseYellow
     */
    public static final int mtsub_color_baseYellow = 2130970258;

    /**
     * mtsub_color_contentHint
     */
    public static final int mtsub_color_contentHint = 2130970328;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_end_color
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_end_color = 2130970358;

    /**
     * mtsub_color_contentBottomLogo
     */
    public static final int mtsub_color_contentBottomLogo = 2130970285;

    /**
     * mtsub_color_contentBannerTabSel
     */
    public static final int mtsub_color_contentBannerTabSel = 2130970282;

    /**
     * mtsub_color_content_button_primary
     */
    public static final int mtsub_color_content_button_primary = 2130970413;

    /**
     * mtsub_color_contentSegmentedControlUnselected
     */
    public static final int mtsub_color_contentSegmentedControlUnselected = 2130970387;

    /**
     * mtsub_color_contentStateDiagram
     */
    public static final int mtsub_color_contentStateDiagram = 2130970394;

    /**
     * mtsub_color_contentStateDiagram_angle
     */
    public static final int mtsub_color_contentStateDiagram_angle = 2130970395;

    /**
     * mtsub_color_strokeButtonMain
     */
    public static final int mtsub_color_strokeButtonMain = 2130970461;

    /**
     * mtsub_color_neutral10
     */
    public static final int mtsub_color_neutral10 = 2130970445;

    /**
     * mtsub_color_contentPricePackageHighlight_start_color
     */
    public static final int mtsub_color_contentPricePackageHighlight_start_color = 2130970364;

    /**
     * mtsub_color_contentMeidouIcon
     */
    public static final int mtsub_color_contentMeidouIcon = 2130970337;

    /**
     * mtsub_color_contentMeidouCornerBadgeSelected
     */
    public static final int mtsub_color_contentMeidouCornerBadgeSelected = 2130970335;

    /**
     * mtsub_color_brandPrimary10
     */
    public static final int mtsub_color_brandPrimary10 = 2130970269;

    /**
     * mtsub_color_contentPricePackageSwitchOn_end_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_end_color = 2130970376;

    /**
     * mtsub_color_strokeButtonManagement
     */
    public static final int mtsub_color_strokeButtonManagement = 2130970467;

    /**
     * mtsub_color_contentCornerBadgeUnselected
     */
    public static final int mtsub_color_contentCornerBadgeUnselected = 2130970315;

    /**
     * mtsub_color_contentDescriptionHighlight
     */
    public static final int mtsub_color_contentDescriptionHighlight = 2130970321;

    /**
     * mtsub_color_neutral95
     */
    public static final int mtsub_color_neutral95 = 2130970458;

    /**
     * mtsub_color_contentPopupButtonSecondary
     */
    public static final int mtsub_color_contentPopupButtonSecondary = 2130970349;

    /**
     * mtsub_color_baseNeutral40
     */
    public static final int mtsub_color_baseNeutral40 = 2130970215;

    /**
     * mtsub_color_contentTips
     */
    public static final int mtsub_color_contentTips = 2130970403;

    /**
     * mtsub_color_brandPrimary40
     */
    public static final int mtsub_color_brandPrimary40 = 2130970272;

    /**
     * mtsub_color_contentBannerTabUnsel
     */
    public static final int mtsub_color_contentBannerTabUnsel = 2130970283;

    /**
     * mtsub_color_neutral80
     */
    public static final int mtsub_color_neutral80 = 2130970454;

    /**
     * mtsub_color_contentButtonDisable
     */
    public static final int mtsub_color_contentButtonDisable = 2130970286;

    /**
     * mtsub_color_baseNeutral100
     */
    public static final int mtsub_color_baseNeutral100 = 2130970209;

    /**
     * mtsub_color_neutral20
     */
    public static final int mtsub_color_neutral20 = 2130970447;

    /**
     * mtsub_color_neutral90
     */
    public static final int mtsub_color_neutral90 = 2130970455;

    /**
     * mtsub_color_contentPrimary
     */
    public static final int mtsub_color_contentPrimary = 2130970380;

    /**
     * mtsub_color_baseNeutral80
     */
    public static final int mtsub_color_baseNeutral80 = 2130970224;

    /**
     * mtsub_color_content_close_onImg
     */
    public static final int mtsub_color_content_close_onImg = 2130970416;

    /**
     * mtsub_color_neutral50
     */
    public static final int mtsub_color_neutral50 = 2130970451;

    /**
     * mtsub_color_contentDrillInIcon
     */
    public static final int mtsub_color_contentDrillInIcon = 2130970323;

    /**
     * mtsub_color_blackOpacity60
     */
    public static final int mtsub_color_blackOpacity60 = 2130970265;

    /**
     * mtsub_color_blackOpacity50
     */
    public static final int mtsub_color_blackOpacity50 = 2130970264;

    /**
     * mtsub_color_contentCreditButtonMain
     */
    public static final int mtsub_color_contentCreditButtonMain = 2130970316;

    /**
     * mtsub_color_contentTopNavIcon
     */
    public static final int mtsub_color_contentTopNavIcon = 2130970405;

    /**
     * mtsub_color_baseNeutral75
     */
    public static final int mtsub_color_baseNeutral75 = 2130970223;

    /**
     * mtsub_color_contentRevenueCardPrice
     */
    public static final int mtsub_color_contentRevenueCardPrice = 2130970382;

    /**
     * mtsub_color_contentRevenueCardLabel
     */
    public static final int mtsub_color_contentRevenueCardLabel = 2130970381;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_start_color
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_start_color = 2130970471;

    /**
     * mtsub_color_baseWhite40
     */
    public static final int mtsub_color_baseWhite40 = 2130970241;

    /**
     * mtsub_color_strokeButtonMain_center_color
     */
    public static final int mtsub_color_strokeButtonMain_center_color = 2130970463;

    /**
     * mtsub_color_baseNeutral25
     */
    public static final int mtsub_color_baseNeutral25 = 2130970212;

    /**
     * mtsub_color_contentDrillInText
     */
    public static final int mtsub_color_contentDrillInText = 2130970325;

    /**
     * mtsub_color_blackOpacity30
     */
    public static final int mtsub_color_blackOpacity30 = 2130970262;

    /**
     * mtsub_color_contentPricePackageTag
     */
    public static final int mtsub_color_contentPricePackageTag = 2130970379;

    /**
     * mtsub_color_contentPricePackageLabelSelected
     */
    public static final int mtsub_color_contentPricePackageLabelSelected = 2130970366;

    /**
     * mtsub_color_contentPricePackageHighlight
     */
    public static final int mtsub_color_contentPricePackageHighlight = 2130970355;

    /**
     * mtsub_color_contentButtonTertiary
     */
    public static final int mtsub_color_contentButtonTertiary = 2130970298;

    /**
     * mtsub_color_contentPricePackageSwitchOn_start_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_start_color = 2130970377;

    /**
     * mtsub_color_contentPricePackageSwitchOn_center_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_center_color = 2130970375;

    /**
     * mtsub_color_contentPricePackageLabelUnselected
     */
    public static final int mtsub_color_contentPricePackageLabelUnselected = 2130970367;

    /**
     * mtsub_color_neutral30
     */
    public static final int mtsub_color_neutral30 = 2130970448;

    /**
     * mtsub_color_contentBannerTitle
     */
    public static final int mtsub_color_contentBannerTitle = 2130970284;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_center_color
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_center_color = 2130970390;

    /**
     * mtsub_color_contentBannerSecondary
     */
    public static final int mtsub_color_contentBannerSecondary = 2130970281;

    /**
     * mtsub_color_neutral60
     */
    public static final int mtsub_color_neutral60 = 2130970452;

    /**
     * mtsub_color_baseWink100
     */
    public static final int mtsub_color_baseWink100 = 2130970256;

    /**
     * mtsub_color_contentPricePackageSwitchOff_start_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_start_color = 2130970373;

    /**
     * mtsub_color_contentPricePackageSwitchOff_center_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_center_color = 2130970371;

    /**
     * mtsub_color_contentSegmentedControlSelectedText
     */
    public static final int mtsub_color_contentSegmentedControlSelectedText = 2130970386;

    /**
     * mtsub_color_contentFixedBanner
     */
    public static final int mtsub_color_contentFixedBanner = 2130970327;

    /**
     * mtsub_color_brandPrimary60
     */
    public static final int mtsub_color_brandPrimary60 = 2130970274;

    /**
     * mtsub_color_neutral92
     */
    public static final int mtsub_color_neutral92 = 2130970456;

    /**
     * mtsub_color_contentPopupDescription
     */
    public static final int mtsub_color_contentPopupDescription = 2130970350;

    /**
     * mtsub_color_contentPricePackageSecondary
     */
    public static final int mtsub_color_contentPricePackageSecondary = 2130970368;

    /**
     * mtsub_color_content_pricePackage_unselectedLabel
     */
    public static final int mtsub_color_content_pricePackage_unselectedLabel = 2130970438;

    /**
     * mtsub_color_content_infoList_labelSecondary
     */
    public static final int mtsub_color_content_infoList_labelSecondary = 2130970424;

    /**
     * mtsub_color_contentButtonPrimary
     */
    public static final int mtsub_color_contentButtonPrimary = 2130970295;

    /**
     * mtsub_color_contentPricePackageHighlight_type
     */
    public static final int mtsub_color_contentPricePackageHighlight_type = 2130970365;

    /**
     * mtsub_color_contentDrillInIconSecondary
     */
    public static final int mtsub_color_contentDrillInIconSecondary = 2130970324;

    /**
     * mtsub_color_blackOpacity10
     */
    public static final int mtsub_color_blackOpacity10 = 2130970259;

    /**
     * mtsub_color_brandPrimary20
     */
    public static final int mtsub_color_brandPrimary20 = 2130970270;

    /**
     * mtsub_color_baseMeidouMain50Dark
     */
    public static final int mtsub_color_baseMeidouMain50Dark = 2130970197;

    /**
     * mtsub_color_contentMeidouPricePackageSelected
     */
    public static final int mtsub_color_contentMeidouPricePackageSelected = 2130970339;

    /**
     * mtsub_color_contentCloseTransparent
     */
    public static final int mtsub_color_contentCloseTransparent = 2130970313;

    /**
     * mtsub_color_contentDescriptionLabel
     */
    public static final int mtsub_color_contentDescriptionLabel = 2130970322;

    /**
     * mtsub_color_contentPopUpPrimary
     */
    public static final int mtsub_color_contentPopUpPrimary = 2130970345;

    /**
     * mtsub_color_baseMeidouMain
     */
    public static final int mtsub_color_baseMeidouMain = 2130970194;

    /**
     * mtsub_color_baseNeutral1
     */
    public static final int mtsub_color_baseNeutral1 = 2130970207;

    /**
     * mtsub_color_baseNeutral35
     */
    public static final int mtsub_color_baseNeutral35 = 2130970214;

    /**
     * mtsub_color_baseWhite12
     */
    public static final int mtsub_color_baseWhite12 = 2130970234;

    /**
     * mtsub_color_baseWhite15
     */
    public static final int mtsub_color_baseWhite15 = 2130970235;

    /**
     * mtsub_color_baseWhite4
     */
    public static final int mtsub_color_baseWhite4 = 2130970240;

    /**
     * mtsub_color_baseWhite5
     */
    public static final int mtsub_color_baseWhite5 = 2130970243;

    /**
     * mtsub_color_baseWhite55
     */
    public static final int mtsub_color_baseWhite55 = 2130970245;

    /**
     * mtsub_color_baseWhite65
     */
    public static final int mtsub_color_baseWhite65 = 2130970248;

    /**
     * mtsub_color_blackOpacity70
     */
    public static final int mtsub_color_blackOpacity70 = 2130970266;

    /**
     * mtsub_color_blackOpacity80
     */
    public static final int mtsub_color_blackOpacity80 = 2130970267;

    /**
     * mtsub_color_blackOpacity90
     */
    public static final int mtsub_color_blackOpacity90 = 2130970268;

    /**
     * mtsub_color_contentBannerButton
     */
    public static final int mtsub_color_contentBannerButton = 2130970280;

    /**
     * mtsub_color_contentButtonFixedBanner
     */
    public static final int mtsub_color_contentButtonFixedBanner = 2130970287;

    /**
     * mtsub_color_contentButtonGhost
     */
    public static final int mtsub_color_contentButtonGhost = 2130970288;

    /**
     * mtsub_color_contentButtonMain
     */
    public static final int mtsub_color_contentButtonMain = 2130970289;

    /**
     * mtsub_color_contentButtonMainTransparent
     */
    public static final int mtsub_color_contentButtonMainTransparent = 2130970290;

    /**
     * mtsub_color_contentButtonManagement
     */
    public static final int mtsub_color_contentButtonManagement = 2130970291;

    /**
     * mtsub_color_contentButtonPricePackageSelected
     */
    public static final int mtsub_color_contentButtonPricePackageSelected = 2130970293;

    /**
     * mtsub_color_contentButtonPricePackageUnselectedelected
     */
    public static final int mtsub_color_contentButtonPricePackageUnselectedelected = 2130970294;

    /**
     * mtsub_color_contentButtonSecondaryDescription
     */
    public static final int mtsub_color_contentButtonSecondaryDescription = 2130970297;

    /**
     * mtsub_color_contentCarouselUnselected
     */
    public static final int mtsub_color_contentCarouselUnselected = 2130970300;

    /**
     * mtsub_color_contentCheckBoxSelected_end_color
     */
    public static final int mtsub_color_contentCheckBoxSelected_end_color = 2130970304;

    /**
     * mtsub_color_contentCheckBoxSelected_start_color
     */
    public static final int mtsub_color_contentCheckBoxSelected_start_color = 2130970305;

    /**
     * mtsub_color_contentCheckBoxSelected_type
     */
    public static final int mtsub_color_contentCheckBoxSelected_type = 2130970306;

    /**
     * mtsub_color_contentClosePrimary
     */
    public static final int mtsub_color_contentClosePrimary = 2130970311;

    /**
     * mtsub_color_contentCreditCheckboxSelected
     */
    public static final int mtsub_color_contentCreditCheckboxSelected = 2130970317;

    /**
     * mtsub_color_contentMeidouCornerBadgeUnselected
     */
    public static final int mtsub_color_contentMeidouCornerBadgeUnselected = 2130970336;

    /**
     * mtsub_color_contentPopUpButtonMain
     */
    public static final int mtsub_color_contentPopUpButtonMain = 2130970342;

    /**
     * mtsub_color_contentPopUpButtonSecondary
     */
    public static final int mtsub_color_contentPopUpButtonSecondary = 2130970343;

    /**
     * mtsub_color_contentPopupButtonPrimary
     */
    public static final int mtsub_color_contentPopupButtonPrimary = 2130970348;

    /**
     * mtsub_color_contentPopupTitle
     */
    public static final int mtsub_color_contentPopupTitle = 2130970351;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_angle
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_angle = 2130970356;

    /**
     * mtsub_color_contentPricePackageHighlight_center_color
     */
    public static final int mtsub_color_contentPricePackageHighlight_center_color = 2130970362;

    /**
     * mtsub_color_contentPricePackageHighlight_end_color
     */
    public static final int mtsub_color_contentPricePackageHighlight_end_color = 2130970363;

    /**
     * mtsub_color_contentPricePackageSwitchOn_type
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_type = 2130970378;

    /**
     * mtsub_color_contentSecondaryBadge
     */
    public static final int mtsub_color_contentSecondaryBadge = 2130970384;

    /**
     * mtsub_color_contentStateDiagram_type
     */
    public static final int mtsub_color_contentStateDiagram_type = 2130970399;

    /**
     * mtsub_color_contentVipCard
     */
    public static final int mtsub_color_contentVipCard = 2130970407;

    /**
     * mtsub_color_content_button_ghost
     */
    public static final int mtsub_color_content_button_ghost = 2130970412;

    /**
     * mtsub_color_content_button_secondary
     */
    public static final int mtsub_color_content_button_secondary = 2130970414;

    /**
     * mtsub_color_content_close_primary
     */
    public static final int mtsub_color_content_close_primary = 2130970417;

    /**
     * mtsub_color_content_drillIn_rowIconSecondary
     */
    public static final int mtsub_color_content_drillIn_rowIconSecondary = 2130970420;

    /**
     * mtsub_color_content_drillIn_text
     */
    public static final int mtsub_color_content_drillIn_text = 2130970421;

    /**
     * mtsub_color_content_drillIn_textSecondary
     */
    public static final int mtsub_color_content_drillIn_textSecondary = 2130970422;

    /**
     * mtsub_color_content_memberPageTitle
     */
    public static final int mtsub_color_content_memberPageTitle = 2130970429;

    /**
     * mtsub_color_content_popup_button_primary
     */
    public static final int mtsub_color_content_popup_button_primary = 2130970431;

    /**
     * mtsub_color_content_popup_button_secondary
     */
    public static final int mtsub_color_content_popup_button_secondary = 2130970432;

    /**
     * mtsub_color_content_popup_description
     */
    public static final int mtsub_color_content_popup_description = 2130970433;

    /**
     * mtsub_color_content_popup_title
     */
    public static final int mtsub_color_content_popup_title = 2130970434;

    /**
     * mtsub_color_content_pricePackage_secondary
     */
    public static final int mtsub_color_content_pricePackage_secondary = 2130970435;

    /**
     * mtsub_color_content_pricePackage_tag
     */
    public static final int mtsub_color_content_pricePackage_tag = 2130970437;

    /**
     * mtsub_color_content_primary
     */
    public static final int mtsub_color_content_primary = 2130970439;

    /**
     * mtsub_color_content_termsText
     */
    public static final int mtsub_color_content_termsText = 2130970440;

    /**
     * mtsub_color_content_title
     */
    public static final int mtsub_color_content_title = 2130970441;

    /**
     * mtsub_color_content_topNav_icon
     */
    public static final int mtsub_color_content_topNav_icon = 2130970443;

    /**
     * mtsub_color_strokeButtonMain_type
     */
    public static final int mtsub_color_strokeButtonMain_type = 2130970466;

}
