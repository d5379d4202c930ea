/*
 * Holds a list of hook classes and a set of behavior listeners, gathered through the nested
 * Builder and then handed out by getters. newMiit and newAll are shortcuts that run a preset group
 * of builder steps before build.
 */
package com.renvozo.behaviorhooks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hook configuration
 */
public class HookConfig {
    /**
     * This list is the builder's own list, passed in by build without copying, so builder calls
     * made after build still change it.
     */
    private final List<Class> mHooks;
    /**
     * Set semantics mean a listener added twice, or one equal to an earlier one, is kept once.
     */
    private final Set<IBehaviorListener> mListeners;

    public static HookConfig newMiit() {
        return newBuilder().enableMiit().build();
    }

    public static HookConfig newAll() {
        return newBuilder().enableAll().build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Class> getHooks() {
        return mHooks;
    }

    public Set<IBehaviorListener> getListeners() {
        return mListeners;
    }

    /**
     * Private constructor, use {@link Builder} to build
     */
    private HookConfig(List<Class> hooks, Set<IBehaviorListener> listeners) {
        mHooks = hooks;
        mListeners = listeners;
    }

    public static class Builder {
        /**
         * Keeps addCustom order, and a class added twice appears twice.
         */
        private List<Class> hooks = new ArrayList<>();
        /**
         * Duplicate listeners are dropped according to their equals and hashCode.
         */
        private HashSet<IBehaviorListener> listeners = new HashSet<>();

        public Builder addCustom(Class hook) {
            hooks.add(hook);
            return this;
        }

        public Builder addListener(IBehaviorListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * Runs the enableMiit group first, then executorsHooks and amHooks, and returns the same
         * builder so calls can be chained.
         */
        public Builder enableAll() {
            enableMiit();
            executorsHooks();
            amHooks();
            return this;
        }

        /**
         * Calls the seven category steps in a fixed order. Each of them returns this unchanged, so
         * only addCustom and addListener change what build produces.
         */
        public Builder enableMiit() {
            pmHooks();
            settingHooks();
            imeiHooks();
            locationHooks();
            wifiInfoHooks();
            contentHooks();
            runCmdHooks();
            return this;
        }

        public Builder executorsHooks() {
            return this;
        }

        public Builder amHooks() {
            return this;
        }

        public Builder pmHooks() {
            return this;
        }

        public Builder settingHooks() {
            return this;
        }

        public Builder imeiHooks() {
            return this;
        }

        public Builder locationHooks() {
            return this;
        }

        public Builder wifiInfoHooks() {
            return this;
        }

        public Builder contentHooks() {
            return this;
        }

        public Builder runCmdHooks() {
            return this;
        }

        /**
         * build config class
         */
        public HookConfig build() {
            // Hands over the builder's live collections. Building twice from one builder gives two
            // configs that share the same list and set.
            return new HookConfig(hooks, listeners);
        }
    }

}
