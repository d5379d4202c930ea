/*
 * A TransformListener whose canApplyCrop allows cropping in every case.
 */
package com.renvozo.library.mtmediakit.widget;

import listener.TransformListener;

public class CropRectCallback implements TransformListener {

    public boolean canApplyCrop() {
        return true;
    }
}
