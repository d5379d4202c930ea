package com.bradalin.cloudcontrol;

import analytics3.BaseConfig;
import callback.NodeEvent;
import callback.LifecycleListener;
import component.ProcessStartListener;
import executor.TaskExecutor;
import http.HttpClient;
import http.HttpClientFactory;
import storage.PrefKey;
import teemo.TeemoCore;

import java.nio.charset.StandardCharsets;

/**
 * Fetches the analytics cloud control (switches and limits) at process start and whenever the
 * app comes to the foreground, and stores it for the core.
 */
public class CloudControlRequester implements ProcessStartListener, LifecycleListener {
    @Override
    public void onProcessStart(NodeEvent<String> processName) {
        TaskExecutor.getInstance().execute(this::request);
    }

    @Override
    public void onForeground() {
        TaskExecutor.getInstance().execute(this::request);
    }

    @Override
    public void onBackground() {
    }

    void request() {
        TeemoCore core = TeemoCore.getInstance();
        String url = BaseConfig.INSTANCE.getConfig().getCloudControlUrl();
        if (core == null || url.isEmpty()) {
            return;
        }
        HttpClient.Response response = HttpClientFactory.create(core.isPrivacyAgreed()).get(url);
        if (response.getCode() == 200 && response.getBody() != null) {
            core.getEventConfig().put(PrefKey.CLOUD_CONTROL, new String(response.getBody(), StandardCharsets.UTF_8));
        }
    }
}
