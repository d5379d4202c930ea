package com.renvozo.mtimagekit.param;

/**
 * One sub-text of a text plist.
 */
public class MTIKTextInteractionStruct implements Cloneable {
    @Override
    public MTIKTextInteractionStruct clone() {
        try {
            return (MTIKTextInteractionStruct) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
