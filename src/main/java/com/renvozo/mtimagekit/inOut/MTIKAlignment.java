/*
 * Reads the alignment guide lines that native code has computed for the current manager and
 * returns them as AlignLineInfo objects in view coordinates. The constructor stores the editor,
 * its inner manager and the filter lookup inside trySyncRunNativeMethod, so the native libraries
 * get loaded first. getAlignLines asks native code for a line count and three parallel arrays
 * through the manager handle. It converts points through the display view and resolves filter
 * UUIDs through the lookup. With no display view, or a count of zero, it returns an empty list.
 */
package com.renvozo.mtimagekit.inOut;

import com.renvozo.mtimagekit.FilterChain;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.param.AlignLineInfo;
import com.renvozo.mtimagekit.param.MTIKAlignLineOrientation;

import java.util.ArrayList;

public class MTIKAlignment extends NativeLibraryBase {
    private MTIKManager editorContext = null;
    private MTIKManagerInner manager = null;
    private FilterChain filterLookup = null;

    public MTIKAlignment(MTIKManager editor, FilterChain filterLookup) {
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                editorContext = editor;
                manager = editorContext.getInnerManager();
                MTIKAlignment.this.filterLookup = filterLookup;
            }
        });
    }

    /**
     * Maps native codes 0 to 5 onto the first six orientations in declaration order, with explicit
     * cases; any other value, including 6 or a negative, becomes None.
     */
    private MTIKAlignLineOrientation toOrientation(int i)
    {
        switch (i)
        {
            case 0:
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Left;
            case 1:
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_VCenter;
            case 2:
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Right;
            case 3:
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Top;
            case 4:
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_HCenter;
            case 5:
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Bottom;
            default:
                 return MTIKAlignLineOrientation.MTIKAlignLineOrientation_None;
        }
    }

    public ArrayList<AlignLineInfo> getAlignLines()
    {
        ArrayList<AlignLineInfo> lines = new ArrayList<AlignLineInfo>();

        // Points cannot be converted without a view, so the method returns before any native
        // query.
        if(editorContext.getDisplayView() == null)
        {
            return lines;
        }

        // count sets the loop bound, and the arrays are read with fixed strides: four floats per
        // line for points and two entries per line for UUIDs and types. They must hold at least
        // 4*count and 2*count elements.
        int count = nGetLineSize(manager.getManagerHandle());
        if (count == 0)
        {
            return  lines;
        }
        float[] points = nGetLineStartEndPoints(manager.getManagerHandle());
        long[] filterUUIDs = nGetLineFilterUUIDs(manager.getManagerHandle());
        int[] types = nGetLineTypes(manager.getManagerHandle());


        MTIKDisplayView view = editorContext.getDisplayView();
        for(int i = 0; i < count; ++i)
        {
            AlignLineInfo lineInfo = new AlignLineInfo();
            // Example for line i = 1: the start is points[4], points[5] and the end is points[6],
            // points[7], each pair converted to view coordinates.
            lineInfo.startPoint = view.convertToViewPoint(points[i * 4 + 0], points[i * 4 + 1]);
            lineInfo.endPoint = view.convertToViewPoint(points[i * 4 + 2], points[i * 4 + 3]);
            // Entry 2i is the selected filter and 2i+1 the filter it lines up with; types below
            // use the same pairing.
            lineInfo.selectFilter = filterLookup.getFilterByUuid(filterUUIDs[i*2 + 0]);
            lineInfo.otherFilter = filterLookup.getFilterByUuid(filterUUIDs[i*2 + 1]);
            lineInfo.selectType = toOrientation(types[i*2 + 0]);
            lineInfo.otherType = toOrientation(types[i*2 + 1]);
            lines.add(lineInfo);
        }

        return lines;
    }

    private native int nGetLineSize(long nativeContext);
    private native float[] nGetLineStartEndPoints(long nativeContext);
    private native long[] nGetLineFilterUUIDs(long nativeContext);
    private native int[] nGetLineTypes(long nativeContext);
}
