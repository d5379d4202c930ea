package com.talralor.genme.subscribe;

/**
 * Maps each attribute name to its integer resource id. Every field is a static final int set from
 * a literal, so javac copies the number into any class that reads it. A caller compiled against an
 * older set of values keeps the old numbers until it is recompiled, so this class and its callers
 * must come from the same resource build. Refer to the field, never to the literal, and do not
 * store these numbers beyond the running build.
 */
public final class R$attr {

    /**
     * The class only carries constants, so the private constructor keeps it from being
     * instantiated.
     */
    private R$attr() {
    }

    public static final int realtimeBlurRadius = 2130970783;
    public static final int realtimeDownsampleFactor = 2130970784;
    public static final int realtimeOverlayColor = 2130970785;
    public static final int recyclerViewStyle = 2130970786;
    public static final int region_heightLessThan = 2130970787;
    public static final int region_heightMoreThan = 2130970788;
    public static final int region_widthLessThan = 2130970789;
    public static final int region_widthMoreThan = 2130970790;
    public static final int render_view = 2130970791;
    public static final int reverseLayout = 2130970792;
    public static final int right_bottom_radius = 2130970793;
    public static final int right_top_radius = 2130970794;
    public static final int ring_color = 2130970795;
    public static final int ring_radio = 2130970796;
    public static final int ring_start_angle = 2130970797;
    public static final int ring_stroke_width = 2130970798;
    public static final int rippleColor = 2130970799;
    public static final int rotationCenterId = 2130970800;
    public static final int round = 2130970801;
    public static final int roundBackgroundColor = 2130970802;
    public static final int roundBottomLeftRadius = 2130970803;
    public static final int roundBottomRightRadius = 2130970804;
    public static final int roundCenterColor = 2130970805;
    public static final int roundColorAngle = 2130970806;
    public static final int roundCornerRadius = 2130970807;
    public static final int roundEndColor = 2130970808;
    public static final int roundPercent = 2130970809;
    public static final int roundStartColor = 2130970810;
    public static final int roundStrokeColor = 2130970811;
    public static final int roundStrokeWidth = 2130970812;
    public static final int roundTopLeftRadius = 2130970813;
    public static final int roundTopRightRadius = 2130970814;
    public static final int saturation = 2130970815;
    public static final int scaleFromTextSize = 2130970816;
    public static final int scopeUris = 2130970817;
    public static final int scrimAnimationDuration = 2130970818;
    public static final int scrimBackground = 2130970819;
    public static final int scrimVisibleHeightTrigger = 2130970820;
    public static final int scrollAction = 2130970821;
    public static final int searchHintIcon = 2130970822;
    public static final int searchIcon = 2130970823;
    public static final int searchViewStyle = 2130970824;
    public static final int seekBarStyle = 2130970825;
    public static final int selectableItemBackground = 2130970826;
    public static final int selectableItemBackgroundBorderless = 2130970827;
    public static final int selected_text = 2130970828;
    public static final int selectionRequired = 2130970829;
    public static final int selectorSize = 2130970830;
    public static final int sensitivity = 2130970831;
    public static final int setsTag = 2130970832;
    public static final int shapeAppearance = 2130970833;
    public static final int shapeAppearanceLargeComponent = 2130970834;
    public static final int shapeAppearanceMediumComponent = 2130970835;
    public static final int shapeAppearanceOverlay = 2130970836;
    public static final int shapeAppearanceSmallComponent = 2130970837;
    public static final int shortcutMatchRequired = 2130970838;
    public static final int showAnimationBehavior = 2130970839;
    public static final int showAsAction = 2130970840;
    public static final int showDelay = 2130970841;
    public static final int showDividers = 2130970842;
    public static final int showImageFocus = 2130970843;
    public static final int showMask = 2130970844;
    public static final int showMotionSpec = 2130970845;
    public static final int showPaths = 2130970846;
    public static final int showText = 2130970847;
    public static final int showTitle = 2130970848;
    public static final int showWindow = 2130970849;
    public static final int showWindowFocus = 2130970850;
    public static final int shrinkMotionSpec = 2130970851;
    public static final int singleChoiceItemLayout = 2130970852;
    public static final int singleLine = 2130970853;
    public static final int singleSelection = 2130970854;
    public static final int singleTapAction = 2130970855;
    public static final int sizePercent = 2130970856;
    public static final int slide_back_factor = 2130970857;
    public static final int slide_id = 2130970858;
    public static final int slide_length = 2130970859;
    public static final int sliderStyle = 2130970860;
    public static final int slimAreaStrokeWidth = 2130970861;
    public static final int snackbarButtonStyle = 2130970862;
    public static final int snackbarStyle = 2130970863;
    public static final int snackbarTextViewStyle = 2130970864;
    public static final int spanCount = 2130970865;
    public static final int spinBars = 2130970866;
    public static final int spinnerDropDownItemStyle = 2130970867;
    public static final int spinnerStyle = 2130970868;
    public static final int splitTrack = 2130970869;
    public static final int springBoundary = 2130970870;
    public static final int springDamping = 2130970871;
    public static final int springMass = 2130970872;
    public static final int springStiffness = 2130970873;
    public static final int springStopThreshold = 2130970874;
    /**
     * 2130970875, between springStopThreshold (2130970874) and srcCompat (2130970876), has no
     * field here. Neighbouring fields therefore cannot be assumed to differ by exactly one.
     */
    public static final int srcCompat = 2130970876;
    /**
     * The srl-prefixed fields form one unbroken run from 2130970877 to 2130970931. That is
     * 2130970931 - 2130970877 + 1 = 55 ids with no gap.
     */
    public static final int srlAccentColor = 2130970877;
    public static final int srlClassicsSpinnerStyle = 2130970878;
    public static final int srlDisableContentWhenLoading = 2130970879;
    public static final int srlDisableContentWhenRefresh = 2130970880;
    public static final int srlDragRate = 2130970881;
    public static final int srlDrawableArrow = 2130970882;
    public static final int srlDrawableArrowSize = 2130970883;
    public static final int srlDrawableMarginRight = 2130970884;
    public static final int srlDrawableProgress = 2130970885;
    public static final int srlDrawableProgressSize = 2130970886;
    public static final int srlDrawableSize = 2130970887;
    public static final int srlEnableAutoLoadMore = 2130970888;
    public static final int srlEnableClipFooterWhenFixedBehind = 2130970889;
    public static final int srlEnableClipHeaderWhenFixedBehind = 2130970890;
    public static final int srlEnableFooterFollowWhenLoadFinished = 2130970891;
    public static final int srlEnableFooterFollowWhenNoMoreData = 2130970892;
    public static final int srlEnableFooterTranslationContent = 2130970893;
    public static final int srlEnableHeaderTranslationContent = 2130970894;
    public static final int srlEnableHorizontalDrag = 2130970895;
    public static final int srlEnableLoadMore = 2130970896;
    public static final int srlEnableLoadMoreWhenContentNotFull = 2130970897;
    public static final int srlEnableNestedScrolling = 2130970898;
    public static final int srlEnableOverScrollBounce = 2130970899;
    public static final int srlEnableOverScrollDrag = 2130970900;
    public static final int srlEnablePreviewInEditMode = 2130970901;
    public static final int srlEnablePureScrollMode = 2130970902;
    public static final int srlEnableRefresh = 2130970903;
    public static final int srlEnableScrollContentWhenLoaded = 2130970904;
    public static final int srlEnableScrollContentWhenRefreshed = 2130970905;
    public static final int srlFinishDuration = 2130970906;
    public static final int srlFixedFooterViewId = 2130970907;
    public static final int srlFixedHeaderViewId = 2130970908;
    public static final int srlFooterHeight = 2130970909;
    public static final int srlFooterInsetStart = 2130970910;
    public static final int srlFooterMaxDragRate = 2130970911;
    public static final int srlFooterTranslationViewId = 2130970912;
    public static final int srlFooterTriggerRate = 2130970913;
    public static final int srlHeaderHeight = 2130970914;
    public static final int srlHeaderInsetStart = 2130970915;
    public static final int srlHeaderMaxDragRate = 2130970916;
    public static final int srlHeaderTranslationViewId = 2130970917;
    public static final int srlHeaderTriggerRate = 2130970918;
    public static final int srlPrimaryColor = 2130970919;
    public static final int srlReboundDuration = 2130970920;
    public static final int srlTextFailed = 2130970921;
    public static final int srlTextFinish = 2130970922;
    public static final int srlTextLoading = 2130970923;
    public static final int srlTextNothing = 2130970924;
    public static final int srlTextPulling = 2130970925;
    public static final int srlTextRefreshing = 2130970926;
    public static final int srlTextRelease = 2130970927;
    public static final int srlTextSecondary = 2130970928;
    public static final int srlTextSizeTime = 2130970929;
    public static final int srlTextSizeTitle = 2130970930;
    public static final int srlTextUpdate = 2130970931;
    public static final int stackFromEnd = 2130970932;
    public static final int staggered = 2130970933;
    /**
     * 2130970934 is skipped between staggered (2130970933) and startIconCheckable (2130970935).
     */
    public static final int startIconCheckable = 2130970935;
    public static final int startIconContentDescription = 2130970936;
    public static final int startIconDrawable = 2130970937;
    public static final int startIconTint = 2130970938;
    public static final int startIconTintMode = 2130970939;
    public static final int state_above_anchor = 2130970940;
    public static final int state_collapsed = 2130970941;
    public static final int state_collapsible = 2130970942;
    public static final int state_dragged = 2130970943;
    public static final int state_liftable = 2130970944;
    public static final int state_lifted = 2130970945;
    public static final int statusBarBackground = 2130970946;
    public static final int statusBarForeground = 2130970947;
    public static final int statusBarScrim = 2130970948;
    public static final int strokeColor = 2130970949;
    public static final int strokeWidth = 2130970950;
    public static final int stv_end_color = 2130970951;
    public static final int stv_middle_color = 2130970952;
    public static final int stv_shader_text_open = 2130970953;
    public static final int stv_start_color = 2130970954;
    public static final int stv_stroke_color = 2130970955;
    public static final int stv_stroke_enable = 2130970956;
    public static final int stv_stroke_width = 2130970957;
    public static final int subMenuArrow = 2130970958;
    public static final int submitBackground = 2130970959;
    public static final int subtitle = 2130970960;
    public static final int subtitleCentered = 2130970961;
    public static final int subtitleTextAppearance = 2130970962;
    public static final int subtitleTextColor = 2130970963;
    public static final int subtitleTextStyle = 2130970964;
    public static final int suffixText = 2130970965;
    public static final int suffixTextAppearance = 2130970966;
    public static final int suffixTextColor = 2130970967;
    public static final int suggestionRowLayout = 2130970968;
    public static final int supportSelector = 2130970969;
    public static final int surfaceCoverColor = 2130970970;
    public static final int switchMinWidth = 2130970971;
    public static final int switchPadding = 2130970972;
    public static final int switchStyle = 2130970973;
    public static final int switchTextAppearance = 2130970974;
    public static final int tabBackground = 2130970975;
    public static final int tabContentStart = 2130970976;
    public static final int tabGravity = 2130970977;
    public static final int tabIconTint = 2130970978;
    public static final int tabIconTintMode = 2130970979;
    public static final int tabIndicator = 2130970980;
    public static final int tabIndicatorAnimationDuration = 2130970981;
    public static final int tabIndicatorAnimationMode = 2130970982;
    public static final int tabIndicatorColor = 2130970983;
    public static final int tabIndicatorFullWidth = 2130970984;
    public static final int tabIndicatorGravity = 2130970985;
    public static final int tabIndicatorHeight = 2130970986;
    public static final int tabInlineLabel = 2130970987;
    public static final int tabMaxWidth = 2130970988;
    public static final int tabMinWidth = 2130970989;
    /**
     * tabMode (2130970990) and tab_mode (2130971014) are separate attributes with separate ids.
     * Setting one in a layout or style does not set the other. The same holds for
     * tabIndicatorHeight (2130970986) and tab_indicator_height (2130971008).
     */
    public static final int tabMode = 2130970990;
    public static final int tabPadding = 2130970991;
    public static final int tabPaddingBottom = 2130970992;
    public static final int tabPaddingEnd = 2130970993;
    public static final int tabPaddingStart = 2130970994;
    public static final int tabPaddingTop = 2130970995;
    public static final int tabRippleColor = 2130970996;
    public static final int tabSelectedTextColor = 2130970997;
    public static final int tabStyle = 2130970998;
    public static final int tabTextAppearance = 2130970999;
    public static final int tabTextColor = 2130971000;
    public static final int tabUnboundedRipple = 2130971001;
    public static final int tab_auto_mode_content_margin = 2130971002;
    public static final int tab_content_margin = 2130971003;
    public static final int tab_has_indicator = 2130971004;
    public static final int tab_indicator_drawable = 2130971005;
    public static final int tab_indicator_fixed_color = 2130971006;
    public static final int tab_indicator_fixed_width = 2130971007;
    public static final int tab_indicator_height = 2130971008;
    public static final int tab_indicator_padding_bottom = 2130971009;
    public static final int tab_indicator_padding_left = 2130971010;
    public static final int tab_indicator_padding_right = 2130971011;
    public static final int tab_indicator_with_follow_content = 2130971012;
    public static final int tab_max_text_length = 2130971013;
    public static final int tab_mode = 2130971014;
    public static final int tab_normal_drawable = 2130971015;
    public static final int tab_normal_text_color = 2130971016;
    public static final int tab_normal_text_size = 2130971017;
    public static final int tab_normal_type_face = 2130971018;
    public static final int tab_select_no_animation = 2130971019;
    public static final int tab_selected_drawable = 2130971020;
    public static final int tab_selected_text_color = 2130971021;
    public static final int tab_selected_text_size = 2130971022;
    public static final int tab_selected_type_face = 2130971023;
    public static final int tab_space = 2130971024;
    /**
     * targetId (2130971025), triggerId (2130971135) and trigger_id (2130971138) are three distinct
     * ids. Reading one never returns a value that was given under another name.
     */
    public static final int targetId = 2130971025;
    /**
     * 2130971026 is skipped between targetId (2130971025) and telltales_tailColor (2130971027).
     */
    public static final int telltales_tailColor = 2130971027;
    public static final int telltales_tailScale = 2130971028;
    public static final int telltales_velocityMode = 2130971029;
    public static final int textAllCaps = 2130971030;
    public static final int textAppearanceBody1 = 2130971031;
    public static final int textAppearanceBody2 = 2130971032;
    public static final int textAppearanceButton = 2130971033;
    public static final int textAppearanceCaption = 2130971034;
    public static final int textAppearanceHeadline1 = 2130971035;
    public static final int textAppearanceHeadline2 = 2130971036;
    public static final int textAppearanceHeadline3 = 2130971037;
    public static final int textAppearanceHeadline4 = 2130971038;
    public static final int textAppearanceHeadline5 = 2130971039;
    public static final int textAppearanceHeadline6 = 2130971040;
    public static final int textAppearanceLargePopupMenu = 2130971041;
    public static final int textAppearanceLineHeightEnabled = 2130971042;
    public static final int textAppearanceListItem = 2130971043;
    public static final int textAppearanceListItemSecondary = 2130971044;
    public static final int textAppearanceListItemSmall = 2130971045;
    public static final int textAppearanceOverline = 2130971046;
    public static final int textAppearancePopupMenuHeader = 2130971047;
    public static final int textAppearanceSearchResultSubtitle = 2130971048;
    public static final int textAppearanceSearchResultTitle = 2130971049;
    public static final int textAppearanceSmallPopupMenu = 2130971050;
    public static final int textAppearanceSubtitle1 = 2130971051;
    public static final int textAppearanceSubtitle2 = 2130971052;
    public static final int textBackground = 2130971053;
    public static final int textBackgroundPanX = 2130971054;
    public static final int textBackgroundPanY = 2130971055;
    public static final int textBackgroundRotate = 2130971056;
    public static final int textBackgroundZoom = 2130971057;
    public static final int textColorAlertDialogListItem = 2130971058;
    public static final int textColorSearchUrl = 2130971059;
    public static final int textEndPadding = 2130971060;
    public static final int textFillColor = 2130971061;
    public static final int textInputLayoutFocusedRectEnabled = 2130971062;
    public static final int textInputStyle = 2130971063;
    public static final int textLocale = 2130971064;
    public static final int textOutlineColor = 2130971065;
    public static final int textOutlineThickness = 2130971066;
    public static final int textPanX = 2130971067;
    public static final int textPanY = 2130971068;
    public static final int textSize = 2130971069;
    public static final int textStartPadding = 2130971070;
    public static final int textureBlurFactor = 2130971071;
    public static final int textureEffect = 2130971072;
    public static final int textureHeight = 2130971073;
    public static final int textureWidth = 2130971074;
    public static final int theme = 2130971075;
    public static final int themeLineHeight = 2130971076;
    public static final int thickness = 2130971077;
    public static final int thumbColor = 2130971078;
    public static final int thumbElevation = 2130971079;
    public static final int thumbRadius = 2130971080;
    public static final int thumbStrokeColor = 2130971081;
    public static final int thumbStrokeWidth = 2130971082;
    public static final int thumbTextPadding = 2130971083;
    public static final int thumbTint = 2130971084;
    public static final int thumbTintMode = 2130971085;
    public static final int tickColor = 2130971086;
    public static final int tickColorActive = 2130971087;
    public static final int tickColorInactive = 2130971088;
    public static final int tickMark = 2130971089;
    public static final int tickMarkTint = 2130971090;
    public static final int tickMarkTintMode = 2130971091;
    public static final int tickVisible = 2130971092;
    /**
     * 2130971093 is skipped between tickVisible (2130971092) and tint (2130971094).
     */
    public static final int tint = 2130971094;
    public static final int tintMode = 2130971095;
    public static final int title = 2130971096;
    public static final int titleCentered = 2130971097;
    public static final int titleCollapseMode = 2130971098;
    public static final int titleEnabled = 2130971099;
    public static final int titleMargin = 2130971100;
    public static final int titleMarginBottom = 2130971101;
    public static final int titleMarginEnd = 2130971102;
    public static final int titleMarginStart = 2130971103;
    public static final int titleMarginTop = 2130971104;
    public static final int titleMargins = 2130971105;
    public static final int titleTextAppearance = 2130971106;
    public static final int titleTextColor = 2130971107;
    public static final int titleTextStyle = 2130971108;
    public static final int toolbarId = 2130971109;
    public static final int toolbarNavigationButtonStyle = 2130971110;
    public static final int toolbarStyle = 2130971111;
    public static final int tooltipForegroundColor = 2130971112;
    public static final int tooltipFrameBackground = 2130971113;
    public static final int tooltipStyle = 2130971114;
    public static final int tooltipText = 2130971115;
    public static final int touchAnchorId = 2130971116;
    public static final int touchAnchorSide = 2130971117;
    public static final int touchRegionId = 2130971118;
    public static final int touch_show_controller_area = 2130971119;
    public static final int track = 2130971120;
    public static final int trackColor = 2130971121;
    public static final int trackColorActive = 2130971122;
    public static final int trackColorInactive = 2130971123;
    public static final int trackCornerRadius = 2130971124;
    public static final int trackHeight = 2130971125;
    public static final int trackThickness = 2130971126;
    public static final int trackTint = 2130971127;
    public static final int trackTintMode = 2130971128;
    public static final int transformPivotTarget = 2130971129;
    public static final int transitionDisable = 2130971130;
    public static final int transitionEasing = 2130971131;
    public static final int transitionFlags = 2130971132;
    public static final int transitionPathRotate = 2130971133;
    public static final int transitionShapeAppearance = 2130971134;
    public static final int triggerId = 2130971135;
    public static final int triggerReceiver = 2130971136;
    public static final int triggerSlack = 2130971137;
    public static final int trigger_id = 2130971138;
    public static final int ttcIndex = 2130971139;
    public static final int type = 2130971140;
    /**
     * 2130971141 is skipped between type (2130971140) and unfocused_text (2130971142).
     */
    public static final int unfocused_text = 2130971142;
    public static final int unpressed_text = 2130971143;
    public static final int unselected_text = 2130971144;
    public static final int upDuration = 2130971145;
    /**
     * 2130971146 is skipped between upDuration (2130971145) and useCompatPadding (2130971147).
     */
    public static final int useCompatPadding = 2130971147;
    public static final int useMaterialThemeColors = 2130971148;
    public static final int value = 2130971149;
    public static final int values = 2130971150;
    public static final int verticalOffset = 2130971151;
    public static final int viewInflaterClass = 2130971152;
    public static final int viewTransitionMode = 2130971153;
    public static final int viewTransitionOnCross = 2130971154;
    public static final int viewTransitionOnNegativeCross = 2130971155;
    public static final int viewTransitionOnPositiveCross = 2130971156;
    public static final int visibilityMode = 2130971157;
    public static final int voiceIcon = 2130971158;
    public static final int warmth = 2130971159;
    public static final int waveDecay = 2130971160;
    public static final int waveOffset = 2130971161;
    public static final int wavePeriod = 2130971162;
    public static final int wavePhase = 2130971163;
    public static final int waveShape = 2130971164;
    public static final int waveVariesBy = 2130971165;
    public static final int windowActionBar = 2130971166;
    public static final int windowActionBarOverlay = 2130971167;
    public static final int windowActionModeOverlay = 2130971168;
    public static final int windowBgAlpha = 2130971169;
    public static final int windowBgColor = 2130971170;
    public static final int windowBorderWidth = 2130971171;
    public static final int windowContentScale = 2130971172;
    public static final int windowFixedHeightMajor = 2130971173;
    public static final int windowFixedHeightMinor = 2130971174;
    public static final int windowFixedWidthMajor = 2130971175;
    public static final int windowFixedWidthMinor = 2130971176;
    public static final int windowMinWidthMajor = 2130971177;
    public static final int windowMinWidthMinor = 2130971178;
    public static final int windowNoTitle = 2130971179;
    public static final int windowPadding = 2130971180;
    public static final int windowSizeRatio = 2130971181;
    public static final int yearSelectedStyle = 2130971182;
    public static final int yearStyle = 2130971183;
    public static final int yearTodayStyle = 2130971184;
    /**
     * 2130971185 is skipped between yearTodayStyle (2130971184) and zoomInStepSize (2130971186).
     */
    public static final int zoomInStepSize = 2130971186;
    public static final int zoomOutStepSize = 2130971187;
}
