/*
 * Describes one adjustable parameter shown in a realtime table: localized labels, a control type
 * and type-specific subData such as a slider range or color choices. The int setters map numeric
 * codes onto the enums. setupType recognizes code 0 as Slider, and setSliderSubDataType acts only
 * once type is Slider and subData is set, so the calls need that order.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

@Keep
public class MTIKRealTimeParamTableModel{
    @Keep
    public static class MTIKRealTimeParamTableSubDataBase {
    }

    public enum MTIKRealTimeParamTableModelType{
        Slider,
        Color,
        Switch,
        String,
        Position,
        Num
    }

    @Keep
    public static class MTIKRealTimeParamTableSubDataColor extends  MTIKRealTimeParamTableSubDataBase{
        public String value; //色值十六进制
        public boolean showCustomColor; //显示取色按钮
        public String[] hexColors; //颜色条的色值组（十六进制，[@"0xffffff",@"0x000000"]）
    }

    @Keep
    public static class MTIKRealTimeParamTableSubDataSlider extends MTIKRealTimeParamTableSubDataBase{

        public enum MTIKParamTableSliderType{
            Intensity,
            Lum,
            Size,
            Amount,
            Opacity,
            Twist,
            Position,
            OffSet,
            Rotation,
            Texture,
            Simulation,
            Filter,
            Sharpen,
            Noise,
            Vertical,
            Horizontal,
            Distance,
            Darkness,
            Grain,
            Direction,
            Atmosphere,
            Blur,
            Dof,
            Softlight,
            Feathering,
            Move,
            Mix,
            Num,
        }
        public float minValue;
        public float maxValue;
        public float value;
        public MTIKParamTableSliderType type = MTIKParamTableSliderType.Num;



        public void setSliderType(int type){
            // Indexes values(), so 0 is Intensity and 26 is Mix; 27 gives Num, and anything
            // outside 0..27 throws ArrayIndexOutOfBoundsException.
            this.type = MTIKParamTableSliderType.values()[type];
        }
    }

    public String uiName;
    public String uiNameTW;
    public String uiNameEN;

    public MTIKRealTimeParamTableModelType type = MTIKRealTimeParamTableModelType.Num;
    public MTIKRealTimeParamTableSubDataBase subData = null;

    public void setupType(int type){
        // Only 0 maps to Slider; any other code leaves type unchanged, so it stays Num by default.
        if(type == 0){
            this.type = MTIKRealTimeParamTableModelType.Slider;
        }
    }

    public void setSliderSubDataType(int type){
        if (subData != null){
            // The cast requires subData to be a slider instance; any other subtype throws
            // ClassCastException.
            if (this.type == MTIKRealTimeParamTableModelType.Slider){
                ((MTIKRealTimeParamTableSubDataSlider)subData).setSliderType(type);
            }
        }
    }
}
