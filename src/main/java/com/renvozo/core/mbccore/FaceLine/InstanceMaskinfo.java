/*
 * Carries a selected instance mask, its dimensions and face ID.
 */
package com.renvozo.core.mbccore.FaceLine;

import java.nio.ByteBuffer;

class InstanceMaskinfo {
    int instanceMaskFaceID;
    int instanceMaskWidth;
    int instanceMaskHeight;
    ByteBuffer instanceMask = null;
}
