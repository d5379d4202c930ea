/*
 * Holds a set of image adjustment values, with the color and detail fields defaulting to 100, the
 * offsets to 0 and the scale to 1; copy overwrites them from another instance.
 */
package com.renvozo.mtimagekit.param;

/**
 * 调整参数
 *
 */
public class AdjustParams {
  public float brightness = 100f;   // 亮度
  public float contrast = 100f;     // 对比度
  public float saturation = 100f;   // 饱和度
  public float hue = 100f;          // 色相
  public float sharpness = 100f;    // 锐利
  public float vignette = 100f;     // 渐晕
  public float offsetX = 0f;        // 水平移动
  public float offsetY = 0f;        // 竖直移动
  public float scale = 1f;          // 缩放比例

    /**
     * Copies all nine fields from rhs; a null rhs leaves this instance unchanged.
     */
    public void copy(AdjustParams rhs) {
        if (rhs != null) {
            brightness = rhs.brightness;
            contrast = rhs.contrast;
            saturation = rhs.saturation;
            hue = rhs.hue;
            sharpness = rhs.sharpness;
            vignette = rhs.vignette;
            offsetX = rhs.offsetX;
            offsetY = rhs.offsetY;
            scale = rhs.scale;
        }
    }
}
