package com.bradalin.setup;

import analytics3.config.ConfigData;
import com.bradalin.base.setup.IUDataFactory;

/**
 * The app's analytics base config: the addresses of the GID and A/B servers. Requests reach the
 * configured backend through the app's HTTP clients.
 */
public class TeemoConfigFactory implements IUDataFactory {
    private static final String GID_HOST = "https://gid.analytics.example";
    private static final String AB_HOST = "https://abtest.analytics.example";

    @Override
    public ConfigData create() {
        ConfigData config = new ConfigData();
        config.setChannel("genme");
        config.setGidUrl(GID_HOST + "/gid/update");
        config.setPrivacyGidUrl(GID_HOST + "/gid/update");
        config.setGidRequestUrl(GID_HOST + "/gid/request");
        config.setRelatedInfoUrl(GID_HOST + "/gid/related_info");
        config.setPrivacyRelatedInfoUrl(GID_HOST + "/gid/related_info");
        config.setGidExtendUrl(GID_HOST + "/gid/extend");
        config.setPrivacyGidExtendUrl(GID_HOST + "/gid/extend");
        config.setDeviceIdUrl(GID_HOST + "/gid/device_id");
        config.setPrivacyDeviceIdUrl(GID_HOST + "/gid/device_id");
        config.setAbTestingUrl(AB_HOST + "/ab/codes");
        config.setAbTestingUrlOnline(AB_HOST + "/ab/codes");
        config.setAbStatusUrl(AB_HOST + "/ab/status");
        config.setAbStatusUrlOnline(AB_HOST + "/ab/status");
        config.setEventUploadUrl("https://events.analytics.example/events/upload");
        config.setCloudControlUrl("https://events.analytics.example/cloud_control");
        return config;
    }
}
