package modelcache;

import android.content.Context;

import com.google.gson.Gson;
import com.renvozo.labdeviceinfo.LabDeviceModel;
import com.renvozo.mtaimodelsdk.model.MTAIAppInfoModel;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;
import com.renvozo.mtaimodelsdk.model.apm.EventBase;
import com.renvozo.mtaimodelsdk.model.apm.EventFileClear;
import com.renvozo.mtaimodelsdk.model.apm.EventFileDownload;
import com.renvozo.mtaimodelsdk.model.apm.EventPolicySync;

import util.AppLogger;

/**
 * The model kit's APM manager: each event goes out as one JSON line with the device, app and kit
 * type set in initInfo and the dispatch switch in force.
 */
public class MTAPMManager {
    private final Gson gson = new Gson();
    private LabDeviceModel device;
    private MTAIAppInfoModel appInfo;
    private int type;
    private String switchStr;

    public MTAPMManager(Context context) {
    }

    public void initInfo(LabDeviceModel device, MTAIAppInfoModel appInfo, int type) {
        this.device = device;
        this.appInfo = appInfo;
        this.type = type;
    }

    public void setSwitchStr(String switchStr) {
        this.switchStr = switchStr;
    }

    public void setDispatchSwitch(String switchStr) {
        setSwitchStr(switchStr);
    }

    public void reportError(EventAIErrorInfo event) {
        report("ai_error", event);
    }

    public void reportFileClear(EventFileClear event) {
        report("file_clear", event);
    }

    public void reportFileDownload(EventFileDownload event) {
        report("file_download", event);
    }

    public void reportPolicySync(EventPolicySync event) {
        report("policy_sync", event);
    }

    private void report(String name, EventBase event) {
        AppLogger.getInstance().info("apm " + name + " type=" + type + " switch=" + switchStr + " app="
                + gson.toJson(appInfo) + " device=" + gson.toJson(device) + " event=" + gson.toJson(event));
    }
}
