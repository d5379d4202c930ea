/*
 * Contract for an object holding a TeemoTracker and, through InstanceHolder, a TeemoCore context.
 * AgentBase keeps both in plain fields: its one-argument getConfig stores the tracker and the
 * no-argument getConfig returns it, with no checks on either.
 */
package agent;

import com.bradalin.cloudcontrol.TeemoTracker;

import teemo.InstanceHolder;
import teemo.TeemoCore;

public interface Agent extends InstanceHolder {
    void getConfig(TeemoTracker config);

    TeemoTracker getConfig();

    public static class AgentBase implements Agent {
        protected TeemoTracker config;
        protected TeemoCore context;

        public AgentBase() {
        }

        @Override
        public TeemoTracker getConfig() {
            return this.config;
        }

        @Override
        public TeemoCore getContext() {
            return this.context;
        }

        @Override
        public void getConfig(TeemoTracker config) {
            this.config = config;
        }

        @Override
        public void setContext(TeemoCore context) {
            this.context = context;
        }
    }
}
