package com.talralor.genme;

/**
 * Holds only int constants that name style attributes by numeric id. They are static final and set
 * from literals, so Java inlines each value into every class that reads it. If a value here
 * changes, code compiled against the old value keeps the old number until it is recompiled too.
 */
public final class R$attr {

    /**
     * Each id follows the Android resource id layout: top byte for the package, next byte for the
     * resource type, low 16 bits for the entry. Here that gives package 0x7f, type 0x04 and entry
     * 0x0311. A top byte of 0x7f keeps the value positive as a signed int.
     */
    public static final int launchSingleTop = 0x7f040311;

    /**
     * Ids in this class rise by exactly one per entry in name order, so layout is launchSingleTop
     * plus one (0x7f040311 + 1 = 0x7f040312). Inserting or removing a name by hand would shift
     * every later id and break that run.
     */
    public static final int layout = 0x7f040312;

    /**
     * Names are ordered by raw character code, not by dictionary order. 'D' (0x44) sorts before
     * '_' (0x5f), so layoutDescription and layoutManager come before layout_anchor even though
     * they read as later words.
     */
    public static final int layoutDescription = 0x7f040313;

    public static final int layoutDuringTransition = 0x7f040314;

    public static final int layoutManager = 0x7f040315;

    public static final int layout_anchor = 0x7f040316;

    public static final int layout_anchorGravity = 0x7f040317;

    public static final int layout_behavior = 0x7f040318;

    public static final int layout_collapseMode = 0x7f040319;

    public static final int layout_collapseParallaxMultiplier = 0x7f04031a;

    public static final int layout_constrainedHeight = 0x7f04031b;

    public static final int layout_constrainedWidth = 0x7f04031c;

    public static final int layout_constraintBaseline_creator = 0x7f04031d;

    public static final int layout_constraintBaseline_toBaselineOf = 0x7f04031e;

    public static final int layout_constraintBaseline_toBottomOf = 0x7f04031f;

    public static final int layout_constraintBaseline_toTopOf = 0x7f040320;

    public static final int layout_constraintBottom_creator = 0x7f040321;

    public static final int layout_constraintBottom_toBottomOf = 0x7f040322;

    public static final int layout_constraintBottom_toTopOf = 0x7f040323;

    public static final int layout_constraintCircle = 0x7f040324;

    public static final int layout_constraintCircleAngle = 0x7f040325;

    public static final int layout_constraintCircleRadius = 0x7f040326;

    public static final int layout_constraintDimensionRatio = 0x7f040327;

    public static final int layout_constraintEnd_toEndOf = 0x7f040328;

    public static final int layout_constraintEnd_toStartOf = 0x7f040329;

    public static final int layout_constraintGuide_begin = 0x7f04032a;

    public static final int layout_constraintGuide_end = 0x7f04032b;

    public static final int layout_constraintGuide_percent = 0x7f04032c;

    public static final int layout_constraintHeight = 0x7f04032d;

    public static final int layout_constraintHeight_default = 0x7f04032e;

    public static final int layout_constraintHeight_max = 0x7f04032f;

    public static final int layout_constraintHeight_min = 0x7f040330;

    public static final int layout_constraintHeight_percent = 0x7f040331;

    public static final int layout_constraintHorizontal_bias = 0x7f040332;

    public static final int layout_constraintHorizontal_chainStyle = 0x7f040333;

    public static final int layout_constraintHorizontal_weight = 0x7f040334;

    public static final int layout_constraintLeft_creator = 0x7f040335;

    public static final int layout_constraintLeft_toLeftOf = 0x7f040336;

    public static final int layout_constraintLeft_toRightOf = 0x7f040337;

    public static final int layout_constraintRight_creator = 0x7f040338;

    public static final int layout_constraintRight_toLeftOf = 0x7f040339;

    public static final int layout_constraintRight_toRightOf = 0x7f04033a;

    public static final int layout_constraintStart_toEndOf = 0x7f04033b;

    public static final int layout_constraintStart_toStartOf = 0x7f04033c;

    public static final int layout_constraintTag = 0x7f04033d;

    public static final int layout_constraintTop_creator = 0x7f04033e;

    public static final int layout_constraintTop_toBottomOf = 0x7f04033f;

    public static final int layout_constraintTop_toTopOf = 0x7f040340;

    public static final int layout_constraintVertical_bias = 0x7f040341;

    public static final int layout_constraintVertical_chainStyle = 0x7f040342;

    public static final int layout_constraintVertical_weight = 0x7f040343;

    public static final int layout_constraintWidth = 0x7f040344;

    public static final int layout_constraintWidth_default = 0x7f040345;

    public static final int layout_constraintWidth_max = 0x7f040346;

    public static final int layout_constraintWidth_min = 0x7f040347;

    public static final int layout_constraintWidth_percent = 0x7f040348;

    public static final int layout_dodgeInsetEdges = 0x7f040349;

    public static final int layout_editor_absoluteX = 0x7f04034a;

    public static final int layout_editor_absoluteY = 0x7f04034b;

    public static final int layout_goneMarginBaseline = 0x7f04034c;

    public static final int layout_goneMarginBottom = 0x7f04034d;

    public static final int layout_goneMarginEnd = 0x7f04034e;

    public static final int layout_goneMarginLeft = 0x7f04034f;

    public static final int layout_goneMarginRight = 0x7f040350;

    public static final int layout_goneMarginStart = 0x7f040351;

    public static final int layout_goneMarginTop = 0x7f040352;

    public static final int layout_insetEdge = 0x7f040353;

    public static final int layout_keyline = 0x7f040354;

    public static final int layout_marginBaseline = 0x7f040355;

    public static final int layout_optimizationLevel = 0x7f040356;

    public static final int layout_scrollFlags = 0x7f040357;

    public static final int layout_scrollInterpolator = 0x7f040358;

    /**
     * The layout_ prefix group keeps the same character-code order. Lowercase 's' and 'w' follow
     * 'o' and 'g', so layout_srl... and layout_wrap... close the group before left_bottom_radius
     * begins.
     */
    public static final int layout_srlBackgroundColor = 0x7f040359;

    public static final int layout_srlSpinnerStyle = 0x7f04035a;

    public static final int layout_wrapBehaviorInParent = 0x7f04035b;

    public static final int left_bottom_radius = 0x7f04035c;

    public static final int left_top_radius = 0x7f04035d;

    public static final int liftOnScroll = 0x7f04035e;

    public static final int liftOnScrollTargetViewId = 0x7f04035f;

    public static final int limitBoundsTo = 0x7f040360;

    public static final int lineHeight = 0x7f040361;

    public static final int lineSpacing = 0x7f040362;

    public static final int linearProgressIndicatorStyle = 0x7f040363;

    public static final int listChoiceBackgroundIndicator = 0x7f040364;

    public static final int listChoiceIndicatorMultipleAnimated = 0x7f040365;

    public static final int listChoiceIndicatorSingleAnimated = 0x7f040366;

    public static final int listDividerAlertDialog = 0x7f040367;

    public static final int listItemLayout = 0x7f040368;

    public static final int listLayout = 0x7f040369;

    public static final int listMenuViewStyle = 0x7f04036a;

    public static final int listPopupWindowStyle = 0x7f04036b;

    public static final int listPreferredItemHeight = 0x7f04036c;

    public static final int listPreferredItemHeightLarge = 0x7f04036d;

    public static final int listPreferredItemHeightSmall = 0x7f04036e;

    public static final int listPreferredItemPaddingEnd = 0x7f04036f;

    public static final int listPreferredItemPaddingLeft = 0x7f040370;

    public static final int listPreferredItemPaddingRight = 0x7f040371;

    public static final int listPreferredItemPaddingStart = 0x7f040372;

    public static final int logo = 0x7f040373;

    public static final int logoDescription = 0x7f040374;

    public static final int longPressAction = 0x7f040375;

    public static final int lottie_autoPlay = 0x7f040376;

    public static final int lottie_cacheComposition = 0x7f040377;

    public static final int lottie_colorFilter = 0x7f040378;

    public static final int lottie_enableMergePathsForKitKatAndAbove = 0x7f040379;

    public static final int lottie_fallbackRes = 0x7f04037a;

    public static final int lottie_fileName = 0x7f04037b;

    public static final int lottie_imageAssetsFolder = 0x7f04037c;

    public static final int lottie_loop = 0x7f04037d;

    public static final int lottie_progress = 0x7f04037e;

    public static final int lottie_rawRes = 0x7f04037f;

    public static final int lottie_renderMode = 0x7f040380;

    public static final int lottie_repeatCount = 0x7f040381;

    public static final int lottie_repeatMode = 0x7f040382;

    public static final int lottie_scale = 0x7f040383;

    public static final int lottie_speed = 0x7f040384;

    public static final int lottie_url = 0x7f040385;

    public static final int manualLocation = 0x7f040386;

    public static final int manufacturer = 0x7f040387;

    public static final int maskAlpha = 0x7f040388;

    public static final int maskColor = 0x7f040389;

    public static final int maskQuality = 0x7f04038a;

    public static final int materialAlertDialogBodyTextStyle = 0x7f04038b;

    public static final int materialAlertDialogTheme = 0x7f04038c;

    public static final int materialAlertDialogTitleIconStyle = 0x7f04038d;

    public static final int materialAlertDialogTitlePanelStyle = 0x7f04038e;

    public static final int materialAlertDialogTitleTextStyle = 0x7f04038f;

    public static final int materialButtonOutlinedStyle = 0x7f040390;

    public static final int materialButtonStyle = 0x7f040391;

    public static final int materialButtonToggleGroupStyle = 0x7f040392;

    public static final int materialCalendarDay = 0x7f040393;

    public static final int materialCalendarFullscreenTheme = 0x7f040394;

    public static final int materialCalendarHeaderCancelButton = 0x7f040395;

    public static final int materialCalendarHeaderConfirmButton = 0x7f040396;

    public static final int materialCalendarHeaderDivider = 0x7f040397;

    public static final int materialCalendarHeaderLayout = 0x7f040398;

    public static final int materialCalendarHeaderSelection = 0x7f040399;

    public static final int materialCalendarHeaderTitle = 0x7f04039a;

    public static final int materialCalendarHeaderToggleButton = 0x7f04039b;

    public static final int materialCalendarMonth = 0x7f04039c;

    public static final int materialCalendarMonthNavigationButton = 0x7f04039d;

    public static final int materialCalendarStyle = 0x7f04039e;

    public static final int materialCalendarTheme = 0x7f04039f;

    public static final int materialCalendarYearNavigationButton = 0x7f0403a0;

    public static final int materialCardViewStyle = 0x7f0403a1;

    public static final int materialCircleRadius = 0x7f0403a2;

    public static final int materialClockStyle = 0x7f0403a3;

    public static final int materialThemeOverlay = 0x7f0403a4;

    public static final int materialTimePickerStyle = 0x7f0403a5;

    public static final int materialTimePickerTheme = 0x7f0403a6;

    public static final int maxAcceleration = 0x7f0403a7;

    public static final int maxActionInlineWidth = 0x7f0403a8;

    public static final int maxButtonHeight = 0x7f0403a9;

    public static final int maxCharacterCount = 0x7f0403aa;

    public static final int maxHeight = 0x7f0403ab;

    public static final int maxImageSize = 0x7f0403ac;

    public static final int maxLines = 0x7f0403ad;

    public static final int maxScale = 0x7f0403ae;

    public static final int maxVelocity = 0x7f0403af;

    public static final int maxWidth = 0x7f0403b0;

    public static final int measureWithLargestChild = 0x7f0403b1;

    public static final int media_controller_layout = 0x7f0403b2;

    public static final int menu = 0x7f0403b3;

    public static final int menuGravity = 0x7f0403b4;

    public static final int methodName = 0x7f0403b5;

    public static final int mimeType = 0x7f0403b6;

    public static final int minHeight = 0x7f0403b7;

    public static final int minHideDelay = 0x7f0403b8;

    public static final int minScale = 0x7f0403b9;

    public static final int minSeparation = 0x7f0403ba;

    public static final int minTouchTargetSize = 0x7f0403bb;

    public static final int minWidth = 0x7f0403bc;

    public static final int mock_diagonalsColor = 0x7f0403bd;

    public static final int mock_label = 0x7f0403be;

    public static final int mock_labelBackgroundColor = 0x7f0403bf;

    public static final int mock_labelColor = 0x7f0403c0;

    public static final int mock_showDiagonals = 0x7f0403c1;

    public static final int mock_showLabel = 0x7f0403c2;

    public static final int motionDebug = 0x7f0403c3;

    public static final int motionDurationLong1 = 0x7f0403c4;

    public static final int motionDurationLong2 = 0x7f0403c5;

    public static final int motionDurationMedium1 = 0x7f0403c6;

    public static final int motionDurationMedium2 = 0x7f0403c7;

    public static final int motionDurationShort1 = 0x7f0403c8;

    public static final int motionDurationShort2 = 0x7f0403c9;

    public static final int motionEasingAccelerated = 0x7f0403ca;

    public static final int motionEasingDecelerated = 0x7f0403cb;

    public static final int motionEasingEmphasized = 0x7f0403cc;

    public static final int motionEasingLinear = 0x7f0403cd;

    public static final int motionEasingStandard = 0x7f0403ce;

    public static final int motionEffect_alpha = 0x7f0403cf;

    public static final int motionEffect_end = 0x7f0403d0;

    public static final int motionEffect_move = 0x7f0403d1;

    public static final int motionEffect_start = 0x7f0403d2;

    public static final int motionEffect_strict = 0x7f0403d3;

    public static final int motionEffect_translationX = 0x7f0403d4;

    public static final int motionEffect_translationY = 0x7f0403d5;

    public static final int motionEffect_viewTransition = 0x7f0403d6;

    public static final int motionInterpolator = 0x7f0403d7;

    public static final int motionPath = 0x7f0403d8;

    public static final int motionPathRotate = 0x7f0403d9;

    public static final int motionProgress = 0x7f0403da;

    public static final int motionStagger = 0x7f0403db;

    public static final int motionTarget = 0x7f0403dc;

    public static final int motion_postLayoutCollision = 0x7f0403dd;

    public static final int motion_triggerOnCollision = 0x7f0403de;

    public static final int moveWhenScrollAtTop = 0x7f0403df;

    /**
     * Many mtsub names below come in sets of five sharing one stem, with the suffixes _angle,
     * _center_color, _end_color, _start_color and _type. In character order these suffixes always
     * fall in that sequence, so the five ids of a set are adjacent. For example, BottomBar runs
     * from 0x7f0403e2 to 0x7f0403e6.
     */
    public static final int mtsub_color_backgroundBannerButton = 0x7f0403e0;

    public static final int mtsub_color_backgroundBannerTimeCountdown = 0x7f0403e1;

    public static final int mtsub_color_backgroundBottomBar_angle = 0x7f0403e2;

    public static final int mtsub_color_backgroundBottomBar_center_color = 0x7f0403e3;

    public static final int mtsub_color_backgroundBottomBar_end_color = 0x7f0403e4;

    public static final int mtsub_color_backgroundBottomBar_start_color = 0x7f0403e5;

    public static final int mtsub_color_backgroundBottomBar_type = 0x7f0403e6;

    public static final int mtsub_color_backgroundButtonDisable = 0x7f0403e7;

    public static final int mtsub_color_backgroundButtonFixedBanner_angle = 0x7f0403e8;

    public static final int mtsub_color_backgroundButtonFixedBanner_center_color = 0x7f0403e9;

    public static final int mtsub_color_backgroundButtonFixedBanner_end_color = 0x7f0403ea;

    public static final int mtsub_color_backgroundButtonFixedBanner_start_color = 0x7f0403eb;

    public static final int mtsub_color_backgroundButtonFixedBanner_type = 0x7f0403ec;

    public static final int mtsub_color_backgroundButtonGhost = 0x7f0403ed;

    public static final int mtsub_color_backgroundButtonMain_angle = 0x7f0403ee;

    public static final int mtsub_color_backgroundButtonMain_center_color = 0x7f0403ef;

    public static final int mtsub_color_backgroundButtonMain_end_color = 0x7f0403f0;

    public static final int mtsub_color_backgroundButtonMain_start_color = 0x7f0403f1;

    public static final int mtsub_color_backgroundButtonMain_type = 0x7f0403f2;

    public static final int mtsub_color_backgroundButtonOnBanner = 0x7f0403f3;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_angle = 0x7f0403f4;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_center_color = 0x7f0403f5;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_end_color = 0x7f0403f6;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_start_color = 0x7f0403f7;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_type = 0x7f0403f8;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_angle = 0x7f0403f9;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_center_color = 0x7f0403fa;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_end_color = 0x7f0403fb;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_start_color = 0x7f0403fc;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_type = 0x7f0403fd;

    public static final int mtsub_color_backgroundButtonPrimary_angle = 0x7f0403fe;

    public static final int mtsub_color_backgroundButtonPrimary_center_color = 0x7f0403ff;

    /**
     * The low 16 bits simply carry over from 0x03ff to 0x0400 (0x7f0403ff + 1 = 0x7f040400). The
     * entry is still the next one in sequence. Compare ids as whole ints, never by their last
     * byte.
     */
    public static final int mtsub_color_backgroundButtonPrimary_end_color = 0x7f040400;

    public static final int mtsub_color_backgroundButtonPrimary_start_color = 0x7f040401;

    public static final int mtsub_color_backgroundButtonPrimary_type = 0x7f040402;

    /**
     * A bare stem sorts before the same stem with a suffix, because the shorter string is a prefix
     * of the longer. That is why mtsub_color_backgroundButtonSecondary (0x7f040403) sits just
     * ahead of its _angle entry (0x7f040404). The bare name and the suffixed set are separate
     * attributes with separate ids.
     */
    public static final int mtsub_color_backgroundButtonSecondary = 0x7f040403;

    public static final int mtsub_color_backgroundButtonSecondary_angle = 0x7f040404;

    public static final int mtsub_color_backgroundButtonSecondary_center_color = 0x7f040405;

    public static final int mtsub_color_backgroundButtonSecondary_end_color = 0x7f040406;

    public static final int mtsub_color_backgroundButtonSecondary_start_color = 0x7f040407;

    public static final int mtsub_color_backgroundButtonSecondary_type = 0x7f040408;

    public static final int mtsub_color_backgroundButtonTertiary = 0x7f040409;

    public static final int mtsub_color_backgroundCardPrimary = 0x7f04040a;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_angle = 0x7f04040b;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_center_color = 0x7f04040c;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_end_color = 0x7f04040d;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_start_color = 0x7f04040e;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_type = 0x7f04040f;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_angle = 0x7f040410;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_center_color = 0x7f040411;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_end_color = 0x7f040412;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_start_color = 0x7f040413;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_type = 0x7f040414;

    public static final int mtsub_color_backgroundCardUnselected = 0x7f040415;

    public static final int mtsub_color_backgroundCarouselSelected = 0x7f040416;

    public static final int mtsub_color_backgroundCarouselUnselected = 0x7f040417;

    /**
     * Case matters in the ordering. backgroundCheckBoxSelected comes before
     * backgroundCheckboxPricePackageSelected because uppercase 'B' (0x42) is lower than lowercase
     * 'b' (0x62). Despite the near-identical spelling, the two are distinct attributes with ids
     * 0x7f040418 and 0x7f040419.
     */
    public static final int mtsub_color_backgroundCheckBoxSelected = 0x7f040418;

    public static final int mtsub_color_backgroundCheckboxPricePackageSelected = 0x7f040419;

    public static final int mtsub_color_backgroundCheckboxUnselectable = 0x7f04041a;

    public static final int mtsub_color_backgroundClose = 0x7f04041b;

    public static final int mtsub_color_backgroundCloseOnImage = 0x7f04041c;

    public static final int mtsub_color_backgroundCloseOnImg = 0x7f04041d;

    /**
     * The Unselected set comes before the plain CornerBadge set because 'U' (0x55) is lower than
     * '_' (0x5f). This holds even though backgroundCornerBadge is the shorter stem. Its ids run
     * 0x7f04041e to 0x7f040422, and the plain set follows at 0x7f040423.
     */
    public static final int mtsub_color_backgroundCornerBadgeUnselected_angle = 0x7f04041e;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_center_color = 0x7f04041f;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_end_color = 0x7f040420;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_start_color = 0x7f040421;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_type = 0x7f040422;

    public static final int mtsub_color_backgroundCornerBadge_angle = 0x7f040423;

    public static final int mtsub_color_backgroundCornerBadge_center_color = 0x7f040424;

    public static final int mtsub_color_backgroundCornerBadge_end_color = 0x7f040425;

    public static final int mtsub_color_backgroundCornerBadge_start_color = 0x7f040426;

    public static final int mtsub_color_backgroundCornerBadge_type = 0x7f040427;

    public static final int mtsub_color_backgroundCreditButtonMain_angle = 0x7f040428;

    public static final int mtsub_color_backgroundCreditButtonMain_center_color = 0x7f040429;

    public static final int mtsub_color_backgroundCreditButtonMain_end_color = 0x7f04042a;

    public static final int mtsub_color_backgroundCreditButtonMain_start_color = 0x7f04042b;

    public static final int mtsub_color_backgroundCreditButtonMain_type = 0x7f04042c;

    public static final int mtsub_color_backgroundCreditCheckboxSelected = 0x7f04042d;

    /**
     * The Credit sets use their own stem inside the CornerBadge and ButtonMain families. Each
     * therefore has ids separate from the non-credit versions, such as 0x7f04042e here against
     * 0x7f040423 for backgroundCornerBadge_angle. Reading one never yields the other's value.
     */
    public static final int mtsub_color_backgroundCreditCornerBadge_angle = 0x7f04042e;

    public static final int mtsub_color_backgroundCreditCornerBadge_center_color = 0x7f04042f;

    public static final int mtsub_color_backgroundCreditCornerBadge_end_color = 0x7f040430;

    public static final int mtsub_color_backgroundCreditCornerBadge_start_color = 0x7f040431;

    public static final int mtsub_color_backgroundCreditCornerBadge_type = 0x7f040432;

    public static final int mtsub_color_backgroundCreditPricePackageSelected = 0x7f040433;

    public static final int mtsub_color_backgroundDescriptionBadge_angle = 0x7f040434;

    public static final int mtsub_color_backgroundDescriptionBadge_center_color = 0x7f040435;

    public static final int mtsub_color_backgroundDescriptionBadge_end_color = 0x7f040436;

    public static final int mtsub_color_backgroundDescriptionBadge_start_color = 0x7f040437;

    public static final int mtsub_color_backgroundDescriptionBadge_type = 0x7f040438;

    /**
     * The FadeOutCover sets differ only by the word after On (FixedSheet, Primary, Secondary), and
     * they appear in that character order. Each set is still a run of five consecutive ids, the
     * FixedSheet set starting at 0x7f040439.
     */
    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_angle = 0x7f040439;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_center_color = 0x7f04043a;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_end_color = 0x7f04043b;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_start_color = 0x7f04043c;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_type = 0x7f04043d;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_angle = 0x7f04043e;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_center_color = 0x7f04043f;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_end_color = 0x7f040440;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_start_color = 0x7f040441;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_type = 0x7f040442;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_angle = 0x7f040443;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_center_color = 0x7f040444;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_end_color = 0x7f040445;
}
