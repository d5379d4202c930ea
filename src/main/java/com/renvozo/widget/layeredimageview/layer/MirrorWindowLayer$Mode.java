/*
 * Names two modes, AUTO and MANUAL, with no data attached.
 */
package com.renvozo.widget.layeredimageview.layer;

public enum MirrorWindowLayer$Mode {
    AUTO, MANUAL
}
