/*
 * Declares a named configuration source that can be reset and queried for switch states, per-index
 * offset, slot and limit values, and feature keys.
 */
package effects.api;

import com.renvozo.library.analytics.base.content.Switcher;

import java.util.Set;

public interface EffectConfigProvider {

    String getName();

    void reset();

    boolean isSwitchEnabled(Switcher switcher);

    Set<String> getSwitchKeys();

    int getOffset(int index);

    int getSlot(int index);

    int getLimit(int index);

    boolean hasFeature(String path);

    Set<String> getFeatureKeys();
}
