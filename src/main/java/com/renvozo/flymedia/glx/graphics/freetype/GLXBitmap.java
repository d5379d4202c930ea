/*
 * Renders a text string into an ARGB_8888 bitmap with Android text layout and passes the raw pixel
 * bytes to native code through nativeInitBitmapDC. createTextBitmapShadowStroke unpacks the
 * alignment bits and builds a paint from the font name. It lays the text out with StaticLayout,
 * sizes and offsets a canvas, draws the stroke, shadow and fill passes, then copies the pixels
 * out. setContext must be called before fonts named with ".ttf" can be resolved, because newPaint
 * passes the stored context to GLXTypefaces.
 */
package com.renvozo.flymedia.glx.graphics.freetype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.renvozo.debug.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Keep
public class GLXBitmap {
    /**
     * Vertical codes come from bits 4 to 7 of alignmentProperty; top (1) takes the default case
     * and keeps offsetY at 0.
     */
    private static final int VERTICAL_ALIGN_TOP    = 1;
    private static final int VERTICAL_ALIGN_BOTTOM = 2;
    private static final int VERTICAL_ALIGN_CENTER = 3;

    /**
     * Horizontal codes come from the low four bits; left (1) takes the default case and keeps
     * ALIGN_NORMAL.
     */
    private static final int HORIZONTAL_ALIGN_LEFT = 1;
    private static final int HORIZONTAL_ALIGN_RIGHT = 1 << 1;
    private static final int HORIZONTAL_ALIGN_CENTER = 3;

    /**
     * Stored by setContext and read by newPaint to load ".ttf" typefaces.
     */
    private static Context sContext;

    public static void setContext(final Context context) {
        sContext = context;
    }

    private static byte[] getPixels(final Bitmap pBitmap) {
        if (pBitmap != null) {
            // Allots four bytes per pixel to match ARGB_8888, so a 10x5 bitmap gives a 200-byte
            // array; a null bitmap yields null.
            final byte[] pixels = new byte[pBitmap.getWidth() * pBitmap.getHeight() * 4];
            final ByteBuffer buf = ByteBuffer.wrap(pixels);
            buf.order(ByteOrder.nativeOrder());
            pBitmap.copyPixelsToBuffer(buf);
            return pixels;
        } else {
            return null;
        }
    }

    /**
     * Raises the size from 1 until the sample glyph bounds come within 2 px of pHeight; the
     * increment runs before the check, so the result is one larger than the size last measured (if
     * size 20 first fits, 21 is returned).
     */
    private static int getFontSizeAccordingHeight(final int pHeight) {
        int fontSize = 1;
        boolean isBreak = false;
        final Paint paint = new TextPaint();
        final Rect bounds = new Rect();
        paint.setTypeface(Typeface.DEFAULT);

        while (!isBreak) {
            paint.setTextSize(fontSize);
            paint.getTextBounds("SghMNy", 0, 6, bounds);
            fontSize++;
            if (pHeight - bounds.height() <= 2) {
                isBreak = true;
            }
        }
        return fontSize;
    }

    /**
     * Null or empty input gives ""; otherwise the text is cut at the end with an ellipsis so it
     * fits pWidth at the default typeface and given size.
     */
    private static String getStringWithEllipsis(final String pString, final float pWidth, final float pFontSize) {
        if (TextUtils.isEmpty(pString)) {
            return "";
        }

        final float fontSize = pFontSize;

        final TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);
        final CharSequence ellipsisStr = TextUtils.ellipsize(pString, paint, pWidth, TextUtils.TruncateAt.END);
        return ellipsisStr.toString();
    }

    private static void initNativeObject(final Bitmap pBitmap) {
        // The native call is skipped when the bitmap is null.
        final byte[] pixels = getPixels(pBitmap);
        if (pixels == null) {
            return;
        }
        nativeInitBitmapDC(pBitmap.getWidth(), pBitmap.getHeight(), pixels);
    }

    private static TextPaint newPaint(final String fontName, final int fontSize){
        final TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);

        // Names ending in ".ttf" are loaded through GLXTypefaces; any exception there is logged
        // and the name is retried as a system family, and all other names go straight to
        // Typeface.create.
        if (fontName.endsWith(".ttf")) {
            try {
                final Typeface typeFace = GLXTypefaces.get(sContext, fontName);
                paint.setTypeface(typeFace);
            } catch (final Exception e) {
                Logger.error("Cocos2dxBitmap", "error to create ttf type face: " + fontName);

                // The file may not find, use system font.
                paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            }

        } else {
            paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }

        return paint;
    }

    private native static void nativeInitBitmapDC(int width, int height, byte[] pixels);


    /**
     * Returns false for null or empty bytes or a zero-sized result. Otherwise it draws the text
     * and hands the pixels to native code, then returns true. Colour components go to setARGB in 0
     * to 255 form.
     */
    public static boolean createTextBitmapShadowStroke( final byte[] pString, final String fontName, final int fontSize,
                                                        final int fontTintR, final int fontTintG, final int fontTintB, final int fontTintA,
                                                        final int alignmentProperty, int maxWidth, int maxHeight,
                                                        final boolean enableWrap,
                                                        final float overflow,
                                                        final float hsl,
                                                        final float hsc,
                                                        final float hsb,
                                                        final boolean enableShadow,
                                                        final boolean enableStroke,
                                                        final int strokeR,
                                                        final int strokeG,
                                                        final int strokeB,
                                                        final int strokeA,
                                                        final float strokeSize,
                                                        final int shadowR,
                                                        final int shadowG,
                                                        final int shadowB,
                                                        final int shadowA,
                                                        final float shadowSize
                                                        ) {

        if (pString == null || pString.length == 0) {
            return false;
        }

        // Bytes are decoded with the platform default charset.
        final String content = new String(pString);

        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;

        // For example, alignmentProperty 0x32 gives horizontal 2 (right, ALIGN_OPPOSITE) and
        // vertical 3 (center).
        final int horizontalAlignment = alignmentProperty & 0xF;
        switch (horizontalAlignment) {
            case HORIZONTAL_ALIGN_CENTER:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                break;
        }

        final TextPaint paint = newPaint(fontName, fontSize);

        // Stroke style and width are set before layout, so line measurement uses the stroked
        // paint.
        if (enableStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeSize);
        }
        // A non-positive maxWidth becomes the unwrapped text width rounded up, so text breaks only
        // at explicit newlines.
        if (maxWidth <= 0) {
            maxWidth = (int) Math.ceil(Layout.getDesiredWidth(content, paint));
        }
        final StaticLayout layout = new StaticLayout(content, paint, maxWidth, align, 1.0f, 0.0f, false);

        // StaticLayout reports the width it was built with, so realWidth equals maxWidth, and
        // horizontal placement inside the bitmap comes from the layout alignment.
        int realWidth = layout.getWidth();
        realWidth = Math.max(realWidth, maxWidth);

        // Top of the line after the last one, which is the full height of the laid-out text.
        final int realHeight = layout.getLineTop(layout.getLineCount());

        // A non-positive maxHeight makes the bitmap fit the text exactly, so every vertical offset
        // below becomes 0.
        if (maxHeight <= 0) {
            maxHeight = realHeight;
        }

        // Returns before Bitmap.createBitmap, which rejects zero dimensions.
        if (realWidth == 0 || maxHeight == 0) {
            return false;
        }

        int offsetX = 0, offsetY = 0;

        if (horizontalAlignment == HORIZONTAL_ALIGN_CENTER) {
            offsetX = (realWidth - layout.getWidth()) / 2;
        } else if (horizontalAlignment == HORIZONTAL_ALIGN_RIGHT) {
            offsetX = realWidth - layout.getWidth();
        }

        // With maxHeight 100 and realHeight 40, center gives offsetY 30 and bottom gives 60; text
        // taller than maxHeight gets a negative offset and is clipped.
        final int verticalAlignment = (alignmentProperty >> 4) & 0xF;
        switch (verticalAlignment) {
            case VERTICAL_ALIGN_CENTER:
                offsetY = (maxHeight - realHeight) / 2;
                break;
            case VERTICAL_ALIGN_BOTTOM:
                offsetY = maxHeight - realHeight;
                break;
            default:
                break;
        }

        final Bitmap bitmap = Bitmap.createBitmap(realWidth, maxHeight, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);

        // Translating once before all draw passes keeps the stroke, shadow and fill aligned.
        canvas.translate(offsetX, offsetY);

        // Stroke and shadow passes run only with stroke enabled; the shadow pass redraws the
        // outline at shadowSize width in the shadow colour on top of the stroke pass.
        if(enableStroke) {
            if(strokeSize>0){
                paint.setStrokeWidth(strokeSize);
                paint.setARGB(strokeA, strokeR, strokeG, strokeB);
                layout.draw(canvas);
            }

            if(shadowSize>0){
                paint.setStrokeWidth(shadowSize);
                paint.setARGB(shadowA, shadowR, shadowG, shadowB);
                layout.draw(canvas);
            }
        }

        // Only the first code point is checked; the fill pass runs for OTHER_SYMBOL text, when
        // shadow is enabled, or when stroke is off, so stroked text without shadow gets an outline
        // only.
        final boolean isSymbol = Character.getType(content.codePointAt(0)) == Character.OTHER_SYMBOL;
        //Draw the foreground for symbol characters
        if(isSymbol || enableShadow || !enableStroke) {
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(fontTintA, fontTintR, fontTintG, fontTintB);
            layout.draw(canvas);
        }

        // Pixels are copied after every pass, so native code receives the finished image.
        initNativeObject(bitmap);

        return true;
    }
}
