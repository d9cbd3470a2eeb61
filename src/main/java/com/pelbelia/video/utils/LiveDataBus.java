package com.pelbelia.video.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * One MutableLiveData per key, shared by whoever posts and observes it.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new BusLiveData<>());
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) bus.get(key);
    }

    /**
     * Hands an observer only the values set after it began to observe, so an event is not
     * delivered again to a screen opened later.
     */
    private static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final int since = version;
            super.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > since) observer.onChanged(value);
                }
            });
        }
    }
}
