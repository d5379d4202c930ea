package com.renvozo.mtimagekit.cplusplusbase;

/**
 * A width and height shared with the native kit.
 */
public class Size implements Cloneable {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Size clone() {
        return new Size(width, height);
    }
}
