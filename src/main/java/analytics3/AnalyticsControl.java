/*
 * Declares what analytics code can read from one shared control object: app identity (key, id,
 * channel, SDK version, device id), the session, gid, storage and data configuration objects, a
 * status code, and checks for privacy consent, debug mode, location, network and single privacy or
 * switch settings. It extends BaseControl and holds no behaviour itself, so every answer comes
 * from whichever class implements it.
 */
package analytics3;

import android.content.Context;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.SensitiveData;
import com.renvozo.library.analytics.base.content.SensitiveDataControl;
import com.renvozo.library.analytics.base.content.Switcher;

import config.DataConfig;
import config.GidProvider;
import config.SessionConfig;

import control.BaseControl;

import storage.StorageManager;

public interface AnalyticsControl extends BaseControl {
    void reset();

    SessionConfig getSessionConfig();

    GidProvider getRuntimeConfig();

    SensitiveDataControl getSensitiveDataControl(SensitiveData data);

    StorageManager getEventConfig();

    DataConfig getDataConfig();

    String getAppKey();

    int getAppId();

    short getStatus();

    Context getContext();

    String getChannel();

    String getSdkVersion();

    boolean isPrivacyAgreed();

    boolean isDebugEnabled();

    boolean isLocationAllowed();

    boolean isNetworkEnabled();

    String getDeviceId();

    boolean isPrivacyControlEnabled(PrivacyControl privacyControl);

    boolean isSwitchEnabled(Switcher switcher);
}
