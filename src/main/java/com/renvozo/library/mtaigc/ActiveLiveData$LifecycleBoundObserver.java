/*
 * Lifecycle observer tied to an owner: on every lifecycle event it reads the owner's current state
 * and throws a NullPointerException (throw null) once that state is DESTROYED.
 */
package com.renvozo.library.mtaigc;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class ActiveLiveData$LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
    @NonNull
    LifecycleOwner owner;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (this.owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw null;
        }
    }
}
