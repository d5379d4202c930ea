package com.renvozo.behaviorhooks;

/**
 * Told of the hooked calls; the hooks pass the call to each listener of the {@link HookConfig}.
 */
public interface IBehaviorListener {
}
