package com.talralor.genme.subscribe;

/**
 * Holds the attribute identifiers of R as int constants; the values come from the Android resource
 * build, not from hand edits. Each is a static final int initialised with a literal, so Java
 * copies the value into every class that reads it at compile time. A class built against an older
 * set keeps the old number until it is rebuilt, even if this file changes.
 */
public final class R$attr {
	/**
	 * The identifiers run in one unbroken sequence, each exactly one above the one before, from
	 * 0x7f02053d here to 0x7f02064b at the end (271 names, 271 values). Adding or removing an
	 * attribute name moves every later value, so no value here can be stored or sent outside the
	 * build and read back as the same attribute later.
	 */
	public static final int mtsub_color_baseGoldGradient2_angle = 0x7f02053d;
	public static final int mtsub_color_baseGoldGradient2_center_color = 0x7f02053e;
	public static final int mtsub_color_baseGoldGradient2_end_color = 0x7f02053f;
	public static final int mtsub_color_baseGoldGradient2_start_color = 0x7f020540;
	public static final int mtsub_color_baseGoldGradient2_type = 0x7f020541;
	public static final int mtsub_color_baseGoldGradient3_angle = 0x7f020542;
	public static final int mtsub_color_baseGoldGradient3_center_color = 0x7f020543;
	public static final int mtsub_color_baseGoldGradient3_end_color = 0x7f020544;
	public static final int mtsub_color_baseGoldGradient3_start_color = 0x7f020545;
	public static final int mtsub_color_baseGoldGradient3_type = 0x7f020546;
	/**
	 * Without a digit the name sorts last among the gold groups, for the same reason:
	 * baseGoldGradient_angle (0x7f020547) follows baseGoldGradient2 and baseGoldGradient3.
	 */
	public static final int mtsub_color_baseGoldGradient_angle = 0x7f020547;
	public static final int mtsub_color_baseGoldGradient_center_color = 0x7f020548;
	public static final int mtsub_color_baseGoldGradient_end_color = 0x7f020549;
	public static final int mtsub_color_baseGoldGradient_start_color = 0x7f02054a;
	public static final int mtsub_color_baseGoldGradient_type = 0x7f02054b;
	/**
	 * baseGradient0 starts the numbered groups, and its five values 0x7f02054c to 0x7f020550
	 * follow straight on from baseGoldGradient_type (0x7f02054b).
	 */
	public static final int mtsub_color_baseGradient0_angle = 0x7f02054c;
	public static final int mtsub_color_baseGradient0_center_color = 0x7f02054d;
	public static final int mtsub_color_baseGradient0_end_color = 0x7f02054e;
	public static final int mtsub_color_baseGradient0_start_color = 0x7f02054f;
	public static final int mtsub_color_baseGradient0_type = 0x7f020550;
	/**
	 * Names are sorted by plain character order, not by number or by theme, and values rise in
	 * that order. 'D' sorts before '_', so baseGradient10Dark_angle (0x7f020551) comes before
	 * baseGradient10_angle (0x7f020556). A Dark group's values therefore always sit below its
	 * plain group's, and code must not assume the plain group comes first.
	 */
	public static final int mtsub_color_baseGradient10Dark_angle = 0x7f020551;
	public static final int mtsub_color_baseGradient10Dark_center_color = 0x7f020552;
	public static final int mtsub_color_baseGradient10Dark_end_color = 0x7f020553;
	public static final int mtsub_color_baseGradient10Dark_start_color = 0x7f020554;
	public static final int mtsub_color_baseGradient10Dark_type = 0x7f020555;
	public static final int mtsub_color_baseGradient10_angle = 0x7f020556;
	public static final int mtsub_color_baseGradient10_center_color = 0x7f020557;
	public static final int mtsub_color_baseGradient10_end_color = 0x7f020558;
	public static final int mtsub_color_baseGradient10_start_color = 0x7f020559;
	public static final int mtsub_color_baseGradient10_type = 0x7f02055a;
	public static final int mtsub_color_baseGradient11Dark_angle = 0x7f02055b;
	public static final int mtsub_color_baseGradient11Dark_center_color = 0x7f02055c;
	public static final int mtsub_color_baseGradient11Dark_end_color = 0x7f02055d;
	public static final int mtsub_color_baseGradient11Dark_start_color = 0x7f02055e;
	public static final int mtsub_color_baseGradient11Dark_type = 0x7f02055f;
	public static final int mtsub_color_baseGradient11_angle = 0x7f020560;
	public static final int mtsub_color_baseGradient11_center_color = 0x7f020561;
	public static final int mtsub_color_baseGradient11_end_color = 0x7f020562;
	public static final int mtsub_color_baseGradient11_start_color = 0x7f020563;
	public static final int mtsub_color_baseGradient11_type = 0x7f020564;
	public static final int mtsub_color_baseGradient12_angle = 0x7f020565;
	public static final int mtsub_color_baseGradient12_center_color = 0x7f020566;
	public static final int mtsub_color_baseGradient12_end_color = 0x7f020567;
	public static final int mtsub_color_baseGradient12_start_color = 0x7f020568;
	public static final int mtsub_color_baseGradient12_type = 0x7f020569;
	public static final int mtsub_color_baseGradient13_angle = 0x7f02056a;
	public static final int mtsub_color_baseGradient13_center_color = 0x7f02056b;
	public static final int mtsub_color_baseGradient13_end_color = 0x7f02056c;
	public static final int mtsub_color_baseGradient13_start_color = 0x7f02056d;
	public static final int mtsub_color_baseGradient13_type = 0x7f02056e;
	public static final int mtsub_color_baseGradient14Dark_angle = 0x7f02056f;
	public static final int mtsub_color_baseGradient14Dark_center_color = 0x7f020570;
	public static final int mtsub_color_baseGradient14Dark_end_color = 0x7f020571;
	public static final int mtsub_color_baseGradient14Dark_start_color = 0x7f020572;
	public static final int mtsub_color_baseGradient14Dark_type = 0x7f020573;
	public static final int mtsub_color_baseGradient14_angle = 0x7f020574;
	public static final int mtsub_color_baseGradient14_center_color = 0x7f020575;
	public static final int mtsub_color_baseGradient14_end_color = 0x7f020576;
	public static final int mtsub_color_baseGradient14_start_color = 0x7f020577;
	public static final int mtsub_color_baseGradient14_type = 0x7f020578;
	public static final int mtsub_color_baseGradient15Dark_angle = 0x7f020579;
	public static final int mtsub_color_baseGradient15Dark_center_color = 0x7f02057a;
	public static final int mtsub_color_baseGradient15Dark_end_color = 0x7f02057b;
	public static final int mtsub_color_baseGradient15Dark_start_color = 0x7f02057c;
	public static final int mtsub_color_baseGradient15Dark_type = 0x7f02057d;
	public static final int mtsub_color_baseGradient15_angle = 0x7f02057e;
	public static final int mtsub_color_baseGradient15_center_color = 0x7f02057f;
	public static final int mtsub_color_baseGradient15_end_color = 0x7f020580;
	public static final int mtsub_color_baseGradient15_start_color = 0x7f020581;
	public static final int mtsub_color_baseGradient15_type = 0x7f020582;
	public static final int mtsub_color_baseGradient16Dark_angle = 0x7f020583;
	public static final int mtsub_color_baseGradient16Dark_center_color = 0x7f020584;
	public static final int mtsub_color_baseGradient16Dark_end_color = 0x7f020585;
	public static final int mtsub_color_baseGradient16Dark_start_color = 0x7f020586;
	public static final int mtsub_color_baseGradient16Dark_type = 0x7f020587;
	public static final int mtsub_color_baseGradient16_angle = 0x7f020588;
	public static final int mtsub_color_baseGradient16_center_color = 0x7f020589;
	public static final int mtsub_color_baseGradient16_end_color = 0x7f02058a;
	public static final int mtsub_color_baseGradient16_start_color = 0x7f02058b;
	public static final int mtsub_color_baseGradient16_type = 0x7f02058c;
	public static final int mtsub_color_baseGradient17Dark_angle = 0x7f02058d;
	public static final int mtsub_color_baseGradient17Dark_center_color = 0x7f02058e;
	public static final int mtsub_color_baseGradient17Dark_end_color = 0x7f02058f;
	public static final int mtsub_color_baseGradient17Dark_start_color = 0x7f020590;
	public static final int mtsub_color_baseGradient17Dark_type = 0x7f020591;
	public static final int mtsub_color_baseGradient17_angle = 0x7f020592;
	public static final int mtsub_color_baseGradient17_center_color = 0x7f020593;
	public static final int mtsub_color_baseGradient17_end_color = 0x7f020594;
	public static final int mtsub_color_baseGradient17_start_color = 0x7f020595;
	public static final int mtsub_color_baseGradient17_type = 0x7f020596;
	public static final int mtsub_color_baseGradient18_angle = 0x7f020597;
	public static final int mtsub_color_baseGradient18_center_color = 0x7f020598;
	public static final int mtsub_color_baseGradient18_end_color = 0x7f020599;
	public static final int mtsub_color_baseGradient18_start_color = 0x7f02059a;
	public static final int mtsub_color_baseGradient18_type = 0x7f02059b;
	public static final int mtsub_color_baseGradient19Dark_angle = 0x7f02059c;
	public static final int mtsub_color_baseGradient19Dark_center_color = 0x7f02059d;
	public static final int mtsub_color_baseGradient19Dark_end_color = 0x7f02059e;
	public static final int mtsub_color_baseGradient19Dark_start_color = 0x7f02059f;
	public static final int mtsub_color_baseGradient19Dark_type = 0x7f0205a0;
	public static final int mtsub_color_baseGradient19_angle = 0x7f0205a1;
	public static final int mtsub_color_baseGradient19_center_color = 0x7f0205a2;
	public static final int mtsub_color_baseGradient19_end_color = 0x7f0205a3;
	public static final int mtsub_color_baseGradient19_start_color = 0x7f0205a4;
	public static final int mtsub_color_baseGradient19_type = 0x7f0205a5;
	/**
	 * The same ordering puts baseGradient1 after baseGradient19 and before baseGradient20, because
	 * '9' sorts before '_'. Its angle is 0x7f0205a6, not the value just after baseGradient0's type
	 * (0x7f020550). Nothing here can be found by adding an offset to a gradient number; each name
	 * has to be read by its own constant.
	 */
	public static final int mtsub_color_baseGradient1_angle = 0x7f0205a6;
	public static final int mtsub_color_baseGradient1_center_color = 0x7f0205a7;
	public static final int mtsub_color_baseGradient1_end_color = 0x7f0205a8;
	public static final int mtsub_color_baseGradient1_start_color = 0x7f0205a9;
	public static final int mtsub_color_baseGradient1_type = 0x7f0205aa;
	public static final int mtsub_color_baseGradient20Dark_angle = 0x7f0205ab;
	public static final int mtsub_color_baseGradient20Dark_center_color = 0x7f0205ac;
	public static final int mtsub_color_baseGradient20Dark_end_color = 0x7f0205ad;
	public static final int mtsub_color_baseGradient20Dark_start_color = 0x7f0205ae;
	public static final int mtsub_color_baseGradient20Dark_type = 0x7f0205af;
	public static final int mtsub_color_baseGradient20_angle = 0x7f0205b0;
	public static final int mtsub_color_baseGradient20_center_color = 0x7f0205b1;
	public static final int mtsub_color_baseGradient20_end_color = 0x7f0205b2;
	public static final int mtsub_color_baseGradient20_start_color = 0x7f0205b3;
	public static final int mtsub_color_baseGradient20_type = 0x7f0205b4;
	public static final int mtsub_color_baseGradient21Dark_angle = 0x7f0205b5;
	public static final int mtsub_color_baseGradient21Dark_center_color = 0x7f0205b6;
	public static final int mtsub_color_baseGradient21Dark_end_color = 0x7f0205b7;
	public static final int mtsub_color_baseGradient21Dark_start_color = 0x7f0205b8;
	public static final int mtsub_color_baseGradient21Dark_type = 0x7f0205b9;
	public static final int mtsub_color_baseGradient21_angle = 0x7f0205ba;
	public static final int mtsub_color_baseGradient21_center_color = 0x7f0205bb;
	public static final int mtsub_color_baseGradient21_end_color = 0x7f0205bc;
	public static final int mtsub_color_baseGradient21_start_color = 0x7f0205bd;
	public static final int mtsub_color_baseGradient21_type = 0x7f0205be;
	public static final int mtsub_color_baseGradient22_angle = 0x7f0205bf;
	public static final int mtsub_color_baseGradient22_center_color = 0x7f0205c0;
	public static final int mtsub_color_baseGradient22_end_color = 0x7f0205c1;
	public static final int mtsub_color_baseGradient22_start_color = 0x7f0205c2;
	public static final int mtsub_color_baseGradient22_type = 0x7f0205c3;
	public static final int mtsub_color_baseGradient23_angle = 0x7f0205c4;
	public static final int mtsub_color_baseGradient23_center_color = 0x7f0205c5;
	public static final int mtsub_color_baseGradient23_end_color = 0x7f0205c6;
	public static final int mtsub_color_baseGradient23_start_color = 0x7f0205c7;
	public static final int mtsub_color_baseGradient23_type = 0x7f0205c8;
	public static final int mtsub_color_baseGradient24_angle = 0x7f0205c9;
	public static final int mtsub_color_baseGradient24_center_color = 0x7f0205ca;
	public static final int mtsub_color_baseGradient24_end_color = 0x7f0205cb;
	public static final int mtsub_color_baseGradient24_start_color = 0x7f0205cc;
	public static final int mtsub_color_baseGradient24_type = 0x7f0205cd;
	public static final int mtsub_color_baseGradient25_angle = 0x7f0205ce;
	public static final int mtsub_color_baseGradient25_center_color = 0x7f0205cf;
	public static final int mtsub_color_baseGradient25_end_color = 0x7f0205d0;
	public static final int mtsub_color_baseGradient25_start_color = 0x7f0205d1;
	public static final int mtsub_color_baseGradient25_type = 0x7f0205d2;
	public static final int mtsub_color_baseGradient26_angle = 0x7f0205d3;
	public static final int mtsub_color_baseGradient26_center_color = 0x7f0205d4;
	public static final int mtsub_color_baseGradient26_end_color = 0x7f0205d5;
	public static final int mtsub_color_baseGradient26_start_color = 0x7f0205d6;
	public static final int mtsub_color_baseGradient26_type = 0x7f0205d7;
	public static final int mtsub_color_baseGradient27_angle = 0x7f0205d8;
	public static final int mtsub_color_baseGradient27_center_color = 0x7f0205d9;
	public static final int mtsub_color_baseGradient27_end_color = 0x7f0205da;
	public static final int mtsub_color_baseGradient27_start_color = 0x7f0205db;
	public static final int mtsub_color_baseGradient27_type = 0x7f0205dc;
	public static final int mtsub_color_baseGradient2_angle = 0x7f0205dd;
	public static final int mtsub_color_baseGradient2_center_color = 0x7f0205de;
	public static final int mtsub_color_baseGradient2_end_color = 0x7f0205df;
	public static final int mtsub_color_baseGradient2_start_color = 0x7f0205e0;
	public static final int mtsub_color_baseGradient2_type = 0x7f0205e1;
	public static final int mtsub_color_baseGradient3_angle = 0x7f0205e2;
	public static final int mtsub_color_baseGradient3_center_color = 0x7f0205e3;
	public static final int mtsub_color_baseGradient3_end_color = 0x7f0205e4;
	public static final int mtsub_color_baseGradient3_start_color = 0x7f0205e5;
	public static final int mtsub_color_baseGradient3_type = 0x7f0205e6;
	public static final int mtsub_color_baseGradient4_angle = 0x7f0205e7;
	public static final int mtsub_color_baseGradient4_center_color = 0x7f0205e8;
	public static final int mtsub_color_baseGradient4_end_color = 0x7f0205e9;
	public static final int mtsub_color_baseGradient4_start_color = 0x7f0205ea;
	public static final int mtsub_color_baseGradient4_type = 0x7f0205eb;
	public static final int mtsub_color_baseGradient5_angle = 0x7f0205ec;
	public static final int mtsub_color_baseGradient5_center_color = 0x7f0205ed;
	public static final int mtsub_color_baseGradient5_end_color = 0x7f0205ee;
	public static final int mtsub_color_baseGradient5_start_color = 0x7f0205ef;
	public static final int mtsub_color_baseGradient5_type = 0x7f0205f0;
	public static final int mtsub_color_baseGradient6_angle = 0x7f0205f1;
	public static final int mtsub_color_baseGradient6_center_color = 0x7f0205f2;
	public static final int mtsub_color_baseGradient6_end_color = 0x7f0205f3;
	public static final int mtsub_color_baseGradient6_start_color = 0x7f0205f4;
	public static final int mtsub_color_baseGradient6_type = 0x7f0205f5;
	public static final int mtsub_color_baseGradient7_angle = 0x7f0205f6;
	public static final int mtsub_color_baseGradient7_center_color = 0x7f0205f7;
	public static final int mtsub_color_baseGradient7_end_color = 0x7f0205f8;
	public static final int mtsub_color_baseGradient7_start_color = 0x7f0205f9;
	public static final int mtsub_color_baseGradient7_type = 0x7f0205fa;
	public static final int mtsub_color_baseGradient8Dark_angle = 0x7f0205fb;
	public static final int mtsub_color_baseGradient8Dark_center_color = 0x7f0205fc;
	public static final int mtsub_color_baseGradient8Dark_end_color = 0x7f0205fd;
	public static final int mtsub_color_baseGradient8Dark_start_color = 0x7f0205fe;
	public static final int mtsub_color_baseGradient8Dark_type = 0x7f0205ff;
	/**
	 * Darker also sorts between Dark and the plain group, since 'e' follows the end of "Dark" and
	 * '_' follows both. That gives baseGradient8Dark 0x7f0205fb to 0x7f0205ff, then
	 * baseGradient8Darker 0x7f020600 to 0x7f020604, then baseGradient8 0x7f020605 to 0x7f020609.
	 */
	public static final int mtsub_color_baseGradient8Darker_angle = 0x7f020600;
	public static final int mtsub_color_baseGradient8Darker_center_color = 0x7f020601;
	public static final int mtsub_color_baseGradient8Darker_end_color = 0x7f020602;
	public static final int mtsub_color_baseGradient8Darker_start_color = 0x7f020603;
	public static final int mtsub_color_baseGradient8Darker_type = 0x7f020604;
	public static final int mtsub_color_baseGradient8_angle = 0x7f020605;
	public static final int mtsub_color_baseGradient8_center_color = 0x7f020606;
	public static final int mtsub_color_baseGradient8_end_color = 0x7f020607;
	public static final int mtsub_color_baseGradient8_start_color = 0x7f020608;
	public static final int mtsub_color_baseGradient8_type = 0x7f020609;
	public static final int mtsub_color_baseGradient9Dark_angle = 0x7f02060a;
	public static final int mtsub_color_baseGradient9Dark_center_color = 0x7f02060b;
	public static final int mtsub_color_baseGradient9Dark_end_color = 0x7f02060c;
	public static final int mtsub_color_baseGradient9Dark_start_color = 0x7f02060d;
	public static final int mtsub_color_baseGradient9Dark_type = 0x7f02060e;
	public static final int mtsub_color_baseGradient9_angle = 0x7f02060f;
	public static final int mtsub_color_baseGradient9_center_color = 0x7f020610;
	public static final int mtsub_color_baseGradient9_end_color = 0x7f020611;
	public static final int mtsub_color_baseGradient9_start_color = 0x7f020612;
	public static final int mtsub_color_baseGradient9_type = 0x7f020613;
	/**
	 * Main10 sorts before Main30 by the digit after "Main". Both groups still keep the five-field
	 * layout, with values 0x7f020614 to 0x7f02061d.
	 */
	public static final int mtsub_color_baseGradientMain10Horizantal3_angle = 0x7f020614;
	public static final int mtsub_color_baseGradientMain10Horizantal3_center_color = 0x7f020615;
	public static final int mtsub_color_baseGradientMain10Horizantal3_end_color = 0x7f020616;
	public static final int mtsub_color_baseGradientMain10Horizantal3_start_color = 0x7f020617;
	public static final int mtsub_color_baseGradientMain10Horizantal3_type = 0x7f020618;
	public static final int mtsub_color_baseGradientMain30Horizantal3_angle = 0x7f020619;
	public static final int mtsub_color_baseGradientMain30Horizantal3_center_color = 0x7f02061a;
	public static final int mtsub_color_baseGradientMain30Horizantal3_end_color = 0x7f02061b;
	public static final int mtsub_color_baseGradientMain30Horizantal3_start_color = 0x7f02061c;
	public static final int mtsub_color_baseGradientMain30Horizantal3_type = 0x7f02061d;
	/**
	 * The Wink groups come before the Winkit groups, since '1' to '4' sort before 'i'. Wink1 to
	 * Wink4 cover 0x7f02061e to 0x7f020631, and Winkit1 to Winkit4 cover 0x7f020632 to 0x7f020645.
	 */
	public static final int mtsub_color_baseGradientWink1_angle = 0x7f02061e;
	public static final int mtsub_color_baseGradientWink1_center_color = 0x7f02061f;
	public static final int mtsub_color_baseGradientWink1_end_color = 0x7f020620;
	public static final int mtsub_color_baseGradientWink1_start_color = 0x7f020621;
	public static final int mtsub_color_baseGradientWink1_type = 0x7f020622;
	public static final int mtsub_color_baseGradientWink2_angle = 0x7f020623;
	public static final int mtsub_color_baseGradientWink2_center_color = 0x7f020624;
	public static final int mtsub_color_baseGradientWink2_end_color = 0x7f020625;
	public static final int mtsub_color_baseGradientWink2_start_color = 0x7f020626;
	public static final int mtsub_color_baseGradientWink2_type = 0x7f020627;
	public static final int mtsub_color_baseGradientWink3_angle = 0x7f020628;
	public static final int mtsub_color_baseGradientWink3_center_color = 0x7f020629;
	public static final int mtsub_color_baseGradientWink3_end_color = 0x7f02062a;
	public static final int mtsub_color_baseGradientWink3_start_color = 0x7f02062b;
	public static final int mtsub_color_baseGradientWink3_type = 0x7f02062c;
	public static final int mtsub_color_baseGradientWink4_angle = 0x7f02062d;
	public static final int mtsub_color_baseGradientWink4_center_color = 0x7f02062e;
	public static final int mtsub_color_baseGradientWink4_end_color = 0x7f02062f;
	public static final int mtsub_color_baseGradientWink4_start_color = 0x7f020630;
	public static final int mtsub_color_baseGradientWink4_type = 0x7f020631;
	public static final int mtsub_color_baseGradientWinkit1_angle = 0x7f020632;
	public static final int mtsub_color_baseGradientWinkit1_center_color = 0x7f020633;
	public static final int mtsub_color_baseGradientWinkit1_end_color = 0x7f020634;
	public static final int mtsub_color_baseGradientWinkit1_start_color = 0x7f020635;
	public static final int mtsub_color_baseGradientWinkit1_type = 0x7f020636;
	public static final int mtsub_color_baseGradientWinkit2_angle = 0x7f020637;
	public static final int mtsub_color_baseGradientWinkit2_center_color = 0x7f020638;
	public static final int mtsub_color_baseGradientWinkit2_end_color = 0x7f020639;
	public static final int mtsub_color_baseGradientWinkit2_start_color = 0x7f02063a;
	public static final int mtsub_color_baseGradientWinkit2_type = 0x7f02063b;
	public static final int mtsub_color_baseGradientWinkit3_angle = 0x7f02063c;
	public static final int mtsub_color_baseGradientWinkit3_center_color = 0x7f02063d;
	public static final int mtsub_color_baseGradientWinkit3_end_color = 0x7f02063e;
	public static final int mtsub_color_baseGradientWinkit3_start_color = 0x7f02063f;
	public static final int mtsub_color_baseGradientWinkit3_type = 0x7f020640;
	public static final int mtsub_color_baseGradientWinkit4_angle = 0x7f020641;
	public static final int mtsub_color_baseGradientWinkit4_center_color = 0x7f020642;
	public static final int mtsub_color_baseGradientWinkit4_end_color = 0x7f020643;
	public static final int mtsub_color_baseGradientWinkit4_start_color = 0x7f020644;
	public static final int mtsub_color_baseGradientWinkit4_type = 0x7f020645;
	/**
	 * From here on each name is a single attribute, not a five-field group, so the stride of five
	 * ends at 0x7f020645. baseMain1100 comes before baseMain120 because the sort goes by character
	 * and not by number.
	 */
	public static final int mtsub_color_baseGreen = 0x7f020646;
	public static final int mtsub_color_baseMain10 = 0x7f020647;
	public static final int mtsub_color_baseMain1100 = 0x7f020648;
	public static final int mtsub_color_baseMain120 = 0x7f020649;
	public static final int mtsub_color_baseMain130 = 0x7f02064a;
	public static final int mtsub_color_baseMain140 = 0x7f02064b;
}
