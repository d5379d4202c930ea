/*
 * Writes each activity state event into a content provider, one insert per callback. Each listener
 * callback picks a provider path, onReset to create, onChanged to destroy, onAttached to stop and
 * onDetached to start. insertEvent then sends the event's name, time, intent info and full name to
 * that URI with a key query parameter.
 */
package com.bradalin.cloudcontrol;

import android.content.ContentValues;
import android.net.Uri;

import com.renvozo.library.analytics.core.provider.ProviderUris;

import effects.api.NodeListener;
import state.ActivityState;
import callback.NodeEvent;
import teemo.report.AbLog;
import teemo.TeemoCore;

public final class ActivityEventWriter implements NodeListener<NodeEvent<ActivityState>> {

    /**
     * The key joins the process id and the state's code, for example process 4321 and code 98765
     * give 4321:98765, so events from different processes stay apart.
     */
    private String buildKey(NodeEvent<ActivityState> data) {
        return android.os.Process.myPid() + ":" + data.data.code;
    }

    private void insertEvent(String uri, NodeEvent<ActivityState> data) {
        String key = buildKey(data);
        Uri u = Uri.parse(uri)
                .buildUpon()
                .appendQueryParameter("key", key).build();
        ContentValues values = new ContentValues();
        values.put("name", data.data.name);
        values.put("time", data.time);
        values.put("intent", data.data.getIntentInfo());
        values.put("fullname", data.data.fullName);
        Uri resultUri = null;
        // Insert errors are caught and logged so a provider failure never reaches the listener
        // caller; a null result, whether from an exception or from the provider, logs a second
        // error.
        try {
            resultUri = TeemoCore.getInstance().getContext()
                    .getContentResolver().insert(u, values);
        } catch (Throwable e) {
            AbLog.error("ActivityTask", "" + e);
        }
        if (resultUri == null) {
            AbLog.error("ActivityTask", "OptionTask failed:" + uri);
        }
    }

    @Override
    public void onReset(NodeEvent<ActivityState> t) {
        String uri = ProviderUris.buildUri(TeemoCore.getInstance()
                .getContext(), "create");
        insertEvent(uri, t);
    }

    @Override
    public void onChanged(NodeEvent<ActivityState> t) {
        String uri = ProviderUris.buildUri(TeemoCore.getInstance()
                .getContext(), "destroy");
        insertEvent(uri, t);
    }

    @Override
    public void onAttached(NodeEvent<ActivityState> t) {
        String uri = ProviderUris.buildUri(TeemoCore.getInstance()
                .getContext(), "stop");
        insertEvent(uri, t);
    }

    @Override
    public void onDetached(NodeEvent<ActivityState> t) {
        String uri = ProviderUris.buildUri(TeemoCore.getInstance()
                .getContext(), "start");
        insertEvent(uri, t);
    }
}
