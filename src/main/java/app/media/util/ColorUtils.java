package app.media.util;

import java.util.Locale;

/** Colour conversions for the media kit's background and matting colours. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** "#rgb", "rrggbb" or "#rrggbbaa" in any case becomes "#rrggbbaa" (alpha ff when absent). */
    public static String normalize(String hex) {
        String s = hex == null ? "" : hex.trim();
        if (s.startsWith("#")) s = s.substring(1);
        if (s.length() == 3) {
            s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        }
        if (s.length() == 6) s = s + "ff";
        if (s.length() != 8) s = "000000ff";
        return "#" + s.toLowerCase(Locale.ROOT);
    }

    /** The four components 0-255 of a "#rrggbbaa" colour (normalized first). */
    public static int[] toRgba(String hex) {
        String s = normalize(hex).substring(1);
        int[] rgba = new int[4];
        for (int i = 0; i < 4; i++) {
            rgba[i] = Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return rgba;
    }

    /** sRGB (0-255) to CIE L*a*b* under D65, rounded. */
    public static int[] rgbToLab(int[] rgb) {
        double r = linear(rgb[0] / 255.0), g = linear(rgb[1] / 255.0), b = linear(rgb[2] / 255.0);
        double x = (r * 0.4124 + g * 0.3576 + b * 0.1805) / 0.95047;
        double y = (r * 0.2126 + g * 0.7152 + b * 0.0722);
        double z = (r * 0.0193 + g * 0.1192 + b * 0.9505) / 1.08883;
        double fx = f(x), fy = f(y), fz = f(z);
        return new int[]{
                (int) Math.round(116 * fy - 16),
                (int) Math.round(500 * (fx - fy)),
                (int) Math.round(200 * (fy - fz))
        };
    }

    private static double linear(double c) {
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double f(double t) {
        return t > 0.008856 ? Math.cbrt(t) : 7.787 * t + 16.0 / 116;
    }
}
