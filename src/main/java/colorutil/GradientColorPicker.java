package colorutil;

import app.gradient.GradientHelper;

/**
 * Picks the colour at a point of a multi-stop gradient: the two stops around the point are blended
 * linearly; before the first stop or past the last one, that stop's colour is taken. With no
 * positions the stops are spread evenly from 0 to 1.
 */
public class GradientColorPicker {
    private final int[] colors;
    private final float[] positions;

    public GradientColorPicker(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    private float stop(int i) {
        return positions != null ? positions[i] : (colors.length == 1 ? 0f : (float) i / (colors.length - 1));
    }

    public int getColor(float fraction) {
        if (fraction <= stop(0)) return colors[0];
        for (int i = 1; i < colors.length; i++) {
            float end = stop(i);
            if (fraction <= end) {
                float start = stop(i - 1);
                float t = end > start ? (fraction - start) / (end - start) : 1f;
                return GradientHelper.blendColor(colors[i - 1], colors[i], t);
            }
        }
        return colors[colors.length - 1];
    }
}
