package com.renvozo.mtaimodelsdk.model.http;

import com.renvozo.labdeviceinfo.LabDeviceModel;
import com.renvozo.mtaimodelsdk.model.MTAIAppInfoModel;
import com.renvozo.mtaimodelsdk.model.MTAIExtensionModel;

/**
 * The base_info of a strategy request: the app, the device and the network type.
 */
public class MTAIEffectModelInfoRequest {
    public MTAIAppInfoModel app_info;
    public LabDeviceModel device_info;
    public MTAIExtensionModel extension;

    public MTAIEffectModelInfoRequest(MTAIAppInfoModel appInfo, LabDeviceModel device, MTAIExtensionModel extension) {
        this.app_info = appInfo;
        this.device_info = device;
        this.extension = extension;
    }
}
