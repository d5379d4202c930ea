/*
 * Sets values in the Lua parameter table of parts whose type is 92. Each parameter key is turned
 * into an integer through LuaEffectType.TYPE_KEY and looked up in effectsAlpha. Type 0 parameters
 * are set as sliders and type 1 as RGB colors, each followed by dispatch.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar.EffectComponent;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.Param.ARKernelParamBaseJNI;
import com.renvozo.mtlab.arkernelinterface.core.Param.ARKernelParamColorJNI;
import com.renvozo.mtlab.arkernelinterface.core.Param.ARKernelParamSliderJNI;
import com.renvozo.mtlab.arkernelinterface.core.Param.ARKernelParamTableDictJNI;
import com.renvozo.mtlab.arkernelinterface.core.Param.ARKernelParamTableJNI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LuaComponent extends EffectComponent {
    public LuaComponent(ARKernelPlistDataInterfaceJNI plistData, String config, int type) {
        super(plistData, config, type);
    }

    private Float getEffectAlpha(String key, HashMap<Integer, Float> effectsAlpha) {
        // Null when the key has no integer id or effectsAlpha has no value for that id.
        if (!LuaEffectType.TYPE_KEY.containsKey(key)) {
            return null;
        }
        return effectsAlpha.get(LuaEffectType.TYPE_KEY.get(key));
    }

    @Override
    protected void updateEffectValue(ARKernelPartControlInterfaceJNI part, HashMap<Integer, Float> effectsAlpha) {
        // 只处理 Lua 类型的 Part
        if (part.getPartType() != 92) {
            return;
        }
        ARKernelParamTableDictJNI ParamTableDict = part.getParamTableDict();
        if (ParamTableDict == null) {
            return;
        }
        // The table is chosen by the part's own table type; a part without it is left untouched
        // and not made visible.
        ARKernelParamTableJNI param = ParamTableDict.getTable(part.getParamTableType());
        if (param == null) {
            return;
        }
        part.setPartControlVisible(true);
        for (int index = 0; index < param.getParamCount(); index++) {
            ARKernelParamBaseJNI paramBase = param.getParam(index);
            if (paramBase == null) {
                continue;
            }
            // A type 0 parameter is cast to a slider and set only when a value is found.
            if (paramBase.getParamType() == 0) {
                if (getEffectAlpha(paramBase.getKey(), effectsAlpha) != null) {
                    ARKernelParamSliderJNI sliderParam = (ARKernelParamSliderJNI) paramBase;
                    sliderParam.setCurrentValue(getEffectAlpha(paramBase.getKey(), effectsAlpha));
                    sliderParam.dispatch();
                }
            } else if (paramBase.getParamType() == 1) {
                // Example: key "k" gives "kR", "kG" and "kB"; if only "kG" has a value 0.5, the
                // color sent is default R, 0.5, default B.
                List<String> keyList = new ArrayList<>(Arrays.asList(paramBase.getKey() + "R", paramBase.getKey() + "G", paramBase.getKey() + "B"));
                ARKernelParamColorJNI colorParam = (ARKernelParamColorJNI) paramBase;
                float[] colors = colorParam.getDefaultColor(colorParam.getColorType());
                // The default color array needs at least three entries; otherwise the parameter is
                // skipped.
                if (colors == null || colors.length < keyList.size()) {
                    continue;
                }
                for (int i = 0; i < keyList.size(); i++) {
                    if (getEffectAlpha(keyList.get(i), effectsAlpha) != null) {
                        colors[i] = getEffectAlpha(keyList.get(i), effectsAlpha);
                    }
                }
                // The color is set and dispatched even when no channel had a value, which sends
                // the defaults.
                colorParam.setCurrentColorInfo(colors[0], colors[1], colors[2]);
                colorParam.dispatch();
            }
        }
    }
}
