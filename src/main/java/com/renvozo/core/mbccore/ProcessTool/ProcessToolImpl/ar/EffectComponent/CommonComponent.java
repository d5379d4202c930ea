/*
 * Sets AR parts' slider controls from the caller's values, matching each control by its integer
 * flag as the key into effectsAlpha.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar.EffectComponent;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;

import java.util.HashMap;

public class CommonComponent  extends EffectComponent {

    CommonComponent(ARKernelPlistDataInterfaceJNI plistData, String config, int type) {
        super(plistData, config, type);
    }

    @Override
    protected void updateEffectValue(ARKernelPartControlInterfaceJNI part, HashMap<Integer, Float> effectsAlpha) {
        // The part is made visible before the controls are checked, even when it has no controls.
        part.setPartControlVisible(true);
        ARKernelParamControlJNI[] paramControls = part.getParamControl();
        if (paramControls == null) {
            return;
        }
        for (ARKernelParamControlJNI control : paramControls) {
            if (control instanceof  ARKernelParamSliderControlJNI) {
                ARKernelParamSliderControlJNI sliderControl = (ARKernelParamSliderControlJNI) control;
                int flag = sliderControl.getParamFlag();
                Float value = effectsAlpha.get(flag);
                // Flag 0 is never applied, even if the map holds a value under 0; a missing value
                // leaves the control unchanged.
                if(flag != 0 && value != null){
                    sliderControl.setCurrentValue(value);
                    sliderControl.dispatch();
                }
            }
        }
    }
}
