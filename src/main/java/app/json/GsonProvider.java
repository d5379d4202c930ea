package app.json;

import com.google.gson.Gson;
import com.talralor.genme.edit.utils.gson.GsonHolder;

public class GsonProvider {

    /**
     * Callers reach Gson through this static accessor instead of through GsonHolder.
     */
    public static Gson getGson() {
        return GsonHolder.get();
    }
}
