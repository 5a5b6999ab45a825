package com.mobile.fonetool.notification;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Hands {@link PlayerEvent}s to observers bound to a lifecycle: {@code output(owner, observer)}
 * subscribes, {@code input(event)} publishes (from any thread).
 */
public class PlayerEventDispatcher {
    private final MutableLiveData<PlayerEvent> events = new MutableLiveData<>();

    public void output(LifecycleOwner owner, Observer<PlayerEvent> observer) {
        events.observe(owner, observer);
    }

    public void input(PlayerEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            events.setValue(event);
        } else {
            events.postValue(event);
        }
    }
}
