/*
 * Data holder for a text layer's settings. read validates a string, loads it into a temporary
 * MTIKTextFilter, takes that filter's plist and always disposes of the temporary filter. clone
 * copies the fields and builds a new sub-text list from clones of each entry.
 */
package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

import java.util.ArrayList;

@Keep
public class MTIKTextPlist implements Cloneable {

    public boolean bgMirror = false;
    public String materialPath = "";
    public MTIKWaterMarkInfo waterInfo = new MTIKWaterMarkInfo();
    public ArrayList<MTIKTextInteractionStruct> subTexts = new ArrayList<>();
    public boolean spotMode = false;
    public MTIKStickerBlendMode blendMode = MTIKStickerBlendMode.MTBlendNormal;

    /**
     * Returns null when validation fails or when the filter produces no plist; with MTIKTextFilter
     * as written, getPlist always returns null.
     */
    public static MTIKTextPlist read(String data) {
        MTIKTextPlist plist = null;
        if (MTIKTextFilter.validateText(data) == 0) {
            MTIKTextFilter temp = null;
            try {
                temp = new MTIKTextFilter();
                temp.loadPlist(data);
                plist = temp.getPlist();
            } finally {
                if (temp != null) {
                    temp.dispose();
                }
            }
        }
        return plist;
    }

    @Override
    public MTIKTextPlist clone() {
        MTIKTextPlist copy = null;
        try {
            // super.clone copies every field shallowly, so waterInfo and blendMode remain shared
            // with the original object.
            copy = (MTIKTextPlist) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception is wrapped only to satisfy the
            // compiler.
            throw new AndroidRuntimeException(e);
        }
        copy.bgMirror = bgMirror;
        copy.materialPath = materialPath;
        // A fresh list of cloned entries means that editing the copy's sub-texts leaves the
        // original's entries unchanged.
        ArrayList<MTIKTextInteractionStruct> temp = new ArrayList<>();
        for (MTIKTextInteractionStruct st : subTexts) {
            temp.add(st.clone());
        }
        copy.subTexts = temp;
        return copy;
    }

}
