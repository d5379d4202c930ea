package com.talralor.genme;

/**
 * Holds the integer IDs of theme attributes. Each ID has to match the entry with the same name in
 * the resource table packaged with the app. If a number here is edited on its own, a lookup
 * resolves a different attribute, or none.
 */
public final class R$attr {
    /**
     * Android resource IDs pack three fields as 0xPPTTEEEE. For 0x7f04064f, the package is 0x7f,
     * the type is 0x04 (the attribute type for every entry in this class), and the entry index is
     * 0x064f, or 1615. Only the entry index differs between the constants below.
     */
    public static final int mtsub_color_baseMain190          = 0x7f04064f;
    public static final int mtsub_color_baseMeidou15         = 0x7f040650;
    public static final int mtsub_color_baseMeidou15Dark     = 0x7f040651;
    public static final int mtsub_color_baseMeidouMain       = 0x7f040652;
    public static final int mtsub_color_baseMeidouMain40     = 0x7f040653;
    public static final int mtsub_color_baseMeidouMain50     = 0x7f040654;
    public static final int mtsub_color_baseMeidouMain50Dark = 0x7f040655;
    public static final int mtsub_color_baseMeidouMain60     = 0x7f040656;
    public static final int mtsub_color_baseMeidouMain60Dark = 0x7f040657;
    public static final int mtsub_color_baseMeidouMain70     = 0x7f040658;
    public static final int mtsub_color_baseMeidouMain70Dark = 0x7f040659;
    public static final int mtsub_color_baseMeidouMain80     = 0x7f04065a;
    public static final int mtsub_color_baseMeidouMain80Dark = 0x7f04065b;
    public static final int mtsub_color_baseMeidouMain90     = 0x7f04065c;
    public static final int mtsub_color_baseMeidouMain90Dark = 0x7f04065d;
    /**
     * IDs rise one at a time in the order of the names compared as text, not as numbers. So
     * baseNeutral0 is 0x65e, baseNeutral1 is 0x65f, baseNeutral10 is 0x660 and baseNeutral100 is
     * 0x661, and baseNeutral5 only comes at 0x669. Inserting a name shifts the index of every
     * later entry by one.
     */
    public static final int mtsub_color_baseNeutral0         = 0x7f04065e;
    public static final int mtsub_color_baseNeutral1         = 0x7f04065f;
    public static final int mtsub_color_baseNeutral10        = 0x7f040660;
    public static final int mtsub_color_baseNeutral100       = 0x7f040661;
    public static final int mtsub_color_baseNeutral15        = 0x7f040662;
    public static final int mtsub_color_baseNeutral20        = 0x7f040663;
    public static final int mtsub_color_baseNeutral25        = 0x7f040664;
    public static final int mtsub_color_baseNeutral30        = 0x7f040665;
    public static final int mtsub_color_baseNeutral35        = 0x7f040666;
    public static final int mtsub_color_baseNeutral40        = 0x7f040667;
    public static final int mtsub_color_baseNeutral45        = 0x7f040668;
    /**
     * baseNeutral5 sits between baseNeutral45 and baseNeutral50 because "5" sorts after "45" and
     * before "50" character by character.
     */
    public static final int mtsub_color_baseNeutral5         = 0x7f040669;
    public static final int mtsub_color_baseNeutral50        = 0x7f04066a;
    public static final int mtsub_color_baseNeutral55        = 0x7f04066b;
    public static final int mtsub_color_baseNeutral60        = 0x7f04066c;
    public static final int mtsub_color_baseNeutral65        = 0x7f04066d;
    public static final int mtsub_color_baseNeutral70        = 0x7f04066e;
    public static final int mtsub_color_baseNeutral75        = 0x7f04066f;
    public static final int mtsub_color_baseNeutral80        = 0x7f040670;
    public static final int mtsub_color_baseNeutral85        = 0x7f040671;
    public static final int mtsub_color_baseNeutral90        = 0x7f040672;
    public static final int mtsub_color_baseNeutral95        = 0x7f040673;
    public static final int mtsub_color_basePinkOpacity10    = 0x7f040674;
    public static final int mtsub_color_baseTipsBackgroundDark     = 0x7f040675;
    public static final int mtsub_color_baseTipsBackgroundLight    = 0x7f040676;
    public static final int mtsub_color_baseWarning          = 0x7f040677;
    public static final int mtsub_color_baseWhite10          = 0x7f040678;
    public static final int mtsub_color_baseWhite100         = 0x7f040679;
    public static final int mtsub_color_baseWhite12          = 0x7f04067a;
    public static final int mtsub_color_baseWhite15          = 0x7f04067b;
    public static final int mtsub_color_baseWhite20          = 0x7f04067c;
    public static final int mtsub_color_baseWhite25          = 0x7f04067d;
    public static final int mtsub_color_baseWhite30          = 0x7f04067e;
    public static final int mtsub_color_baseWhite35          = 0x7f04067f;
    /**
     * Under the same text ordering, baseWhite4 (0x680) falls between baseWhite35 and baseWhite40.
     * baseWhite5, baseWhite6 and baseWhite8 likewise sit after the 40s, 50s and 70s.
     */
    public static final int mtsub_color_baseWhite4           = 0x7f040680;
    public static final int mtsub_color_baseWhite40          = 0x7f040681;
    public static final int mtsub_color_baseWhite45          = 0x7f040682;
    public static final int mtsub_color_baseWhite5           = 0x7f040683;
    public static final int mtsub_color_baseWhite50          = 0x7f040684;
    public static final int mtsub_color_baseWhite55          = 0x7f040685;
    public static final int mtsub_color_baseWhite6           = 0x7f040686;
    public static final int mtsub_color_baseWhite60          = 0x7f040687;
    public static final int mtsub_color_baseWhite65          = 0x7f040688;
    public static final int mtsub_color_baseWhite70          = 0x7f040689;
    public static final int mtsub_color_baseWhite75          = 0x7f04068a;
    public static final int mtsub_color_baseWhite8           = 0x7f04068b;
    public static final int mtsub_color_baseWhite80          = 0x7f04068c;
    public static final int mtsub_color_baseWhite85          = 0x7f04068d;
    public static final int mtsub_color_baseWhite90          = 0x7f04068e;
    public static final int mtsub_color_baseWhite95          = 0x7f04068f;
    public static final int mtsub_color_baseWink100          = 0x7f040690;
    public static final int mtsub_color_baseWinkit100        = 0x7f040691;
    public static final int mtsub_color_baseYellow           = 0x7f040692;
    public static final int mtsub_color_blackOpacity10       = 0x7f040693;
    /**
     * blackOpacity100 (0x694) comes right after blackOpacity10 and before blackOpacity20, again
     * because the names are ordered as text.
     */
    public static final int mtsub_color_blackOpacity100      = 0x7f040694;
    public static final int mtsub_color_blackOpacity20       = 0x7f040695;
    public static final int mtsub_color_blackOpacity30       = 0x7f040696;
    public static final int mtsub_color_blackOpacity40       = 0x7f040697;
    public static final int mtsub_color_blackOpacity50       = 0x7f040698;
    public static final int mtsub_color_blackOpacity60       = 0x7f040699;
    public static final int mtsub_color_blackOpacity70       = 0x7f04069a;
    public static final int mtsub_color_blackOpacity80       = 0x7f04069b;
    public static final int mtsub_color_blackOpacity90       = 0x7f04069c;
    public static final int mtsub_color_brandPrimary10       = 0x7f04069d;
    public static final int mtsub_color_brandPrimary20       = 0x7f04069e;
    public static final int mtsub_color_brandPrimary30       = 0x7f04069f;
    public static final int mtsub_color_brandPrimary40       = 0x7f0406a0;
    public static final int mtsub_color_brandPrimary50       = 0x7f0406a1;
    public static final int mtsub_color_brandPrimary60       = 0x7f0406a2;
    public static final int mtsub_color_brandPrimary70       = 0x7f0406a3;
    public static final int mtsub_color_brandPrimary80       = 0x7f0406a4;
    public static final int mtsub_color_brandPrimary90       = 0x7f0406a5;
    public static final int mtsub_color_contentAdditionalGiftText  = 0x7f0406a6;
    public static final int mtsub_color_contentBanner        = 0x7f0406a7;
    public static final int mtsub_color_contentBannerButton  = 0x7f0406a8;
    public static final int mtsub_color_contentBannerSecondary     = 0x7f0406a9;
    public static final int mtsub_color_contentBannerTabSel  = 0x7f0406aa;
    public static final int mtsub_color_contentBannerTabUnsel      = 0x7f0406ab;
    public static final int mtsub_color_contentBannerTitle   = 0x7f0406ac;
    public static final int mtsub_color_contentBottomLogo    = 0x7f0406ad;
    public static final int mtsub_color_contentButtonDisable = 0x7f0406ae;
    public static final int mtsub_color_contentButtonFixedBanner   = 0x7f0406af;
    public static final int mtsub_color_contentButtonGhost   = 0x7f0406b0;
    public static final int mtsub_color_contentButtonMain    = 0x7f0406b1;
    public static final int mtsub_color_contentButtonMainTransparent     = 0x7f0406b2;
    public static final int mtsub_color_contentButtonManagement          = 0x7f0406b3;
    public static final int mtsub_color_contentButtonOnBanner            = 0x7f0406b4;
    public static final int mtsub_color_contentButtonPricePackageSelected           = 0x7f0406b5;
    public static final int mtsub_color_contentButtonPricePackageUnselectedelected = 0x7f0406b6;
    public static final int mtsub_color_contentButtonPrimary         = 0x7f0406b7;
    public static final int mtsub_color_contentButtonSecondary       = 0x7f0406b8;
    public static final int mtsub_color_contentButtonSecondaryDescription   = 0x7f0406b9;
    public static final int mtsub_color_contentButtonTertiary        = 0x7f0406ba;
    public static final int mtsub_color_contentCarouselSelected      = 0x7f0406bb;
    public static final int mtsub_color_contentCarouselUnselected    = 0x7f0406bc;
    /**
     * The ordering is case sensitive: an uppercase letter sorts before its lowercase form. That is
     * why contentCheckBoxSelected and its group (0x6bd–0x6c2) come before
     * contentCheckboxPricePackageSelected (0x6c3). They are separate attributes that differ only
     * in the case of one letter.
     */
    public static final int mtsub_color_contentCheckBoxSelected      = 0x7f0406bd;
    /**
     * The _angle, _center_color, _end_color, _start_color and _type entries are five separate
     * attributes, each with its own ID. Each one has to be resolved on its own; resolving the base
     * name does not return them.
     */
    public static final int mtsub_color_contentCheckBoxSelected_angle      = 0x7f0406be;
    public static final int mtsub_color_contentCheckBoxSelected_center_color       = 0x7f0406bf;
    public static final int mtsub_color_contentCheckBoxSelected_end_color           = 0x7f0406c0;
    public static final int mtsub_color_contentCheckBoxSelected_start_color         = 0x7f0406c1;
    public static final int mtsub_color_contentCheckBoxSelected_type                = 0x7f0406c2;
    public static final int mtsub_color_contentCheckboxPricePackageSelected         = 0x7f0406c3;
    public static final int mtsub_color_contentClose                        = 0x7f0406c4;
    public static final int mtsub_color_contentCloseArrow                   = 0x7f0406c5;
    public static final int mtsub_color_contentCloseOnImg                   = 0x7f0406c6;
    public static final int mtsub_color_contentClosePrimary                 = 0x7f0406c7;
    /**
     * contentCloseTranparent (0x6c8) and contentCloseTransparent (0x6c9) are two distinct
     * attributes with distinct IDs. A theme that sets one leaves the other unset.
     */
    public static final int mtsub_color_contentCloseTranparent              = 0x7f0406c8;
    public static final int mtsub_color_contentCloseTransparent             = 0x7f0406c9;
    public static final int mtsub_color_contentCornerBadge                  = 0x7f0406ca;
    public static final int mtsub_color_contentCornerBadgeUnselected        = 0x7f0406cb;
    public static final int mtsub_color_contentCreditButtonMain             = 0x7f0406cc;
    public static final int mtsub_color_contentCreditCheckboxSelected       = 0x7f0406cd;
    public static final int mtsub_color_contentCreditCornerBadge            = 0x7f0406ce;
    public static final int mtsub_color_contentDefaultAvatar                = 0x7f0406cf;
    public static final int mtsub_color_contentDescriptionBadge             = 0x7f0406d0;
    public static final int mtsub_color_contentDescriptionHighlight         = 0x7f0406d1;
    public static final int mtsub_color_contentDescriptionLabel             = 0x7f0406d2;
    public static final int mtsub_color_contentDrillInIcon                  = 0x7f0406d3;
    public static final int mtsub_color_contentDrillInIconSecondary         = 0x7f0406d4;
    public static final int mtsub_color_contentDrillInText                  = 0x7f0406d5;
    public static final int mtsub_color_contentDrillInTextSecondary         = 0x7f0406d6;
    public static final int mtsub_color_contentFixedBanner                  = 0x7f0406d7;
    public static final int mtsub_color_contentHint                         = 0x7f0406d8;
    public static final int mtsub_color_contentIconOnColor                  = 0x7f0406d9;
    public static final int mtsub_color_contentLink                         = 0x7f0406da;
    public static final int mtsub_color_contentLinkSecondary                = 0x7f0406db;
    public static final int mtsub_color_contentLinkTertiary                 = 0x7f0406dc;
    public static final int mtsub_color_contentMainBadge                    = 0x7f0406dd;
    public static final int mtsub_color_contentMeidouButtonMain             = 0x7f0406de;
    public static final int mtsub_color_contentMeidouCornerBadgeSelected    = 0x7f0406df;
    public static final int mtsub_color_contentMeidouCornerBadgeUnselected  = 0x7f0406e0;
    public static final int mtsub_color_contentMeidouIcon                   = 0x7f0406e1;
    public static final int mtsub_color_contentMeidouLink                   = 0x7f0406e2;
    public static final int mtsub_color_contentMeidouPricePackageSelected   = 0x7f0406e3;
    public static final int mtsub_color_contentMeidouTips                   = 0x7f0406e4;
    public static final int mtsub_color_contentNeutralBadge                 = 0x7f0406e5;
    public static final int mtsub_color_contentPopUpButtonMain              = 0x7f0406e6;
    public static final int mtsub_color_contentPopUpButtonSecondary         = 0x7f0406e7;
    public static final int mtsub_color_contentPopUpCornerClose             = 0x7f0406e8;
    public static final int mtsub_color_contentPopUpPrimary                 = 0x7f0406e9;
    public static final int mtsub_color_contentPopUpSecondary               = 0x7f0406ea;
    public static final int mtsub_color_contentPopUpTertiary                = 0x7f0406eb;
    /**
     * contentPopUp... (0x6e6–0x6eb) and contentPopup... (0x6ec–0x6ef) differ only in the case of
     * one letter. They are separate attributes, and the uppercase "U" group sorts first.
     */
    public static final int mtsub_color_contentPopupButtonPrimary           = 0x7f0406ec;
    public static final int mtsub_color_contentPopupButtonSecondary         = 0x7f0406ed;
    public static final int mtsub_color_contentPopupDescription             = 0x7f0406ee;
    public static final int mtsub_color_contentPopupTitle                   = 0x7f0406ef;
    public static final int mtsub_color_contentPricePackage                 = 0x7f0406f0;
    public static final int mtsub_color_contentPricePackageBanner           = 0x7f0406f1;
    public static final int mtsub_color_contentPricePackageCountDown        = 0x7f0406f2;
    public static final int mtsub_color_contentPricePackageHighlight        = 0x7f0406f3;
    /**
     * contentPricePackageHighlightGradient_* (0x6f4–0x6f8) and contentPricePackageHighlight_*
     * (0x6f9–0x6fd) are two separate groups of five attributes. The Gradient group sorts first
     * because "G" comes before "_".
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_angle          = 0x7f0406f4;
    public static final int mtsub_color_contentPricePackageHighlightGradient_center_color   = 0x7f0406f5;
    public static final int mtsub_color_contentPricePackageHighlightGradient_end_color      = 0x7f0406f6;
    public static final int mtsub_color_contentPricePackageHighlightGradient_start_color    = 0x7f0406f7;
    public static final int mtsub_color_contentPricePackageHighlightGradient_type           = 0x7f0406f8;
    public static final int mtsub_color_contentPricePackageHighlight_angle                   = 0x7f0406f9;
    public static final int mtsub_color_contentPricePackageHighlight_center_color            = 0x7f0406fa;
    public static final int mtsub_color_contentPricePackageHighlight_end_color               = 0x7f0406fb;
    public static final int mtsub_color_contentPricePackageHighlight_start_color             = 0x7f0406fc;
    public static final int mtsub_color_contentPricePackageHighlight_type                    = 0x7f0406fd;
    public static final int mtsub_color_contentPricePackageLabelSelected    = 0x7f0406fe;
    public static final int mtsub_color_contentPricePackageLabelUnselected  = 0x7f0406ff;
    public static final int mtsub_color_contentPricePackageSecondary        = 0x7f040700;
    public static final int mtsub_color_contentPricePackageSelected         = 0x7f040701;
    public static final int mtsub_color_contentPricePackageSwitchOff        = 0x7f040702;
    /**
     * For contentPricePackageSwitchOff, this class declares only the _center_color, _end_color and
     * _start_color entries. contentPricePackageSwitchOn below adds _angle and _type, so code that
     * handles both states cannot rely on the same set of names.
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_center_color  = 0x7f040703;
    public static final int mtsub_color_contentPricePackageSwitchOff_end_color     = 0x7f040704;
    public static final int mtsub_color_contentPricePackageSwitchOff_start_color   = 0x7f040705;
    public static final int mtsub_color_contentPricePackageSwitchOn_angle          = 0x7f040706;
    public static final int mtsub_color_contentPricePackageSwitchOn_center_color   = 0x7f040707;
    public static final int mtsub_color_contentPricePackageSwitchOn_end_color      = 0x7f040708;
    public static final int mtsub_color_contentPricePackageSwitchOn_start_color    = 0x7f040709;
    public static final int mtsub_color_contentPricePackageSwitchOn_type           = 0x7f04070a;
    public static final int mtsub_color_contentPricePackageTag              = 0x7f04070b;
    public static final int mtsub_color_contentPrimary                      = 0x7f04070c;
    public static final int mtsub_color_contentRevenueCardLabel             = 0x7f04070d;
    public static final int mtsub_color_contentRevenueCardPrice             = 0x7f04070e;
    public static final int mtsub_color_contentSecondary                    = 0x7f04070f;
    public static final int mtsub_color_contentSecondaryBadge               = 0x7f040710;
    public static final int mtsub_color_contentSegmentedControlSelected     = 0x7f040711;
    public static final int mtsub_color_contentSegmentedControlSelectedText = 0x7f040712;
    public static final int mtsub_color_contentSegmentedControlUnselected   = 0x7f040713;
    public static final int mtsub_color_contentSegmentedControlUnselectedText = 0x7f040714;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_angle                = 0x7f040715;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_center_color         = 0x7f040716;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_end_color            = 0x7f040717;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_start_color          = 0x7f040718;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_type                 = 0x7f040719;
    public static final int mtsub_color_contentStateDiagram                                 = 0x7f04071a;
    public static final int mtsub_color_contentStateDiagram_angle                           = 0x7f04071b;
    public static final int mtsub_color_contentStateDiagram_center_color                    = 0x7f04071c;
    public static final int mtsub_color_contentStateDiagram_end_color                       = 0x7f04071d;
    public static final int mtsub_color_contentStateDiagram_start_color                     = 0x7f04071e;
    public static final int mtsub_color_contentStateDiagram_type                            = 0x7f04071f;
    public static final int mtsub_color_contentStatusBar                                    = 0x7f040720;
    public static final int mtsub_color_contentSubscriptionIcon                             = 0x7f040721;
    public static final int mtsub_color_contentTertiary                                     = 0x7f040722;
    public static final int mtsub_color_contentTips                                         = 0x7f040723;
    public static final int mtsub_color_contentToast                                        = 0x7f040724;
    public static final int mtsub_color_contentTopNavIcon                                   = 0x7f040725;
    public static final int mtsub_color_contentTopNavText                                   = 0x7f040726;
    public static final int mtsub_color_contentVipCard                                      = 0x7f040727;
    public static final int mtsub_color_contentVipCardDot                                   = 0x7f040728;
    public static final int mtsub_color_contentVipCardSecondary                             = 0x7f040729;
    /**
     * Names that continue with "_" sort after every camel-case name beginning with "content". As a
     * result, content_bannerTitle (0x72a) follows contentVipCardSecondary (0x729), since "_" has a
     * higher character code than any uppercase letter.
     */
    public static final int mtsub_color_content_bannerTitle                                 = 0x7f04072a;
    public static final int mtsub_color_content_buttonOnProBanner                           = 0x7f04072b;
    public static final int mtsub_color_content_button_ghost                                = 0x7f04072c;
    /**
     * content_button_primary (0x72d) and contentButtonPrimary (0x6b7) are unrelated IDs. The same
     * holds for the other underscore names that mirror a camel-case name, such as
     * content_popup_title versus contentPopupTitle and content_toast versus contentToast. Setting
     * one in a theme does not set the other.
     */
    public static final int mtsub_color_content_button_primary                              = 0x7f04072d;
    public static final int mtsub_color_content_button_secondary                            = 0x7f04072e;
    public static final int mtsub_color_content_checkboxPricePackageSelected                = 0x7f04072f;
    public static final int mtsub_color_content_close_onImg                                 = 0x7f040730;
    public static final int mtsub_color_content_close_primary                               = 0x7f040731;
    public static final int mtsub_color_content_descriptionLabel                            = 0x7f040732;
    public static final int mtsub_color_content_drillIn_icon                                = 0x7f040733;
    public static final int mtsub_color_content_drillIn_rowIconSecondary                    = 0x7f040734;
    public static final int mtsub_color_content_drillIn_text                                = 0x7f040735;
    public static final int mtsub_color_content_drillIn_textSecondary                       = 0x7f040736;
    public static final int mtsub_color_content_infoList_labelPrimary                       = 0x7f040737;
    public static final int mtsub_color_content_infoList_labelSecondary                     = 0x7f040738;
    public static final int mtsub_color_content_infoList_titlePrimary                       = 0x7f040739;
    public static final int mtsub_color_content_infoList_titleSecondary                     = 0x7f04073a;
    public static final int mtsub_color_content_link_secondary                              = 0x7f04073b;
    public static final int mtsub_color_content_link_tertiary                               = 0x7f04073c;
    public static final int mtsub_color_content_memberPageTitle                             = 0x7f04073d;
    public static final int mtsub_color_content_memberStatus                                = 0x7f04073e;
    public static final int mtsub_color_content_popup_button_primary                        = 0x7f04073f;
    public static final int mtsub_color_content_popup_button_secondary                      = 0x7f040740;
    public static final int mtsub_color_content_popup_description                           = 0x7f040741;
    public static final int mtsub_color_content_popup_title                                 = 0x7f040742;
    public static final int mtsub_color_content_pricePackage_secondary                      = 0x7f040743;
    public static final int mtsub_color_content_pricePackage_selectedLabel                  = 0x7f040744;
    public static final int mtsub_color_content_pricePackage_tag                            = 0x7f040745;
    public static final int mtsub_color_content_pricePackage_unselectedLabel                = 0x7f040746;
    public static final int mtsub_color_content_primary                                     = 0x7f040747;
    public static final int mtsub_color_content_termsText                                   = 0x7f040748;
    public static final int mtsub_color_content_title                                       = 0x7f040749;
    public static final int mtsub_color_content_toast                                       = 0x7f04074a;
    public static final int mtsub_color_content_topNav_icon                                 = 0x7f04074b;
    public static final int mtsub_color_content_topNav_text                                 = 0x7f04074c;
    /**
     * The neutral* attributes (0x74d–0x75b) are a different set from the baseNeutral* attributes
     * (0x65e–0x673), and the suffixes do not match one for one. For example, neutral2, neutral92,
     * neutral93 and neutral97 have no baseNeutral counterpart.
     */
    public static final int mtsub_color_neutral10                                           = 0x7f04074d;
    /**
     * neutral2 (0x74e) follows neutral10 and precedes neutral20 because the names are ordered as
     * text.
     */
    public static final int mtsub_color_neutral2                                            = 0x7f04074e;
    public static final int mtsub_color_neutral20                                           = 0x7f04074f;
    public static final int mtsub_color_neutral30                                           = 0x7f040750;
    public static final int mtsub_color_neutral40                                           = 0x7f040751;
    public static final int mtsub_color_neutral5                                            = 0x7f040752;
    public static final int mtsub_color_neutral50                                           = 0x7f040753;
    public static final int mtsub_color_neutral60                                           = 0x7f040754;
    public static final int mtsub_color_neutral70                                           = 0x7f040755;
    public static final int mtsub_color_neutral80                                           = 0x7f040756;
    public static final int mtsub_color_neutral90                                           = 0x7f040757;
    public static final int mtsub_color_neutral92                                           = 0x7f040758;
    public static final int mtsub_color_neutral93                                           = 0x7f040759;
    public static final int mtsub_color_neutral95                                           = 0x7f04075a;
    public static final int mtsub_color_neutral97                                           = 0x7f04075b;
    public static final int mtsub_color_strokeAvatarBorder                                  = 0x7f04075c;
    public static final int mtsub_color_strokeButtonMain                                    = 0x7f04075d;
    /**
     * Like the other groups, strokeButtonMain (0x75d) and strokeButtonMain_angle through
     * strokeButtonMain_type (0x75e–0x762) are six independent attributes.
     */
    public static final int mtsub_color_strokeButtonMain_angle                              = 0x7f04075e;
    public static final int mtsub_color_strokeButtonMain_center_color                       = 0x7f04075f;
    public static final int mtsub_color_strokeButtonMain_end_color                          = 0x7f040760;
    public static final int mtsub_color_strokeButtonMain_start_color                        = 0x7f040761;
    public static final int mtsub_color_strokeButtonMain_type                               = 0x7f040762;
    public static final int mtsub_color_strokeButtonManagement                              = 0x7f040763;
    public static final int mtsub_color_strokeButtonPricePackageSelected_angle              = 0x7f040764;
    public static final int mtsub_color_strokeButtonPricePackageSelected_center_color       = 0x7f040765;
    public static final int mtsub_color_strokeButtonPricePackageSelected_end_color          = 0x7f040766;
    public static final int mtsub_color_strokeButtonPricePackageSelected_start_color        = 0x7f040767;
    public static final int mtsub_color_strokeButtonPricePackageSelected_type               = 0x7f040768;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_angle            = 0x7f040769;
    /**
     * The entries run from 0x64f to 0x76a, which is 284 consecutive IDs with no gaps, one per
     * constant in this class.
     */
    public static final int mtsub_color_strokeButtonPricePackageUnselected_center_color     = 0x7f04076a;
}
