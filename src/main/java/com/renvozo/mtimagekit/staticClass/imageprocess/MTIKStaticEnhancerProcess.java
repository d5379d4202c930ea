/*
 * Declares one static native call that takes input and model string arrays plus a shader path and
 * a parameter path, and returns a list of strings.
 */
package com.renvozo.mtimagekit.staticClass.imageprocess;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

import java.util.ArrayList;

public class MTIKStaticEnhancerProcess extends NativeLibraryBase {

    private static native ArrayList<String> nRunEnhancerProcess(String[] input, String[] models, String shaderPath, String parameterPath);

}
