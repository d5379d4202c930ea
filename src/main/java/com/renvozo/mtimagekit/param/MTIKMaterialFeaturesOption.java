/*
 * Material feature flags as int values, where every non-zero value is a single distinct bit so
 * options can be OR-ed into one mask; Common is 0 and sets no bit.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKMaterialFeaturesOption {
    FEMaterialFeaturesCommon(0), //普通结果可以为 0

    FEMaterialFeaturesARCutout(0x01),

    FEMaterialFeaturesCutout(0x02),
    FEMaterialFeaturesDorge(0x04),
    FEMaterialFeatures3DRenderV1(0x08),
    FEMaterialFeatures3DRenderV2(0x40),
    FEMaterialFeaturesHairSegment(0x80),
    FEMaterialFeaturesAnimal(0x100),
    FEMaterialFeaturesCameraSkySegment(0x200),
    FEMaterialFeaturesBeautySkySegment(0x400),
    FEMaterialFeaturesCameraBone(0x800), //人体骨骼

    FEMaterialFeaturesCameraHandGesture(0x1000),
    FEMaterialFeatures3DLighting(0x4000),

    FEMaterialFeaturesDL3D(0x8000),

    FEMaterialFeaturesNeck(0x20000);

    private int value;
    private MTIKMaterialFeaturesOption(int value) {
        this.value = value;
    }

    /**
     * Returns the flag bit, for example Cutout | Animal gives 0x02 | 0x100 = 0x102, and (mask &
     * 0x100) != 0 then finds Animal.
     */
    public int getValue() {
        return value;
    }

}
