/*
 * Concrete client that builds its core with GDPR off and GidManager's provider as the task runner.
 * It answers app key, channel, log level and switch queries from a ProviderReader instead of the
 * core, and turns gid fetching off through isGidEnabled.
 */
package agent;

import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.gid.GidManager;
import com.bradalin.cloudcontrol.ProviderReader;
import teemo.TeemoCore;

final class SimpleClient extends AbsClient {

    private final ProviderReader delegate;

    SimpleClient(Teemo.TeemoBuilder builder) {
        super(builder);

        // Assigned only after the base constructor has returned, so the delegating getters below
        // rely on it once construction is complete.
        this.delegate = new ProviderReader(builder.application);
    }

    @Override
    protected boolean isGidEnabled() {
        return false;
    }

    @Override
    public String getAppKey() {
        return this.delegate.getAppKey();
    }

    @Override
    public String getChannel() {
        return this.delegate.getChannel();
    }

    @Override
    public int getLogLevel() {
        return this.delegate.getLogLevel();
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        return this.delegate.isSwitchOn(switcher);
    }

    @Override
    void configureBuilder(TeemoCore.Builder builder) {
        builder.setGdprEnabled(false)
                .setTaskRunner(GidManager.instance.getProvider());
    }

    @Override
    void onCoreReady(TeemoCore core) {
    }

}
