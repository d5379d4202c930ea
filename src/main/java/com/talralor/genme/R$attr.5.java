package com.talralor.genme;

// Generated resource-ID class R$attr: constant attribute IDs.
public final class R$attr {
  /**
   * Each value packs three fields as 0xPPTTEEEE: package 0x7f, type 0x04 and a 16-bit entry index,
   * so 0x7f04076b is entry 0x076b. Every field in this class shares the 0x7f04 prefix. Only the
   * entry part grows, by exactly one per line, in name order. Adding or removing one attribute
   * shifts every later index. So no value here should be typed in, edited by hand or stored
   * anywhere that outlives a build.
   */
  public static final int mtsub_color_strokeButtonPricePackageUnselected_end_color = 0x7f04076b;
  /**
   * These are static final int fields with constant initializers, so Java copies the number into
   * every class that reads them when that class is compiled. A class compiled against an older
   * copy keeps the old number until it is recompiled, even after this file changes.
   */
  public static final int mtsub_color_strokeButtonPricePackageUnselected_start_color = 0x7f04076c;
  public static final int mtsub_color_strokeButtonPricePackageUnselected_type = 0x7f04076d;
  public static final int mtsub_color_strokeButtonSecondary = 0x7f04076e;
  public static final int mtsub_color_strokeCardPackage = 0x7f04076f;
  public static final int mtsub_color_strokeCarousel = 0x7f040770;
  public static final int mtsub_color_strokeCheckBox = 0x7f040771;
  public static final int mtsub_color_strokeCheckboxUnselectable = 0x7f040772;
  public static final int mtsub_color_strokeCheckboxUnselected = 0x7f040773;
  /**
   * These two names differ by one letter, and each has its own ID, 0x7f040774 and 0x7f040775.
   * Referring to one never resolves the other, so a style or theme that sets only one leaves the
   * other unset.
   */
  public static final int mtsub_color_strokeCloseTranparent = 0x7f040774;
  public static final int mtsub_color_strokeCloseTransparent = 0x7f040775;
  public static final int mtsub_color_strokeImageOverlayBorder = 0x7f040776;
  public static final int mtsub_color_strokeInput = 0x7f040777;
  public static final int mtsub_color_strokeInputBox = 0x7f040778;
  public static final int mtsub_color_strokeMeidouButtonMain_angle = 0x7f040779;
  public static final int mtsub_color_strokeMeidouButtonMain_center_color = 0x7f04077a;
  public static final int mtsub_color_strokeMeidouButtonMain_end_color = 0x7f04077b;
  public static final int mtsub_color_strokeMeidouButtonMain_start_color = 0x7f04077c;
  public static final int mtsub_color_strokeMeidouButtonMain_type = 0x7f04077d;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_angle = 0x7f04077e;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_center_color = 0x7f04077f;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_end_color = 0x7f040780;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_start_color = 0x7f040781;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_type = 0x7f040782;
  public static final int mtsub_color_strokePopUpButtonSecondary = 0x7f040783;
  public static final int mtsub_color_strokePopUpSeperator = 0x7f040784;
  public static final int mtsub_color_strokePopUpSeperator_angle = 0x7f040785;
  public static final int mtsub_color_strokePopUpSeperator_center_color = 0x7f040786;
  public static final int mtsub_color_strokePopUpSeperator_end_color = 0x7f040787;
  public static final int mtsub_color_strokePopUpSeperator_start_color = 0x7f040788;
  public static final int mtsub_color_strokePopUpSeperator_type = 0x7f040789;
  public static final int mtsub_color_strokePricePackage = 0x7f04078a;
  public static final int mtsub_color_strokePricePackageSelected_angle = 0x7f04078b;
  public static final int mtsub_color_strokePricePackageSelected_center_color = 0x7f04078c;
  public static final int mtsub_color_strokePricePackageSelected_end_color = 0x7f04078d;
  public static final int mtsub_color_strokePricePackageSelected_start_color = 0x7f04078e;
  public static final int mtsub_color_strokePricePackageSelected_type = 0x7f04078f;
  public static final int mtsub_color_strokeSeparator = 0x7f040790;
  public static final int mtsub_color_strokeSeparatorVertical = 0x7f040791;
  public static final int mtsub_color_strokeSeperatorLong = 0x7f040792;
  public static final int mtsub_color_strokeSeperatorShort = 0x7f040793;
  public static final int mtsub_color_strokeTitleNavigationShadow = 0x7f040794;
  public static final int mtsub_color_strokeTitleNavigationShadow_angle = 0x7f040795;
  public static final int mtsub_color_strokeTitleNavigationShadow_center_color = 0x7f040796;
  public static final int mtsub_color_strokeTitleNavigationShadow_end_color = 0x7f040797;
  public static final int mtsub_color_strokeTitleNavigationShadow_start_color = 0x7f040798;
  public static final int mtsub_color_strokeTitleNavigationShadow_type = 0x7f040799;
  /**
   * The order is plain character order, not alphabetical by word. '_' (0x5F) sorts after every
   * uppercase letter, so "stroke_checkboxUnselected" lands after
   * "strokeTitleNavigationShadow_type" rather than next to "strokeCheckboxUnselected".
   */
  public static final int mtsub_color_stroke_checkboxUnselected = 0x7f04079a;
  public static final int mtsub_color_stroke_pricePackageSelected = 0x7f04079b;
  /**
   * This name and "strokeSeperatorLong" on line 45 are separate attributes with separate IDs
   * (0x7f04079c and 0x7f040792). Spelling and case must match exactly for a lookup to find the
   * intended one.
   */
  public static final int mtsub_color_stroke_seperator_long = 0x7f04079c;
  public static final int mtsub_color_stroke_seperator_short = 0x7f04079d;
  /**
   * Numeric suffixes sort as text, so the order is 10, 100, 12, 20, 30, 4, 40, and so on. A
   * value's position in this list says nothing about the size of its suffix. Opacity 4 gets a
   * higher ID (0x7f0407a3) than opacity 30 (0x7f0407a2).
   */
  public static final int mtsub_color_whiteOpacity10 = 0x7f04079e;
  public static final int mtsub_color_whiteOpacity100 = 0x7f04079f;
  public static final int mtsub_color_whiteOpacity12 = 0x7f0407a0;
  public static final int mtsub_color_whiteOpacity20 = 0x7f0407a1;
  public static final int mtsub_color_whiteOpacity30 = 0x7f0407a2;
  public static final int mtsub_color_whiteOpacity4 = 0x7f0407a3;
  public static final int mtsub_color_whiteOpacity40 = 0x7f0407a4;
  public static final int mtsub_color_whiteOpacity50 = 0x7f0407a5;
  public static final int mtsub_color_whiteOpacity6 = 0x7f0407a6;
  public static final int mtsub_color_whiteOpacity60 = 0x7f0407a7;
  public static final int mtsub_color_whiteOpacity70 = 0x7f0407a8;
  public static final int mtsub_color_whiteOpacity8 = 0x7f0407a9;
  public static final int mtsub_color_whiteOpacity80 = 0x7f0407aa;
  public static final int mtsub_color_whiteOpacity90 = 0x7f0407ab;
  public static final int mtsub_cornerRadiusBottomLeft = 0x7f0407ac;
  public static final int mtsub_cornerRadiusBottomRight = 0x7f0407ad;
  public static final int mtsub_cornerRadiusTopLeft = 0x7f0407ae;
  public static final int mtsub_cornerRadiusTopRight = 0x7f0407af;
  public static final int mtsub_flow_horizontal_gravity = 0x7f0407b0;
  public static final int mtsub_flow_horizontal_spacing = 0x7f0407b1;
  public static final int mtsub_flow_max_row_count = 0x7f0407b2;
  public static final int mtsub_flow_vertical_spacing = 0x7f0407b3;
  public static final int mtsub_font_icon_path = 0x7f0407b4;
  public static final int mtsub_gbl_background_2c = 0x7f0407b5;
  public static final int mtsub_gbl_background_3c = 0x7f0407b6;
  public static final int mtsub_gbl_center_color = 0x7f0407b7;
  public static final int mtsub_gsl_gradient_center_color = 0x7f0407b8;
  public static final int mtsub_gsl_gradient_end_color = 0x7f0407b9;
  public static final int mtsub_gsl_gradient_start_color = 0x7f0407ba;
  public static final int mtsub_gsl_radius = 0x7f0407bb;
  public static final int mtsub_gsl_stroke_color = 0x7f0407bc;
  public static final int mtsub_gsl_stroke_model = 0x7f0407bd;
  public static final int mtsub_gsl_stroke_width = 0x7f0407be;
  public static final int mtsub_icon_addBorder = 0x7f0407bf;
  public static final int mtsub_icon_click_anim = 0x7f0407c0;
  public static final int mtsub_icon_color = 0x7f0407c1;
  public static final int mtsub_icon_disable_alpha = 0x7f0407c2;
  public static final int mtsub_icon_text_size_ratio = 0x7f0407c3;
  public static final int mtsub_icons = 0x7f0407c4;
  public static final int mtsub_icons_ttf = 0x7f0407c5;
  public static final int mtsub_indicatorColor_selected = 0x7f0407c6;
  public static final int mtsub_indicatorColor_unselected = 0x7f0407c7;
  /**
   * This family differs from the "radius_radius..._radis" family below only by the extra "radius_"
   * segment. "radiusButtonL_radis" is 0x7f0407c8 and "radius_radiusButtonL_radis" is 0x7f0407d7.
   * They are distinct attributes, so a theme must supply each one that is read.
   */
  public static final int mtsub_radiusButtonL_radis = 0x7f0407c8;
  public static final int mtsub_radiusButtonM_radis = 0x7f0407c9;
  public static final int mtsub_radiusButtonS_radis = 0x7f0407ca;
  public static final int mtsub_radiusButtonXL_radis = 0x7f0407cb;
  public static final int mtsub_radiusButtonXS_radis = 0x7f0407cc;
  public static final int mtsub_radiusCardL_radis = 0x7f0407cd;
  public static final int mtsub_radiusCornerBadge_radis = 0x7f0407ce;
  public static final int mtsub_radiusPopup_radis = 0x7f0407cf;
  public static final int mtsub_radiusPricePackage_radis = 0x7f0407d0;
  public static final int mtsub_radius_radiusBannerPrimary_radis = 0x7f0407d1;
  public static final int mtsub_radius_radiusBannerPrimary_radis_bl = 0x7f0407d2;
  public static final int mtsub_radius_radiusBannerPrimary_radis_br = 0x7f0407d3;
  public static final int mtsub_radius_radiusBannerPrimary_radis_tl = 0x7f0407d4;
  public static final int mtsub_radius_radiusBannerPrimary_radis_tr = 0x7f0407d5;
  public static final int mtsub_radius_radiusBanner_radis = 0x7f0407d6;
  public static final int mtsub_radius_radiusButtonL_radis = 0x7f0407d7;
  public static final int mtsub_radius_radiusButtonM_radis = 0x7f0407d8;
  public static final int mtsub_radius_radiusButtonPricePackageSelected_radis = 0x7f0407d9;
  public static final int mtsub_radius_radiusButtonRightSide_radis_bl = 0x7f0407da;
  public static final int mtsub_radius_radiusButtonRightSide_radis_br = 0x7f0407db;
  public static final int mtsub_radius_radiusButtonRightSide_radis_tl = 0x7f0407dc;
  public static final int mtsub_radius_radiusButtonRightSide_radis_tr = 0x7f0407dd;
  public static final int mtsub_radius_radiusButtonRound_radis = 0x7f0407de;
  public static final int mtsub_radius_radiusButtonS_radis = 0x7f0407df;
  public static final int mtsub_radius_radiusButtonXL_radis = 0x7f0407e0;
  public static final int mtsub_radius_radiusButtonXS_radis = 0x7f0407e1;
  public static final int mtsub_radius_radiusButtonXXL_radis = 0x7f0407e2;
  public static final int mtsub_radius_radiusCardL_radis = 0x7f0407e3;
  public static final int mtsub_radius_radiusCardM_radis = 0x7f0407e4;
  public static final int mtsub_radius_radiusCarousel_radis = 0x7f0407e5;
  public static final int mtsub_radius_radiusCheckbox_radis = 0x7f0407e6;
  public static final int mtsub_radius_radiusCornerBadge2_radis = 0x7f0407e7;
  public static final int mtsub_radius_radiusCornerBadge_radis = 0x7f0407e8;
  public static final int mtsub_radius_radiusCornerBadge_radis_bl = 0x7f0407e9;
  public static final int mtsub_radius_radiusCornerBadge_radis_br = 0x7f0407ea;
  public static final int mtsub_radius_radiusCornerBadge_radis_tl = 0x7f0407eb;
  public static final int mtsub_radius_radiusCornerBadge_radis_tr = 0x7f0407ec;
  public static final int mtsub_radius_radiusImgIcon_radis = 0x7f0407ed;
  public static final int mtsub_radius_radiusInputBox_radis = 0x7f0407ee;
  public static final int mtsub_radius_radiusModalMain_radis_bl = 0x7f0407ef;
  public static final int mtsub_radius_radiusModalMain_radis_br = 0x7f0407f0;
  public static final int mtsub_radius_radiusModalMain_radis_tl = 0x7f0407f1;
  public static final int mtsub_radius_radiusModalMain_radis_tr = 0x7f0407f2;
  public static final int mtsub_radius_radiusPopUpDialog_radis = 0x7f0407f3;
  public static final int mtsub_radius_radiusPopup_radis = 0x7f0407f4;
  public static final int mtsub_radius_radiusPricePackageBanner_radis = 0x7f0407f5;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_bl = 0x7f0407f6;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_br = 0x7f0407f7;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_tl = 0x7f0407f8;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_tr = 0x7f0407f9;
  public static final int mtsub_radius_radiusPricePackage_radis = 0x7f0407fa;
  public static final int mtsub_radius_radiusSecondaryInfo_radis = 0x7f0407fb;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_bl = 0x7f0407fc;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_br = 0x7f0407fd;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_tl = 0x7f0407fe;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_tr = 0x7f0407ff;
  /**
   * The entry index carries across a hex digit here: 0x7f0407ff is followed by 0x7f040800. The
   * entry field holds 16 bits, so one type can index at most 0x10000 entries within this package.
   */
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_bl = 0x7f040800;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_br = 0x7f040801;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_tl = 0x7f040802;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_tr = 0x7f040803;
  public static final int mtsub_radius_radiusSegmentedControlSelectedBar_radis = 0x7f040804;
  public static final int mtsub_radius_radiusSegmentedControl_radis = 0x7f040805;
  public static final int mtsub_radius_radiusSymbol_radis = 0x7f040806;
  public static final int mtsub_radius_radiusTag_radis = 0x7f040807;
  public static final int mtsub_radius_radiusThumbnail_radis = 0x7f040808;
  public static final int mtsub_radius_radiusTips_radis = 0x7f040809;
  public static final int mtsub_radius_radiusToast_radis = 0x7f04080a;
  public static final int mtsub_riv_border_color = 0x7f04080b;
  public static final int mtsub_riv_border_width = 0x7f04080c;
  public static final int mtsub_riv_corner_radius = 0x7f04080d;
  public static final int mtsub_riv_corner_radius_bottom_left = 0x7f04080e;
  public static final int mtsub_riv_corner_radius_bottom_right = 0x7f04080f;
  public static final int mtsub_riv_corner_radius_top_left = 0x7f040810;
  public static final int mtsub_riv_corner_radius_top_right = 0x7f040811;
  public static final int mtsub_riv_mutate_background = 0x7f040812;
  public static final int mtsub_riv_oval = 0x7f040813;
  public static final int mtsub_riv_tile_mode = 0x7f040814;
  public static final int mtsub_riv_tile_mode_x = 0x7f040815;
  public static final int mtsub_riv_tile_mode_y = 0x7f040816;
  /**
   * The spacing suffixes follow the same text ordering. After 0 come 10, 12, 16, 20, 24, 28 and
   * only then 2, then 32 and up, and 4 sorts after 48. Anything that walks these IDs by range or
   * offset gets this order, not ascending pixel steps.
   */
  public static final int mtsub_spacing0_spacing = 0x7f040817;
  public static final int mtsub_spacing10_spacing = 0x7f040818;
  public static final int mtsub_spacing12_spacing = 0x7f040819;
  public static final int mtsub_spacing16_spacing = 0x7f04081a;
  public static final int mtsub_spacing20_spacing = 0x7f04081b;
  public static final int mtsub_spacing24_spacing = 0x7f04081c;
  public static final int mtsub_spacing28_spacing = 0x7f04081d;
  public static final int mtsub_spacing2_spacing = 0x7f04081e;
  public static final int mtsub_spacing32_spacing = 0x7f04081f;
  public static final int mtsub_spacing36_spacing = 0x7f040820;
  public static final int mtsub_spacing40_spacing = 0x7f040821;
  public static final int mtsub_spacing44_spacing = 0x7f040822;
  public static final int mtsub_spacing48_spacing = 0x7f040823;
  public static final int mtsub_spacing4_spacing = 0x7f040824;
  public static final int mtsub_spacing52_spacing = 0x7f040825;
  public static final int mtsub_spacing56_spacing = 0x7f040826;
  public static final int mtsub_spacing60_spacing = 0x7f040827;
  public static final int mtsub_spacing64_spacing = 0x7f040828;
  public static final int mtsub_spacing6_spacing = 0x7f040829;
  public static final int mtsub_spacing8_spacing = 0x7f04082a;
  /**
   * The stroke widths also sort as text: 0, 1, 10, 12, 16, 2, 3, 4, 5, 6, 8. So mtsub_stroke10
   * (0x7f04082d) has a lower ID than mtsub_stroke2 (0x7f040830).
   */
  public static final int mtsub_stroke0 = 0x7f04082b;
  public static final int mtsub_stroke1 = 0x7f04082c;
  public static final int mtsub_stroke10 = 0x7f04082d;
  public static final int mtsub_stroke12 = 0x7f04082e;
  public static final int mtsub_stroke16 = 0x7f04082f;
  public static final int mtsub_stroke2 = 0x7f040830;
  public static final int mtsub_stroke3 = 0x7f040831;
  public static final int mtsub_stroke4 = 0x7f040832;
  public static final int mtsub_stroke5 = 0x7f040833;
  public static final int mtsub_stroke6 = 0x7f040834;
  public static final int mtsub_stroke8 = 0x7f040835;
  public static final int mtsub_testRadius_radis = 0x7f040836;
  /**
   * Names without the "mtsub_" prefix continue the same single sequence. "mu" sorts after "mt", so
   * 0x7f040837 follows the last "mtsub_" entry directly. There is one index space for the whole
   * type, not one per prefix.
   */
  public static final int multiChoiceItemLayout = 0x7f040837;
  /**
   * Java allows only one field per name in this class, so a short name such as "name" or "number"
   * maps to exactly one ID here. Every style or layout that uses an attribute by this name reads
   * the same ID.
   */
  public static final int name = 0x7f040838;
  public static final int navGraph = 0x7f040839;
  public static final int navigationContentDescription = 0x7f04083a;
  public static final int navigationIcon = 0x7f04083b;
  public static final int navigationIconTint = 0x7f04083c;
  public static final int navigationMode = 0x7f04083d;
  public static final int navigationRailStyle = 0x7f04083e;
  public static final int navigationViewStyle = 0x7f04083f;
  public static final int needChangeAlpha = 0x7f040840;
  public static final int nestedScrollFlags = 0x7f040841;
  public static final int nestedScrollViewStyle = 0x7f040842;
  public static final int nestedScrollable = 0x7f040843;
  public static final int nullable = 0x7f040844;
  public static final int number = 0x7f040845;
  public static final int numericModifiers = 0x7f040846;
  public static final int onCross = 0x7f040847;
  public static final int onHide = 0x7f040848;
  public static final int onNegativeCross = 0x7f040849;
  public static final int onPositiveCross = 0x7f04084a;
  public static final int onShow = 0x7f04084b;
  public static final int onStateTransition = 0x7f04084c;
  public static final int onTouchUp = 0x7f04084d;
  public static final int overlapAnchor = 0x7f04084e;
  public static final int overlay = 0x7f04084f;
  public static final int packageName = 0x7f040850;
  public static final int paddingBottomNoButtons = 0x7f040851;
  public static final int paddingBottomSystemWindowInsets = 0x7f040852;
  public static final int paddingEnd = 0x7f040853;
  public static final int paddingLeftSystemWindowInsets = 0x7f040854;
  public static final int paddingRightSystemWindowInsets = 0x7f040855;
  public static final int paddingStart = 0x7f040856;
  public static final int paddingTopNoTitle = 0x7f040857;
  public static final int paddingTopSystemWindowInsets = 0x7f040858;
  public static final int paintAlpha = 0x7f040859;
  public static final int paintColor = 0x7f04085a;
  public static final int paintRadius = 0x7f04085b;
  public static final int paintStrokeWidth = 0x7f04085c;
  public static final int panEnabled = 0x7f04085d;
  public static final int panelBackground = 0x7f04085e;
  public static final int panelMenuListTheme = 0x7f04085f;
  public static final int panelMenuListWidth = 0x7f040860;
  public static final int passwordToggleContentDescription = 0x7f040861;
  public static final int passwordToggleDrawable = 0x7f040862;
  public static final int passwordToggleEnabled = 0x7f040863;
  public static final int passwordToggleTint = 0x7f040864;
  public static final int passwordToggleTintMode = 0x7f040865;
  public static final int pathAlpha = 0x7f040866;
  public static final int pathColor = 0x7f040867;
  public static final int pathMotionArc = 0x7f040868;
  /**
   * Underscored and camel-case names are distinct entries. "path_percent" (0x7f040869) and
   * "perpendicularPath_percent" (0x7f04086e) are separate IDs, and neither is derived from
   * "pathAlpha" or "pathColor".
   */
  public static final int path_percent = 0x7f040869;
  public static final int percentHeight = 0x7f04086a;
  public static final int percentWidth = 0x7f04086b;
  public static final int percentX = 0x7f04086c;
  public static final int percentY = 0x7f04086d;
  public static final int perpendicularPath_percent = 0x7f04086e;
  public static final int pinchAction = 0x7f04086f;
  public static final int pivotAnchor = 0x7f040870;
  public static final int pixelateScale = 0x7f040871;
  public static final int placeholderText = 0x7f040872;
  public static final int placeholderTextAppearance = 0x7f040873;
  public static final int placeholderTextColor = 0x7f040874;
  public static final int placeholder_emptyVisibility = 0x7f040875;
  public static final int polarRelativeTo = 0x7f040876;
  public static final int popEnterAnim = 0x7f040877;
  public static final int popExitAnim = 0x7f040878;
  public static final int popUpTo = 0x7f040879;
  public static final int popUpToInclusive = 0x7f04087a;
  public static final int popupMenuBackground = 0x7f04087b;
  public static final int popupMenuStyle = 0x7f04087c;
  public static final int popupTheme = 0x7f04087d;
  public static final int popupWindowStyle = 0x7f04087e;
  public static final int prefixText = 0x7f04087f;
  public static final int prefixTextAppearance = 0x7f040880;
  public static final int prefixTextColor = 0x7f040881;
  public static final int preserveIconSpacing = 0x7f040882;
  public static final int pressedTranslationZ = 0x7f040883;
  public static final int pressed_text = 0x7f040884;
  public static final int previewCoverAnimDuration = 0x7f040885;
  public static final int previewCoverAnimInterpolator = 0x7f040886;
  public static final int previewCoverColor = 0x7f040887;
  public static final int previewCoverIcon = 0x7f040888;
  public static final int previewCoverIconHeight = 0x7f040889;
  public static final int previewCoverIconWidth = 0x7f04088a;
  public static final int progressBarPadding = 0x7f04088b;
  public static final int progressBarStyle = 0x7f04088c;
  public static final int quantizeMotionInterpolator = 0x7f04088d;
  public static final int quantizeMotionPhase = 0x7f04088e;
  public static final int quantizeMotionSteps = 0x7f04088f;
  public static final int queryBackground = 0x7f040890;
  public static final int queryHint = 0x7f040891;
  public static final int queryPatterns = 0x7f040892;
  public static final int quickScaleEnabled = 0x7f040893;
  public static final int radioButtonStyle = 0x7f040894;
  public static final int radius = 0x7f040895;
  public static final int rangeFillColor = 0x7f040896;
  public static final int ratingBarStyle = 0x7f040897;
  public static final int ratingBarStyleIndicator = 0x7f040898;
  public static final int ratingBarStyleSmall = 0x7f040899;
  public static final int rcv_oval = 0x7f04089a;
  public static final int reactiveGuide_animateChange = 0x7f04089b;
  public static final int reactiveGuide_applyToAllConstraintSets = 0x7f04089c;
  public static final int reactiveGuide_applyToConstraintSet = 0x7f04089d;
  public static final int reactiveGuide_valueId = 0x7f04089e;
  public static final int realtimeBlurRadius = 0x7f04089f;
  public static final int realtimeDownsampleFactor = 0x7f0408a0;
  /**
   * This is the highest entry shown. From 0x076b to 0x08a1 is 0x136 = 310 steps, so 311
   * consecutive IDs appear here with no gaps. A gap or a repeated value would mean the listing no
   * longer matches a single generated sequence.
   */
  public static final int realtimeOverlayColor = 0x7f0408a1;
}
