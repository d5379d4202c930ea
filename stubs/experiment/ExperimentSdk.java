// Stand-in for the A/B testing SDK's entry (the experiment SDK): its builder turns A/B testing on
// in AppConfig and asks for the codes; the receiver start asks again.
package experiment;

import android.content.Context;

import com.renvozo.library.abtesting.ABTestingConstants;

import app.predefined.AppConfig;

public final class ExperimentSdk {
    private static Context context;

    public static Builder builder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static void startReceiver() {
        if (context != null) AppConfig.requestAbTestingCodeOnNetwork(context);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder initMode(ABTestingConstants.INIT_MODES mode) { return this; }
        public Builder enableCache(boolean enabled) { return this; }
        public Builder enableLog(boolean enabled) { return this; }

        public void build() {
            ExperimentSdk.context = context;
            AppConfig.setAbTestEnabled(context, true);
        }
    }
}
