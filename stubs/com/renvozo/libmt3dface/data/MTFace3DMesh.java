// Stand-in for the 3D face library's data (its native library can't be had, so nothing fills it): a 3D face mesh.
package com.renvozo.libmt3dface.data;

public class MTFace3DMesh {
}
