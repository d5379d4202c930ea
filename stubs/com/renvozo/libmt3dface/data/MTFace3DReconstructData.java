// Stand-in for the 3D face library's data (its native library can't be had, so nothing fills it): one reconstructed face.
package com.renvozo.libmt3dface.data;

public class MTFace3DReconstructData {
    public MTFace3DMesh Mesh3D;
    public MTFace3DPosture Posture;
    public MTFace3DFitParam FitParam;
    public MTFace3DLandmarkInfo LandMarkInfo;
}
