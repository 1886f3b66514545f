package de.talnolor.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Debug aid against leaked screens: counts the instances of each fragment class that are still
 * reachable. The counts are logged whenever a new instance is added.
 */
public final class MemoryLeakFragmentCounter {

    private static final String TAG = "FragmentCounter";
    private static final MemoryLeakFragmentCounter INSTANCE = new MemoryLeakFragmentCounter();

    private final Map<Object, Boolean> instances = Collections.synchronizedMap(new WeakHashMap<>());

    private MemoryLeakFragmentCounter() {
    }

    @NonNull
    public static MemoryLeakFragmentCounter getInstance() {
        return INSTANCE;
    }

    public void add(@NonNull Object fragment) {
        instances.put(fragment, Boolean.TRUE);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            int sameClass = 0;
            synchronized (instances) {
                for (Object instance : instances.keySet()) {
                    if (instance != null && instance.getClass() == fragment.getClass()) {
                        sameClass++;
                    }
                }
            }
            Log.d(TAG, fragment.getClass().getSimpleName() + ": " + sameClass + " reachable of " + instances.size() + " counted");
        }
    }
}
