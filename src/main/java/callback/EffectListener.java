package callback;

import com.renvozo.library.analytics.base.content.Switcher;

/**
 * Told when switchers change.
 */
public interface EffectListener {
    void onSwitchersChanged(Switcher... switchers);
}
