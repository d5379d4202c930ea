// Stand-in for the 3D face library's data (its native library can't be had, so nothing fills it): the fit parameters of a face.
package com.renvozo.libmt3dface.data;

public class MTFace3DFitParam {
}
