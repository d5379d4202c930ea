/*
 * Contract for supplying two arrays of event parameters, one preset and one for automatic events.
 */
package preset;

import event.AnalyticsEvent;

public interface ParamsProvider {

    AnalyticsEvent.EventParam[] getPresetParams();

    AnalyticsEvent.EventParam[] getAutoEventParams();

}
