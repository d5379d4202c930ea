package com.talralor.genme.edit;

/**
 * Each constant is an Android resource ID for an attribute of this package, as `R$attr` implies.
 * The class has only `public static final int` fields with constant initializers, so Java inlines
 * every value into any class that references it. Editing a number here does not reach callers that
 * were already built against the old value; those callers have to be rebuilt too. Fields are
 * declared in no particular order, so nothing may depend on declaration order. Look values up by
 * name, not by position.
 */
public final class R$attr {

    /**
     * This field and `constraint_referenced_ids` further down are separate attributes with their
     * own IDs. A value read under one is never found under the other.
     */
    public static final int constraint_referenced_tags = 2130969003;
    public static final int constraint_radius = 2130969001;
    /**
     * `cornerRadius` and `corner_radius` on the next line differ only in spelling, yet they hold
     * different IDs. An attribute written under one name is not seen when reading the other, so
     * pick the one the consuming view actually reads.
     */
    public static final int cornerRadius = 2130969029;
    public static final int corner_radius = 2130969035;
    public static final int contrast = 2130969021;
    public static final int deriveConstraintsFrom = 2130969078;
    /**
     * `drawableBottom`, `drawableBottomCompat` and `drawableBottomSelect` are three distinct
     * attributes. The same split exists for Left, Right and Top. Swapping one for another changes
     * which attribute is looked up, not just how it is spelled.
     */
    public static final int drawableBottom = 2130969097;
    public static final int defaultQueryHint = 2130969074;
    public static final int constraint_referenced_ids = 2130969002;
    /**
     * All values here share the same upper 16 bits, 0x7F04, and differ only in the low 16 bits.
     * Android packs a resource ID as 0xPPTTEEEE: package byte, type byte, then entry index. For
     * example, 2130968958 is 0x7F04017E, which is package 0x7F, type 0x04 and entry 0x017E (382).
     * The lowest value shown, 2130968958, and the highest, 2130969362 (entry 0x0312, 786), both
     * fit in the 16-bit entry field.
     */
    public static final int colorControlHighlight = 2130968958;
    public static final int constraint_border_width = 2130969000;
    public static final int enableEdgeToEdge = 2130969133;
    public static final int errorIconTint = 2130969149;
    public static final int dayStyle = 2130969070;
    public static final int colorOnSecondary = 2130968965;
    public static final int colorPrimaryVariant = 2130968970;
    /**
     * Entry indices are not contiguous. After `dampingLevel` (2130969065) the next value that
     * appears here is `dayInvalidStyle` (2130969068). The two numbers in between belong to no
     * field in this class. An ID must therefore never be computed by adding an offset to a
     * neighbouring constant.
     */
    public static final int dampingLevel = 2130969065;
    public static final int gtGifViewStyle = 2130969231;
    public static final int colorSecondaryVariant = 2130968973;
    public static final int customColorDrawableValue = 2130969054;
    public static final int cornerSizeBottomLeft = 2130969031;
    public static final int hideAnimationBehavior = 2130969242;
    public static final int customIntegerValue = 2130969058;
    public static final int controlBackground = 2130969022;
    public static final int keyboardIcon = 2130969332;
    public static final int iconStartPadding = 2130969259;
    public static final int colorPrimary = 2130968967;
    public static final int enable_dot = 2130969134;
    public static final int errorEnabled = 2130969147;
    public static final int endIconMode = 2130969139;
    public static final int colorOnPrimary = 2130968963;
    public static final int emojiCompatEnabled = 2130969132;
    public static final int ksw2TextThumbInset = 2130969343;
    public static final int insetForeground = 2130969300;
    public static final int customNavigationLayout = 2130969059;
    public static final int layoutDescription = 2130969363;
    public static final int itemBackground = 2130969303;
    /**
     * `iv_radius` and `img_radius` (2130969284) are unrelated attributes with different IDs. Do
     * not merge or substitute them based on the name alone.
     */
    public static final int iv_radius = 2130969329;
    public static final int iconPadding = 2130969257;
    public static final int counterTextColor = 2130969041;
    public static final int customBoolean = 2130969053;
    public static final int iconTintMode = 2130969261;
    public static final int colorOnBackground = 2130968961;
    public static final int errorContentDescription = 2130969146;
    public static final int hintEnabled = 2130969247;
    public static final int customType = 2130969064;
    public static final int indeterminateProgressStyle = 2130969291;
    public static final int customStringValue = 2130969063;
    public static final int keylines = 2130969333;
    public static final int customPixelDimension = 2130969060;
    public static final int itemRippleColor = 2130969312;
    public static final int divider = 2130969087;
    public static final int customFloatValue = 2130969057;
    public static final int flow_verticalAlign = 2130969202;
    public static final int duration = 2130969120;
    public static final int hideOnContentScroll = 2130969244;
    public static final int customColorValue = 2130969055;
    public static final int colorSecondary = 2130968972;
    public static final int initialActivityCount = 2130969299;
    public static final int horizontalOffset = 2130969252;
    public static final int gestureInsetBottomIgnored = 2130969227;
    public static final int contentInsetEndWithActions = 2130969008;
    public static final int dividerPadding = 2130969089;
    public static final int colorSurface = 2130968974;
    public static final int hideMotionSpec = 2130969243;
    public static final int flow_verticalGap = 2130969204;
    public static final int iconSize = 2130969258;
    public static final int itemFillColor = 2130969304;
    public static final int fontVariationSettings = 2130969221;
    public static final int cornerFamilyTopLeft = 2130969027;
    public static final int el_duration = 2130969126;
    public static final int ksw2TextAdjust = 2130969339;
    public static final int contentInsetStart = 2130969011;
    public static final int errorTextAppearance = 2130969151;
    public static final int flow_horizontalBias = 2130969193;
    public static final int cornerFamilyTopRight = 2130969028;
    public static final int framePosition = 2130969225;
    public static final int cornerFamily = 2130969024;
    public static final int keep_screen_on_while_playing = 2130969330;
    public static final int errorIconTintMode = 2130969150;
    public static final int content = 2130969005;
    public static final int itemHorizontalPadding = 2130969305;
    public static final int contentInsetRight = 2130969010;
    public static final int drawableIconBgColor = 2130969101;
    public static final int colorControlNormal = 2130968959;
    public static final int headerLayout = 2130969236;
    public static final int customReference = 2130969061;
    public static final int flow_horizontalGap = 2130969194;
    public static final int contentInsetStartWithNavigation = 2130969012;
    public static final int drawableRightSelect = 2130969108;
    public static final int itemHorizontalTranslationEnabled = 2130969306;
    public static final int endIconContentDescription = 2130969137;
    /**
     * Sorted by value, the field names shown here follow ASCII order, so uppercase letters come
     * before lowercase. That puts `lStar` (2130969356) just ahead of `labelBehavior` (2130969357),
     * and `colorSwitchThumbNormal` (2130968975) just ahead of
     * `com_facebook_auxiliary_view_position` (2130968976). This ordering only describes the
     * values; no code relies on it.
     */
    public static final int lStar = 2130969356;
    public static final int drawableRight = 2130969106;
    public static final int customDimension = 2130969056;
    public static final int fastScrollAutoHideDelay = 2130969175;
    public static final int colorOnError = 2130968962;
    public static final int isLightTheme = 2130969301;
    public static final int counterEnabled = 2130969036;
    public static final int labelVisibilityMode = 2130969359;
    public static final int elevationOverlayColor = 2130969130;
    public static final int itemPadding = 2130969311;
    public static final int cornerFamilyBottomLeft = 2130969025;
    public static final int dropdownListPreferredItemHeight = 2130969119;
    public static final int drawerArrowStyle = 2130969116;
    public static final int defaultState = 2130969075;
    public static final int ksw2AnimationDuration = 2130969334;
    public static final int drawableSize = 2130969109;
    public static final int itemShapeFillColor = 2130969315;
    public static final int customSrc = 2130969062;
    public static final int enabled_text = 2130969135;
    public static final int disabledAlpha = 2130969083;
    public static final int contentPaddingLeft = 2130969016;
    public static final int contentPaddingRight = 2130969017;
    public static final int labelBehavior = 2130969357;
    /**
     * `contentDescription` is an attribute ID in this package, not the platform's own attribute of
     * the same name. The two resolve independently.
     */
    public static final int contentDescription = 2130969006;
    public static final int curveFit = 2130969052;
    public static final int hintTextColor = 2130969249;
    public static final int colorOnPrimarySurface = 2130968964;
    public static final int flow_verticalStyle = 2130969205;
    public static final int flow_maxElementsWrap = 2130969200;
    public static final int itemIconPadding = 2130969307;
    public static final int gtGif = 2130969230;
    public static final int enforceTextAppearance = 2130969143;
    public static final int fastScrollEnableThumbInactiveColor = 2130969176;
    public static final int doubleTapAction = 2130969091;
    public static final int dialogTheme = 2130969082;
    public static final int indeterminate = 2130969289;
    public static final int itemTextAppearanceInactive = 2130969325;
    public static final int flow_firstVerticalStyle = 2130969191;
    public static final int endIconDrawable = 2130969138;
    public static final int cornerSizeTopLeft = 2130969033;
    public static final int fastScrollThumbEnabled = 2130969181;
    public static final int goIcon = 2130969228;
    public static final int haloRadius = 2130969235;
    public static final int icons = 2130969267;
    public static final int colorSwitchThumbNormal = 2130968975;
    public static final int drawableBottomCompat = 2130969098;
    public static final int colorScheme = 2130968971;
    public static final int itemIconSize = 2130969308;
    public static final int cornerSize = 2130969030;
    public static final int itemIconTint = 2130969309;
    public static final int dayInvalidStyle = 2130969068;
    public static final int fontStyle = 2130969220;
    public static final int constraintRotate = 2130968995;
    public static final int elevation = 2130969129;
    public static final int drawableIconBgRadius = 2130969102;
    public static final int contentPadding = 2130969013;
    public static final int indicatorDirectionCircular = 2130969295;
    public static final int itemShapeAppearanceOverlay = 2130969314;
    public static final int indeterminate_ring_angle = 2130969293;
    public static final int fontWeight = 2130969222;
    public static final int indeterminateAnimationType = 2130969290;
    public static final int colorPrimarySurface = 2130968969;
    public static final int fabCustomSize = 2130969172;
    public static final int dialogCornerRadius = 2130969080;
    public static final int fastScrollAutoHide = 2130969174;
    public static final int errorTextColor = 2130969152;
    public static final int fastScrollThumbInactiveColor = 2130969182;
    public static final int expanded = 2130969155;
    public static final int drawableTintMode = 2130969112;
    public static final int dialogPreferredPadding = 2130969081;
    public static final int imageAspectRatioAdjust = 2130969272;
    public static final int edge_position = 2130969121;
    public static final int flow_firstHorizontalStyle = 2130969189;
    public static final int expandedTitleGravity = 2130969157;
    public static final int dragScale = 2130969093;
    public static final int itemTextAppearance = 2130969323;
    public static final int expandedTitleMarginTop = 2130969162;
    public static final int hoveredFocusedTranslationZ = 2130969253;
    public static final int ksw2BackDrawable = 2130969336;
    public static final int ksw2ThumbMarginTop = 2130969351;
    public static final int dropDownListViewStyle = 2130969118;
    public static final int flow_wrapMode = 2130969206;
    public static final int colorError = 2130968960;
    public static final int flow_verticalBias = 2130969203;
    public static final int ksw2ThumbHeight = 2130969346;
    public static final int flow_lastVerticalBias = 2130969198;
    public static final int currentState = 2130969051;
    public static final int expandedTitleMarginStart = 2130969161;
    public static final int dividerHorizontal = 2130969088;
    public static final int helperTextTextAppearance = 2130969240;
    public static final int expandActivityOverflowButtonDrawable = 2130969154;
    public static final int constraintSetEnd = 2130968997;
    public static final int itemTextAppearanceActive = 2130969324;
    public static final int iconEndPadding = 2130969255;
    public static final int fastScrollEnabled = 2130969177;
    public static final int counterOverflowTextColor = 2130969039;
    public static final int endIconTintMode = 2130969141;
    public static final int elevationOverlayEnabled = 2130969131;
    public static final int counterOverflowTextAppearance = 2130969038;
    public static final int fontProviderSystemFontFamily = 2130969219;
    public static final int itemShapeInsetEnd = 2130969317;
    public static final int flow_firstHorizontalBias = 2130969188;
    public static final int isMaterialTheme = 2130969302;
    public static final int fontProviderFetchStrategy = 2130969215;
    public static final int expandedTitleMargin = 2130969158;
    public static final int keyPositionType = 2130969331;
    public static final int labelStyle = 2130969358;
    public static final int iconifiedByDefault = 2130969266;
    public static final int counterMaxLength = 2130969037;
    public static final int expandedTitleTextAppearance = 2130969163;
    public static final int cover_bottom = 2130969048;
    public static final int el_expanded = 2130969127;
    public static final int coordinatorLayoutStyle = 2130969023;
    public static final int flow_firstVerticalBias = 2130969190;
    public static final int itemMaxLines = 2130969310;
    public static final int drawableTint = 2130969111;
    public static final int cover_top = 2130969049;
    public static final int extendMotionSpec = 2130969164;
    public static final int drawableRightCompat = 2130969107;
    public static final int contentInsetLeft = 2130969009;
    public static final int fabAnimationMode = 2130969168;
    public static final int flow_lastHorizontalStyle = 2130969197;
    public static final int drawerLayoutStyle = 2130969117;
    public static final int flow_horizontalStyle = 2130969195;
    public static final int fabCradleMargin = 2130969169;
    public static final int dragDirection = 2130969092;
    public static final int fastScrollVerticalTrackDrawable = 2130969185;
    public static final int imageRotate = 2130969276;
    public static final int colorOnSurface = 2130968966;
    public static final int colorPrimaryDark = 2130968968;
    /**
     * The `com_facebook_` group runs consecutively from 2130968976 to 2130968989. Their names
     * carry the prefix, so they do not collide with unprefixed attributes such as `style` or
     * `foreground`.
     */
    public static final int com_facebook_auxiliary_view_position = 2130968976;
    public static final int com_facebook_confirm_logout = 2130968977;
    public static final int com_facebook_foreground_color = 2130968978;
    public static final int com_facebook_horizontal_alignment = 2130968979;
    public static final int com_facebook_is_cropped = 2130968980;
    public static final int com_facebook_login_button_radius = 2130968981;
    public static final int com_facebook_login_button_transparency = 2130968982;
    public static final int com_facebook_login_text = 2130968983;
    public static final int com_facebook_logout_text = 2130968984;
    public static final int com_facebook_object_id = 2130968985;
    public static final int com_facebook_object_type = 2130968986;
    public static final int com_facebook_preset_size = 2130968987;
    public static final int com_facebook_style = 2130968988;
    public static final int com_facebook_tooltip_mode = 2130968989;
    public static final int commitIcon = 2130968990;
    public static final int comp_big_title_text_color = 2130968991;
    public static final int comp_big_title_text_size = 2130968992;
    public static final int comp_view_all_text_color = 2130968993;
    public static final int comp_view_all_text_size = 2130968994;
    public static final int constraintSet = 2130968996;
    public static final int constraintSetStart = 2130968998;
    public static final int constraint_border_color = 2130968999;
    public static final int constraints = 2130969004;
    public static final int contentInsetEnd = 2130969007;
    public static final int contentPaddingBottom = 2130969014;
    public static final int contentPaddingEnd = 2130969015;
    public static final int contentPaddingStart = 2130969018;
    public static final int contentPaddingTop = 2130969019;
    public static final int contentScrim = 2130969020;
    public static final int cornerFamilyBottomRight = 2130969026;
    public static final int cornerSizeBottomRight = 2130969032;
    public static final int cornerSizeTopRight = 2130969034;
    public static final int counterTextAppearance = 2130969040;
    public static final int coverAnimDuration = 2130969042;
    public static final int coverBackgroundColor = 2130969043;
    public static final int coverColor = 2130969044;
    public static final int coverIcon = 2130969045;
    public static final int coverIconHeight = 2130969046;
    public static final int coverIconWidth = 2130969047;
    public static final int crossfade = 2130969050;
    public static final int daySelectedStyle = 2130969069;
    public static final int dayTodayStyle = 2130969071;
    public static final int defaultDuration = 2130969072;
    public static final int deltaPolarAngle = 2130969076;
    public static final int deltaPolarRadius = 2130969077;
    public static final int disabled_text = 2130969084;
    public static final int disallowInterceptTouchEvent = 2130969085;
    public static final int displayOptions = 2130969086;
    public static final int dividerVertical = 2130969090;
    public static final int dragThreshold = 2130969094;
    public static final int drawMode = 2130969095;
    public static final int drawPath = 2130969096;
    public static final int drawableBottomSelect = 2130969099;
    public static final int drawableEndCompat = 2130969100;
    public static final int drawableLeft = 2130969103;
    public static final int drawableLeftCompat = 2130969104;
    public static final int drawableLeftSelect = 2130969105;
    public static final int drawableStartCompat = 2130969110;
    public static final int drawableTop = 2130969113;
    public static final int drawableTopCompat = 2130969114;
    public static final int drawableTopSelect = 2130969115;
    public static final int edge_width = 2130969122;
    public static final int editTextBackground = 2130969123;
    public static final int editTextColor = 2130969124;
    public static final int editTextStyle = 2130969125;
    public static final int el_parallax = 2130969128;
    public static final int endIconCheckable = 2130969136;
    public static final int endIconTint = 2130969140;
    public static final int enforceMaterialTheme = 2130969142;
    public static final int ensureMinTouchTargetSize = 2130969144;
    public static final int errorIconDrawable = 2130969148;
    public static final int expandedHintEnabled = 2130969156;
    public static final int expandedTitleMarginBottom = 2130969159;
    public static final int expandedTitleMarginEnd = 2130969160;
    public static final int extendedFloatingActionButtonStyle = 2130969165;
    public static final int extraMultilineHeightEnabled = 2130969166;
    public static final int fabAlignmentMode = 2130969167;
    public static final int fabCradleRoundedCornerRadius = 2130969170;
    public static final int fabCradleVerticalOffset = 2130969171;
    public static final int fabSize = 2130969173;
    public static final int fastScrollHorizontalThumbDrawable = 2130969178;
    public static final int fastScrollHorizontalTrackDrawable = 2130969179;
    public static final int fastScrollThumbColor = 2130969180;
    public static final int fastScrollTrackColor = 2130969183;
    public static final int fastScrollVerticalThumbDrawable = 2130969184;
    public static final int firstBaselineToTopHeight = 2130969186;
    public static final int floatingActionButtonStyle = 2130969187;
    public static final int flow_horizontalAlign = 2130969192;
    public static final int flow_lastHorizontalBias = 2130969196;
    public static final int flow_lastVerticalStyle = 2130969199;
    public static final int flow_padding = 2130969201;
    public static final int focusColor = 2130969207;
    public static final int focusRadius = 2130969208;
    public static final int focusStrokeWidth = 2130969209;
    public static final int focused_text = 2130969210;
    public static final int font = 2130969211;
    public static final int fontFamily = 2130969212;
    public static final int fontProviderAuthority = 2130969213;
    public static final int fontProviderCerts = 2130969214;
    public static final int fontProviderFetchTimeout = 2130969216;
    public static final int fontProviderPackage = 2130969217;
    public static final int fontProviderQuery = 2130969218;
    public static final int forceApplySystemWindowInsetTop = 2130969223;
    public static final int foregroundInsidePadding = 2130969224;
    public static final int gapBetweenBars = 2130969226;
    public static final int gtPaused = 2130969232;
    public static final int guidelineUseRtl = 2130969233;
    public static final int haloColor = 2130969234;
    public static final int height = 2130969237;
    public static final int helperText = 2130969238;
    public static final int helperTextEnabled = 2130969239;
    public static final int helperTextTextColor = 2130969241;
    public static final int hideOnScroll = 2130969245;
    public static final int hintAnimationEnabled = 2130969246;
    public static final int hintTextAppearance = 2130969248;
    public static final int homeAsUpIndicator = 2130969250;
    public static final int homeLayout = 2130969251;
    public static final int icon = 2130969254;
    public static final int iconGravity = 2130969256;
    public static final int iconTint = 2130969260;
    public static final int icon_color = 2130969262;
    public static final int icon_color_unavailable = 2130969263;
    public static final int icon_height = 2130969264;
    public static final int icon_width = 2130969265;
    public static final int icons_ttf = 2130969268;
    public static final int ifTagNotSet = 2130969269;
    public static final int ifTagSet = 2130969270;
    public static final int imageAspectRatio = 2130969271;
    public static final int imageButtonStyle = 2130969273;
    public static final int imagePanX = 2130969274;
    public static final int imagePanY = 2130969275;
    public static final int imageZoom = 2130969277;
    public static final int imgCornerSrc = 2130969278;
    public static final int imgCornerSrcH = 2130969279;
    public static final int imgCornerSrcV = 2130969280;
    public static final int img_aspectRatio = 2130969281;
    public static final int img_leftBottomRadius = 2130969282;
    public static final int img_leftTopRadius = 2130969283;
    public static final int img_radius = 2130969284;
    public static final int img_rightBottomRadius = 2130969285;
    public static final int img_rightTopRadius = 2130969286;
    public static final int img_scale_type = 2130969287;
    public static final int img_type = 2130969288;
    public static final int indeterminate_duration = 2130969292;
    public static final int indicatorColor = 2130969294;
    public static final int indicatorDirectionLinear = 2130969296;
    public static final int indicatorInset = 2130969297;
    public static final int indicatorSize = 2130969298;
    public static final int itemShapeAppearance = 2130969313;
    public static final int itemShapeInsetBottom = 2130969316;
    public static final int itemShapeInsetStart = 2130969318;
    public static final int itemShapeInsetTop = 2130969319;
    public static final int itemSpacing = 2130969320;
    public static final int itemStrokeColor = 2130969321;
    public static final int itemStrokeWidth = 2130969322;
    public static final int itemTextColor = 2130969326;
    public static final int iv_border_color = 2130969327;
    public static final int iv_border_width = 2130969328;
    public static final int ksw2BackColor = 2130969335;
    public static final int ksw2BackRadius = 2130969337;
    public static final int ksw2FadeBack = 2130969338;
    public static final int ksw2TextExtra = 2130969340;
    public static final int ksw2TextOff = 2130969341;
    public static final int ksw2TextOn = 2130969342;
    public static final int ksw2ThumbColor = 2130969344;
    public static final int ksw2ThumbDrawable = 2130969345;
    public static final int ksw2ThumbMargin = 2130969347;
    public static final int ksw2ThumbMarginBottom = 2130969348;
    public static final int ksw2ThumbMarginLeft = 2130969349;
    public static final int ksw2ThumbMarginRight = 2130969350;
    public static final int ksw2ThumbRadius = 2130969352;
    public static final int ksw2ThumbRangeRatio = 2130969353;
    public static final int ksw2ThumbWidth = 2130969354;
    public static final int ksw2TintColor = 2130969355;
    public static final int lastBaselineToBottomHeight = 2130969360;
    /**
     * No field in this class holds 2130969361, which lies between `lastBaselineToBottomHeight`
     * (2130969360) and this value. A gap here is normal and does not mean an entry was lost.
     */
    public static final int layout = 2130969362;
}
