// Stand-in for the native video core's editor factory.
package com.renvozo.media.tools.editor;

import android.content.Context;

public final class VideoEditorFactory {
    private VideoEditorFactory() {
    }

    public static MTMVVideoEditor obtainVideoEditor(Context context) {
        return new MTMVVideoEditor();
    }
}
