package com.talralor.genme.subscribe;

/**
 * Attribute resource IDs. Each value follows the 0xPPTTEEEE layout: a package byte, a type byte,
 * then a 16-bit entry index. Every constant here shares the package byte 0x7f and the type byte
 * 0x04, so only the low 16 bits tell entries apart. The fields are static final ints, so any class
 * that reads one gets the number copied into its own bytecode at compile time. Changing a value
 * here without rebuilding those readers leaves them holding the old number.
 */
public final class R$attr {
    /**
     * For example, 0x7f04017f splits into package 0x7f, type 0x04 and entry 0x017f, which is 383.
     */
    public static final int colorControlNormal = 0x7f04017f;

    public static final int colorError = 0x7f040180;

    public static final int colorOnBackground = 0x7f040181;

    public static final int colorOnError = 0x7f040182;

    public static final int colorOnPrimary = 0x7f040183;

    public static final int colorOnPrimarySurface = 0x7f040184;

    public static final int colorOnSecondary = 0x7f040185;

    public static final int colorOnSurface = 0x7f040186;

    public static final int colorPrimary = 0x7f040187;

    public static final int colorPrimaryDark = 0x7f040188;

    public static final int colorPrimarySurface = 0x7f040189;

    public static final int colorPrimaryVariant = 0x7f04018a;

    public static final int colorScheme = 0x7f04018b;

    public static final int colorSecondary = 0x7f04018c;

    public static final int colorSecondaryVariant = 0x7f04018d;

    public static final int colorSurface = 0x7f04018e;

    public static final int colorSwitchThumbNormal = 0x7f04018f;

    /**
     * These prefixed names still carry the 0x7f package byte. They sit in the same numbering and
     * name order as every other entry in this class.
     */
    public static final int com_facebook_auxiliary_view_position = 0x7f040190;

    public static final int com_facebook_confirm_logout = 0x7f040191;

    public static final int com_facebook_foreground_color = 0x7f040192;

    public static final int com_facebook_horizontal_alignment = 0x7f040193;

    public static final int com_facebook_is_cropped = 0x7f040194;

    public static final int com_facebook_login_button_radius = 0x7f040195;

    public static final int com_facebook_login_button_transparency = 0x7f040196;

    public static final int com_facebook_login_text = 0x7f040197;

    public static final int com_facebook_logout_text = 0x7f040198;

    public static final int com_facebook_object_id = 0x7f040199;

    public static final int com_facebook_object_type = 0x7f04019a;

    public static final int com_facebook_preset_size = 0x7f04019b;

    public static final int com_facebook_style = 0x7f04019c;

    public static final int com_facebook_tooltip_mode = 0x7f04019d;

    public static final int commitIcon = 0x7f04019e;

    public static final int comp_big_title_text_color = 0x7f04019f;

    public static final int comp_big_title_text_size = 0x7f0401a0;

    public static final int comp_view_all_text_color = 0x7f0401a1;

    public static final int comp_view_all_text_size = 0x7f0401a2;

    public static final int constraintRotate = 0x7f0401a3;

    public static final int constraintSet = 0x7f0401a4;

    public static final int constraintSetEnd = 0x7f0401a5;

    public static final int constraintSetStart = 0x7f0401a6;

    /**
     * IDs rise in the byte order of the names. Uppercase letters sort before '_', and '_' sorts
     * before lowercase letters. That is why constraintSetStart (0x01a6) comes before
     * constraint_border_color (0x01a7), and constraints (0x01ac) comes after
     * constraint_referenced_tags (0x01ab).
     */
    public static final int constraint_border_color = 0x7f0401a7;

    public static final int constraint_border_width = 0x7f0401a8;

    public static final int constraint_radius = 0x7f0401a9;

    public static final int constraint_referenced_ids = 0x7f0401aa;

    public static final int constraint_referenced_tags = 0x7f0401ab;

    public static final int constraints = 0x7f0401ac;

    public static final int content = 0x7f0401ad;

    public static final int contentDescription = 0x7f0401ae;

    public static final int contentInsetEnd = 0x7f0401af;

    public static final int contentInsetEndWithActions = 0x7f0401b0;

    public static final int contentInsetLeft = 0x7f0401b1;

    public static final int contentInsetRight = 0x7f0401b2;

    public static final int contentInsetStart = 0x7f0401b3;

    public static final int contentInsetStartWithNavigation = 0x7f0401b4;

    public static final int contentPadding = 0x7f0401b5;

    public static final int contentPaddingBottom = 0x7f0401b6;

    public static final int contentPaddingEnd = 0x7f0401b7;

    public static final int contentPaddingLeft = 0x7f0401b8;

    public static final int contentPaddingRight = 0x7f0401b9;

    public static final int contentPaddingStart = 0x7f0401ba;

    public static final int contentPaddingTop = 0x7f0401bb;

    public static final int contentScrim = 0x7f0401bc;

    public static final int contrast = 0x7f0401bd;

    public static final int controlBackground = 0x7f0401be;

    public static final int coordinatorLayoutStyle = 0x7f0401bf;

    public static final int cornerFamily = 0x7f0401c0;

    public static final int cornerFamilyBottomLeft = 0x7f0401c1;

    public static final int cornerFamilyBottomRight = 0x7f0401c2;

    public static final int cornerFamilyTopLeft = 0x7f0401c3;

    public static final int cornerFamilyTopRight = 0x7f0401c4;

    public static final int cornerRadius = 0x7f0401c5;

    public static final int cornerSize = 0x7f0401c6;

    public static final int cornerSizeBottomLeft = 0x7f0401c7;

    public static final int cornerSizeBottomRight = 0x7f0401c8;

    public static final int cornerSizeTopLeft = 0x7f0401c9;

    public static final int cornerSizeTopRight = 0x7f0401ca;

    public static final int corner_radius = 0x7f0401cb;

    public static final int counterEnabled = 0x7f0401cc;

    public static final int counterMaxLength = 0x7f0401cd;

    public static final int counterOverflowTextAppearance = 0x7f0401ce;

    public static final int counterOverflowTextColor = 0x7f0401cf;

    public static final int counterTextAppearance = 0x7f0401d0;

    public static final int counterTextColor = 0x7f0401d1;

    public static final int coverAnimDuration = 0x7f0401d2;

    public static final int coverBackgroundColor = 0x7f0401d3;

    public static final int coverColor = 0x7f0401d4;

    public static final int coverIcon = 0x7f0401d5;

    public static final int coverIconHeight = 0x7f0401d6;

    public static final int coverIconWidth = 0x7f0401d7;

    /**
     * Same ordering rule: '_' sorts after 'I', so cover_bottom (0x01d8) follows coverIconWidth
     * (0x01d7).
     */
    public static final int cover_bottom = 0x7f0401d8;

    public static final int cover_top = 0x7f0401d9;

    public static final int crossfade = 0x7f0401da;

    public static final int currentState = 0x7f0401db;

    public static final int curveFit = 0x7f0401dc;

    public static final int customBoolean = 0x7f0401dd;

    public static final int customColorDrawableValue = 0x7f0401de;

    public static final int customColorValue = 0x7f0401df;

    public static final int customDimension = 0x7f0401e0;

    public static final int customFloatValue = 0x7f0401e1;

    public static final int customIntegerValue = 0x7f0401e2;

    public static final int customNavigationLayout = 0x7f0401e3;

    public static final int customPixelDimension = 0x7f0401e4;

    public static final int customReference = 0x7f0401e5;

    public static final int customSrc = 0x7f0401e6;

    public static final int customStringValue = 0x7f0401e7;

    public static final int customType = 0x7f0401e8;

    public static final int dampingLevel = 0x7f0401e9;

    /**
     * Entry indexes are not contiguous. The entry before this one is 0x01e9 and this one is
     * 0x01ec, so no ID can be derived by adding an offset to a neighbour. Look up each name
     * directly.
     */
    public static final int dayInvalidStyle = 0x7f0401ec;

    public static final int daySelectedStyle = 0x7f0401ed;

    public static final int dayStyle = 0x7f0401ee;

    public static final int dayTodayStyle = 0x7f0401ef;

    public static final int defaultDuration = 0x7f0401f0;

    /**
     * Another step of two: defaultDuration is 0x01f0 and this entry is 0x01f2.
     */
    public static final int defaultQueryHint = 0x7f0401f2;

    public static final int defaultState = 0x7f0401f3;

    public static final int deltaPolarAngle = 0x7f0401f4;

    public static final int deltaPolarRadius = 0x7f0401f5;

    public static final int deriveConstraintsFrom = 0x7f0401f6;

    public static final int dialogCornerRadius = 0x7f0401f8;

    public static final int dialogPreferredPadding = 0x7f0401f9;

    public static final int dialogTheme = 0x7f0401fa;

    public static final int disabledAlpha = 0x7f0401fb;

    public static final int disabled_text = 0x7f0401fc;

    public static final int disallowInterceptTouchEvent = 0x7f0401fd;

    public static final int displayOptions = 0x7f0401fe;

    public static final int divider = 0x7f0401ff;

    public static final int dividerHorizontal = 0x7f040200;

    public static final int dividerPadding = 0x7f040201;

    public static final int dividerVertical = 0x7f040202;

    public static final int doubleTapAction = 0x7f040203;

    public static final int dragDirection = 0x7f040204;

    public static final int dragScale = 0x7f040205;

    public static final int dragThreshold = 0x7f040206;

    public static final int drawMode = 0x7f040207;

    public static final int drawPath = 0x7f040208;

    public static final int drawableBottom = 0x7f040209;

    public static final int drawableBottomCompat = 0x7f04020a;

    public static final int drawableBottomSelect = 0x7f04020b;

    public static final int drawableEndCompat = 0x7f04020c;

    public static final int drawableIconBgColor = 0x7f04020d;

    public static final int drawableIconBgRadius = 0x7f04020e;

    public static final int drawableLeft = 0x7f04020f;

    public static final int drawableLeftCompat = 0x7f040210;

    public static final int drawableLeftSelect = 0x7f040211;

    public static final int drawableRight = 0x7f040212;

    public static final int drawableRightCompat = 0x7f040213;

    public static final int drawableRightSelect = 0x7f040214;

    public static final int drawableSize = 0x7f040215;

    public static final int drawableStartCompat = 0x7f040216;

    public static final int drawableTint = 0x7f040217;

    public static final int drawableTintMode = 0x7f040218;

    public static final int drawableTop = 0x7f040219;

    public static final int drawableTopCompat = 0x7f04021a;

    public static final int drawableTopSelect = 0x7f04021b;

    public static final int drawerArrowStyle = 0x7f04021c;

    public static final int drawerLayoutStyle = 0x7f04021d;

    public static final int dropDownListViewStyle = 0x7f04021e;

    public static final int dropdownListPreferredItemHeight = 0x7f04021f;

    public static final int duration = 0x7f040220;

    public static final int edge_position = 0x7f040221;

    public static final int edge_width = 0x7f040222;

    public static final int editTextBackground = 0x7f040223;

    public static final int editTextColor = 0x7f040224;

    public static final int editTextStyle = 0x7f040225;

    public static final int el_duration = 0x7f040226;

    public static final int el_expanded = 0x7f040227;

    public static final int el_parallax = 0x7f040228;

    public static final int elevation = 0x7f040229;

    public static final int elevationOverlayColor = 0x7f04022a;

    public static final int elevationOverlayEnabled = 0x7f04022b;

    public static final int emojiCompatEnabled = 0x7f04022c;

    public static final int enableEdgeToEdge = 0x7f04022d;

    public static final int enable_dot = 0x7f04022e;

    public static final int enabled_text = 0x7f04022f;

    public static final int endIconCheckable = 0x7f040230;

    public static final int endIconContentDescription = 0x7f040231;

    public static final int endIconDrawable = 0x7f040232;

    public static final int endIconMode = 0x7f040233;

    public static final int endIconTint = 0x7f040234;

    public static final int endIconTintMode = 0x7f040235;

    public static final int enforceMaterialTheme = 0x7f040236;

    public static final int enforceTextAppearance = 0x7f040237;

    public static final int ensureMinTouchTargetSize = 0x7f040238;

    /**
     * The index jumps from 0x0238 to 0x023a here, so the counting-by-one pattern breaks again.
     */
    public static final int errorContentDescription = 0x7f04023a;

    public static final int errorEnabled = 0x7f04023b;

    public static final int errorIconDrawable = 0x7f04023c;

    public static final int errorIconTint = 0x7f04023d;

    public static final int errorIconTintMode = 0x7f04023e;

    public static final int errorTextAppearance = 0x7f04023f;

    public static final int errorTextColor = 0x7f040240;

    /**
     * The index jumps from 0x0240 to 0x0242 here.
     */
    public static final int expandActivityOverflowButtonDrawable = 0x7f040242;

    public static final int expanded = 0x7f040243;

    public static final int expandedHintEnabled = 0x7f040244;

    public static final int expandedTitleGravity = 0x7f040245;

    public static final int expandedTitleMargin = 0x7f040246;

    public static final int expandedTitleMarginBottom = 0x7f040247;

    public static final int expandedTitleMarginEnd = 0x7f040248;

    public static final int expandedTitleMarginStart = 0x7f040249;

    public static final int expandedTitleMarginTop = 0x7f04024a;

    public static final int expandedTitleTextAppearance = 0x7f04024b;

    public static final int extendMotionSpec = 0x7f04024c;

    public static final int extendedFloatingActionButtonStyle = 0x7f04024d;

    public static final int extraMultilineHeightEnabled = 0x7f04024e;

    public static final int fabAlignmentMode = 0x7f04024f;

    public static final int fabAnimationMode = 0x7f040250;

    public static final int fabCradleMargin = 0x7f040251;

    public static final int fabCradleRoundedCornerRadius = 0x7f040252;

    public static final int fabCradleVerticalOffset = 0x7f040253;

    public static final int fabCustomSize = 0x7f040254;

    public static final int fabSize = 0x7f040255;

    public static final int fastScrollAutoHide = 0x7f040256;

    public static final int fastScrollAutoHideDelay = 0x7f040257;

    public static final int fastScrollEnableThumbInactiveColor = 0x7f040258;

    public static final int fastScrollEnabled = 0x7f040259;

    public static final int fastScrollHorizontalThumbDrawable = 0x7f04025a;

    public static final int fastScrollHorizontalTrackDrawable = 0x7f04025b;

    public static final int fastScrollThumbColor = 0x7f04025c;

    public static final int fastScrollThumbEnabled = 0x7f04025d;

    public static final int fastScrollThumbInactiveColor = 0x7f04025e;

    public static final int fastScrollTrackColor = 0x7f04025f;

    public static final int fastScrollVerticalThumbDrawable = 0x7f040260;

    public static final int fastScrollVerticalTrackDrawable = 0x7f040261;

    public static final int firstBaselineToTopHeight = 0x7f040262;

    public static final int floatingActionButtonStyle = 0x7f040263;

    public static final int flow_firstHorizontalBias = 0x7f040264;

    public static final int flow_firstHorizontalStyle = 0x7f040265;

    public static final int flow_firstVerticalBias = 0x7f040266;

    public static final int flow_firstVerticalStyle = 0x7f040267;

    public static final int flow_horizontalAlign = 0x7f040268;

    public static final int flow_horizontalBias = 0x7f040269;

    public static final int flow_horizontalGap = 0x7f04026a;

    public static final int flow_horizontalStyle = 0x7f04026b;

    public static final int flow_lastHorizontalBias = 0x7f04026c;

    public static final int flow_lastHorizontalStyle = 0x7f04026d;

    public static final int flow_lastVerticalBias = 0x7f04026e;

    public static final int flow_lastVerticalStyle = 0x7f04026f;

    public static final int flow_maxElementsWrap = 0x7f040270;

    public static final int flow_padding = 0x7f040271;

    public static final int flow_verticalAlign = 0x7f040272;

    public static final int flow_verticalBias = 0x7f040273;

    public static final int flow_verticalGap = 0x7f040274;

    public static final int flow_verticalStyle = 0x7f040275;

    public static final int flow_wrapMode = 0x7f040276;

    public static final int focusColor = 0x7f040277;

    public static final int focusRadius = 0x7f040278;

    public static final int focusStrokeWidth = 0x7f040279;

    public static final int focused_text = 0x7f04027a;

    public static final int font = 0x7f04027b;

    public static final int fontFamily = 0x7f04027c;

    public static final int fontProviderAuthority = 0x7f04027d;

    public static final int fontProviderCerts = 0x7f04027e;

    public static final int fontProviderFetchStrategy = 0x7f04027f;

    public static final int fontProviderFetchTimeout = 0x7f040280;

    public static final int fontProviderPackage = 0x7f040281;

    public static final int fontProviderQuery = 0x7f040282;

    public static final int fontProviderSystemFontFamily = 0x7f040283;

    public static final int fontStyle = 0x7f040284;

    public static final int fontVariationSettings = 0x7f040285;

    public static final int fontWeight = 0x7f040286;

    public static final int forceApplySystemWindowInsetTop = 0x7f040287;

    public static final int foregroundInsidePadding = 0x7f040288;

    public static final int framePosition = 0x7f040289;

    public static final int gapBetweenBars = 0x7f04028a;

    public static final int gestureInsetBottomIgnored = 0x7f04028b;

    public static final int goIcon = 0x7f04028c;

    /**
     * The index jumps from 0x028c to 0x028e here.
     */
    public static final int gtGif = 0x7f04028e;

    public static final int gtGifViewStyle = 0x7f04028f;

    public static final int gtPaused = 0x7f040290;

    public static final int guidelineUseRtl = 0x7f040291;

    public static final int haloColor = 0x7f040292;

    public static final int haloRadius = 0x7f040293;

    public static final int headerLayout = 0x7f040294;

    public static final int height = 0x7f040295;

    public static final int helperText = 0x7f040296;

    public static final int helperTextEnabled = 0x7f040297;

    public static final int helperTextTextAppearance = 0x7f040298;

    public static final int helperTextTextColor = 0x7f040299;

    public static final int hideAnimationBehavior = 0x7f04029a;

    public static final int hideMotionSpec = 0x7f04029b;

    public static final int hideOnContentScroll = 0x7f04029c;

    public static final int hideOnScroll = 0x7f04029d;

    public static final int hintAnimationEnabled = 0x7f04029e;

    public static final int hintEnabled = 0x7f04029f;

    public static final int hintTextAppearance = 0x7f0402a0;

    public static final int hintTextColor = 0x7f0402a1;

    public static final int homeAsUpIndicator = 0x7f0402a2;

    public static final int homeLayout = 0x7f0402a3;

    public static final int horizontalOffset = 0x7f0402a4;

    public static final int hoveredFocusedTranslationZ = 0x7f0402a5;

    public static final int icon = 0x7f0402a6;

    public static final int iconEndPadding = 0x7f0402a7;

    public static final int iconGravity = 0x7f0402a8;

    public static final int iconPadding = 0x7f0402a9;

    public static final int iconSize = 0x7f0402aa;

    public static final int iconStartPadding = 0x7f0402ab;

    public static final int iconTint = 0x7f0402ac;

    public static final int iconTintMode = 0x7f0402ad;

    /**
     * '_' sorts after 'T', so icon_color (0x02ae) follows iconTintMode (0x02ad). Lowercase sorts
     * after '_', so iconifiedByDefault (0x02b2) follows icon_width (0x02b1).
     */
    public static final int icon_color = 0x7f0402ae;

    public static final int icon_color_unavailable = 0x7f0402af;

    public static final int icon_height = 0x7f0402b0;

    public static final int icon_width = 0x7f0402b1;

    public static final int iconifiedByDefault = 0x7f0402b2;

    public static final int icons = 0x7f0402b3;

    public static final int icons_ttf = 0x7f0402b4;

    public static final int ifTagNotSet = 0x7f0402b5;

    public static final int ifTagSet = 0x7f0402b6;

    public static final int imageAspectRatio = 0x7f0402b7;

    public static final int imageAspectRatioAdjust = 0x7f0402b8;

    public static final int imageButtonStyle = 0x7f0402b9;

    public static final int imagePanX = 0x7f0402ba;

    public static final int imagePanY = 0x7f0402bb;

    public static final int imageRotate = 0x7f0402bc;

    public static final int imageZoom = 0x7f0402bd;

    public static final int imgCornerSrc = 0x7f0402be;

    public static final int imgCornerSrcH = 0x7f0402bf;

    public static final int imgCornerSrcV = 0x7f0402c0;

    public static final int img_aspectRatio = 0x7f0402c1;

    public static final int img_leftBottomRadius = 0x7f0402c2;

    public static final int img_leftTopRadius = 0x7f0402c3;

    public static final int img_radius = 0x7f0402c4;

    public static final int img_rightBottomRadius = 0x7f0402c5;

    public static final int img_rightTopRadius = 0x7f0402c6;

    public static final int img_scale_type = 0x7f0402c7;

    public static final int img_type = 0x7f0402c8;

    public static final int indeterminate = 0x7f0402c9;

    public static final int indeterminateAnimationType = 0x7f0402ca;

    public static final int indeterminateProgressStyle = 0x7f0402cb;

    public static final int indeterminate_duration = 0x7f0402cc;

    public static final int indeterminate_ring_angle = 0x7f0402cd;

    public static final int indicatorColor = 0x7f0402ce;

    public static final int indicatorDirectionCircular = 0x7f0402cf;

    public static final int indicatorDirectionLinear = 0x7f0402d0;

    public static final int indicatorInset = 0x7f0402d1;

    public static final int indicatorSize = 0x7f0402d2;

    public static final int initialActivityCount = 0x7f0402d3;

    public static final int insetForeground = 0x7f0402d4;

    public static final int isLightTheme = 0x7f0402d5;

    public static final int isMaterialTheme = 0x7f0402d6;

    public static final int itemBackground = 0x7f0402d7;

    public static final int itemFillColor = 0x7f0402d8;

    public static final int itemHorizontalPadding = 0x7f0402d9;

    public static final int itemHorizontalTranslationEnabled = 0x7f0402da;

    public static final int itemIconPadding = 0x7f0402db;

    public static final int itemIconSize = 0x7f0402dc;

    public static final int itemIconTint = 0x7f0402dd;

    public static final int itemMaxLines = 0x7f0402de;

    public static final int itemPadding = 0x7f0402df;

    public static final int itemRippleColor = 0x7f0402e0;

    public static final int itemShapeAppearance = 0x7f0402e1;

    public static final int itemShapeAppearanceOverlay = 0x7f0402e2;

    public static final int itemShapeFillColor = 0x7f0402e3;

    public static final int itemShapeInsetBottom = 0x7f0402e4;

    public static final int itemShapeInsetEnd = 0x7f0402e5;

    public static final int itemShapeInsetStart = 0x7f0402e6;

    public static final int itemShapeInsetTop = 0x7f0402e7;

    public static final int itemSpacing = 0x7f0402e8;

    public static final int itemStrokeColor = 0x7f0402e9;

    public static final int itemStrokeWidth = 0x7f0402ea;

    public static final int itemTextAppearance = 0x7f0402eb;

    public static final int itemTextAppearanceActive = 0x7f0402ec;

    public static final int itemTextAppearanceInactive = 0x7f0402ed;

    public static final int itemTextColor = 0x7f0402ee;

    public static final int iv_border_color = 0x7f0402ef;

    public static final int iv_border_width = 0x7f0402f0;

    public static final int iv_radius = 0x7f0402f1;

    public static final int keep_screen_on_while_playing = 0x7f0402f2;

    public static final int keyPositionType = 0x7f0402f3;

    public static final int keyboardIcon = 0x7f0402f4;

    public static final int keylines = 0x7f0402f5;

    public static final int ksw2AnimationDuration = 0x7f0402f6;

    public static final int ksw2BackColor = 0x7f0402f7;

    public static final int ksw2BackDrawable = 0x7f0402f8;

    public static final int ksw2BackRadius = 0x7f0402f9;

    public static final int ksw2FadeBack = 0x7f0402fa;

    public static final int ksw2TextAdjust = 0x7f0402fb;

    public static final int ksw2TextExtra = 0x7f0402fc;

    public static final int ksw2TextOff = 0x7f0402fd;

    public static final int ksw2TextOn = 0x7f0402fe;

    public static final int ksw2TextThumbInset = 0x7f0402ff;

    public static final int ksw2ThumbColor = 0x7f040300;

    public static final int ksw2ThumbDrawable = 0x7f040301;

    public static final int ksw2ThumbHeight = 0x7f040302;

    public static final int ksw2ThumbMargin = 0x7f040303;

    public static final int ksw2ThumbMarginBottom = 0x7f040304;

    public static final int ksw2ThumbMarginLeft = 0x7f040305;

    public static final int ksw2ThumbMarginRight = 0x7f040306;

    public static final int ksw2ThumbMarginTop = 0x7f040307;

    public static final int ksw2ThumbRadius = 0x7f040308;

    public static final int ksw2ThumbRangeRatio = 0x7f040309;

    public static final int ksw2ThumbWidth = 0x7f04030a;

    public static final int ksw2TintColor = 0x7f04030b;

    /**
     * The name begins with a lowercase letter followed by an uppercase one, yet it still sorts by
     * its first byte. It lands after every name starting with 'k' and before labelBehavior.
     */
    public static final int lStar = 0x7f04030c;

    public static final int labelBehavior = 0x7f04030d;

    public static final int labelStyle = 0x7f04030e;

    public static final int labelVisibilityMode = 0x7f04030f;

    public static final int lastBaselineToBottomHeight = 0x7f040310;

    /**
     * The index jumps from 0x0310 to 0x0312 here. This is also the last entry, so the highest
     * attribute index in this class is 0x0314.
     */
    public static final int layout = 0x7f040312;

    public static final int layoutDescription = 0x7f040313;

    public static final int layoutDuringTransition = 0x7f040314;
}
