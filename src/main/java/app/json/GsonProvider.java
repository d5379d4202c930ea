/*
 * Hands out the single Gson instance kept by GsonHolder for JSON work.
 */
package app.json;

import com.google.gson.Gson;
import com.renvozo.library.mtsub.core.gson.GsonHolder;

public class GsonProvider {

    public static Gson getGson() {
        return GsonHolder.get();
    }
}
