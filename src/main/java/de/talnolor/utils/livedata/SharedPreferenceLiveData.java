package de.talnolor.utils.livedata;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import java.util.Set;

/**
 * A LiveData implementation wrapping SharedPreferences
 * <p>
 * It will update the wrapped shared preference whenever {@link #setValue(Object)} is called and also reloads a new
 * value whenever the preference changes in the preference table.
 * <p>
 * Due to the generic types, we have to create a {@link Property} instance, which takes care of putting and getting
 * values from the preference storage. We provide multiple factory methods which create the actual instance.
 *
 * @param <T> the type of the preference to provide
 */
public class SharedPreferenceLiveData<T> extends MutableLiveData<T> implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final SharedPreferences preferences;
    public final String key;
    public final T defaultValue;
    /**
     * True only between onActive and onInactive; decides whether setValue publishes directly or
     * waits for the preference listener.
     */
    public boolean active;
    public Property<T> property;

    /**
     * Read when a factory method runs, so changing it affects only instances created afterwards.
     */
    public static boolean mockingActive = false;

    /**
     * This property only stores the value when active mocking has been specified, which is useful for UI test testing
     * live data updates.
     * <p>
     * To enforce mocking mode, call {@link SharedPreferenceLiveData#setMockingActive(boolean)} before creating a new
     * instance.
     *
     * @param <T> the type of the value to store
     */
    public static class MockProperty<T> implements Property<T> {

        public T value;

        @Override
        public T get(SharedPreferenceLiveData<T> data) {
            return value;
        }

        @Override
        public void put(SharedPreferenceLiveData<T> data, T t) {
            value = t;
        }
    }

    public SharedPreferenceLiveData(SharedPreferences preferences, String key, T defaultValue) {
        // Starts with the default so observers see a value before setProperty has read the stored
        // one.
        super(defaultValue);
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Creates a new liveData for an boolean shared preference
     *
     * @param preferences The provider of {@link android.content.SharedPreferences}
     * @param key         The key of the preference to read from and write to
     * @param defValue    the default value to provide if the preference has not been set yet
     * @return liveData for boolean preferences
     */
    public static SharedPreferenceLiveData<Boolean> getBooleanLiveData(SharedPreferences preferences, String key, boolean defValue) {
        SharedPreferenceLiveData<Boolean> data = new SharedPreferenceLiveData<>(preferences, key, defValue);
        // In mocking mode the value lives only in memory and starts as null, not the default.
        data.setProperty(mockingActive ? new MockProperty<>() : new Property<Boolean>() {
            @Override
            public Boolean get(SharedPreferenceLiveData<Boolean> data) {
                return data.preferences.getBoolean(data.key, data.defaultValue);
            }

            @Override
            public void put(SharedPreferenceLiveData<Boolean> data, Boolean t) {
                // Null cannot be stored as a primitive, so it is written as the default value.
                data.preferences.edit().putBoolean(data.key, t == null ? data.defaultValue : t).apply();
            }
        });
        return data;
    }

    /**
     * Creates a new liveData for an float shared preference
     *
     * @param preferences The provider of {@link android.content.SharedPreferences}
     * @param key         The key of the preference to read from and write to
     * @param defValue    the default value to provide if the preference has not been set yet
     * @return liveData for float preferences
     */
    public static SharedPreferenceLiveData<Float> getFloatLiveData(SharedPreferences preferences, String key, float defValue) {
        SharedPreferenceLiveData<Float> data = new SharedPreferenceLiveData<>(preferences, key, defValue);
        data.setProperty(mockingActive ? new MockProperty<>() : new Property<Float>() {
            @Override
            public Float get(SharedPreferenceLiveData<Float> data) {
                return data.preferences.getFloat(data.key, data.defaultValue);
            }

            @Override
            public void put(SharedPreferenceLiveData<Float> data, Float t) {
                data.preferences.edit().putFloat(data.key, t == null ? data.defaultValue : t).apply();
            }
        });
        return data;
    }

    /**
     * Creates a new liveData for an int shared preference
     *
     * @param preferences The provider of {@link android.content.SharedPreferences}
     * @param key         The key of the preference to read from and write to
     * @param defValue    the default value to provide if the preference has not been set yet
     * @return liveData for int preferences
     */
    public static SharedPreferenceLiveData<Integer> getIntLiveData(SharedPreferences preferences, String key, int defValue) {
        SharedPreferenceLiveData<Integer> data = new SharedPreferenceLiveData<>(preferences, key, defValue);
        data.setProperty(mockingActive ? new MockProperty<>() : new Property<Integer>() {
            @Override
            public Integer get(SharedPreferenceLiveData<Integer> data) {
                return data.preferences.getInt(data.key, data.defaultValue);
            }

            @Override
            public void put(SharedPreferenceLiveData<Integer> data, Integer t) {
                data.preferences.edit().putInt(data.key, t == null ? data.defaultValue : t).apply();
            }
        });
        return data;
    }

    /**
     * Creates a new liveData for an long shared preference
     *
     * @param preferences The provider of {@link android.content.SharedPreferences}
     * @param key         The key of the preference to read from and write to
     * @param defValue    the default value to provide if the preference has not been set yet
     * @return liveData for long preferences
     */
    public static SharedPreferenceLiveData<Long> getLongLiveData(SharedPreferences preferences, String key, long defValue) {
        SharedPreferenceLiveData<Long> data = new SharedPreferenceLiveData<>(preferences, key, defValue);
        data.setProperty(mockingActive ? new MockProperty<>() : new Property<Long>() {
            @Override
            public Long get(SharedPreferenceLiveData<Long> data) {
                return data.preferences.getLong(data.key, data.defaultValue);
            }

            @Override
            public void put(SharedPreferenceLiveData<Long> data, Long t) {
                data.preferences.edit().putLong(data.key, t == null ? data.defaultValue : t).apply();
            }
        });
        return data;
    }

    /**
     * Creates a new liveData for an String shared preference
     *
     * @param preferences The provider of {@link android.content.SharedPreferences}
     * @param key         The key of the preference to read from and write to
     * @param defValue    the default value to provide if the preference has not been set yet
     * @return liveData for String preferences
     */
    public static SharedPreferenceLiveData<String> getStringLiveData(SharedPreferences preferences, String key, String defValue) {
        SharedPreferenceLiveData<String> data = new SharedPreferenceLiveData<>(preferences, key, defValue);
        data.setProperty(mockingActive ? new MockProperty<>() : new Property<String>() {
            @Override
            public String get(SharedPreferenceLiveData<String> data) {
                return data.preferences.getString(data.key, data.defaultValue);
            }

            @Override
            public void put(SharedPreferenceLiveData<String> data, String s) {
                // Null is passed through unchanged, unlike the primitive types, which write the
                // default.
                data.preferences.edit().putString(data.key, s).apply();
            }
        });
        return data;
    }

    /**
     * Creates a new liveData for an String set shared preference
     *
     * @param preferences The provider of {@link android.content.SharedPreferences}
     * @param key         The key of the preference to read from and write to
     * @param defValue    the default value to provide if the preference has not been set yet
     * @return liveData for String-set preferences
     */
    public static SharedPreferenceLiveData<Set<String>> getStringSetLiveData(SharedPreferences preferences, String key, Set<String> defValue) {
        SharedPreferenceLiveData<Set<String>> data = new SharedPreferenceLiveData<>(preferences, key, defValue);
        data.setProperty(mockingActive ? new MockProperty<>() : new Property<Set<String>>() {
            @Override
            public Set<String> get(SharedPreferenceLiveData<Set<String>> data) {
                return data.preferences.getStringSet(data.key, data.defaultValue);
            }

            @Override
            public void put(SharedPreferenceLiveData<Set<String>> data, Set<String> t) {
                data.preferences.edit().putStringSet(data.key, t).apply();
            }
        });
        return data;
    }

    /**
     * Use this method to enable/disable the mocking of shared preference live data.
     * Once active, newly created instances store the value in a {@link MockProperty} instead of the preferences and
     * do not listen for preference changes. You must set the value using {@link #setValue(Object)}.<br/><br/>
     * <p>
     * This method is intended to be used only for UI Tests to enable live data mocking.
     *
     * @param enabled true if the liveData should start to mock values, false otherwise
     */
    @VisibleForTesting
    public static void setMockingActive(boolean enabled) {
        mockingActive = enabled;
    }

    public final void setProperty(Property<T> property) {
        this.property = property;
        // Set directly on the main thread so it cannot land after a value set meanwhile; posted
        // otherwise so this may run off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(this.property.get(this));
        } else {
            postValue(this.property.get(this));
        }
    }

    @Override
    public final synchronized void onActive() {
        active = true;
        // Reloads on activation because the preference may have changed while no listener was
        // registered.
        super.setValue(property.get(this));
        // Mock instances have no preference-backed value, so registering would be pointless and
        // could overwrite the in-memory value.
        if (!(property instanceof MockProperty)) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final synchronized void onInactive() {
        active = false;
        if (!(property instanceof MockProperty)) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener fires for every key in the file, so only matching keys reload; the key may
        // be null on some platform versions when preferences are cleared.
        if (this.key.equals(key)) {
            super.setValue(property.get(this));
        }
    }

    @Override
    public synchronized void setValue(T value) {
        // Writing first means an active instance hears the change back through
        // onSharedPreferenceChanged and publishes the stored value from there.
        property.put(this, value);
        // While inactive no listener is registered, so the value must be published here or
        // observers would see it only on reactivation; in mocking mode no listener exists, so
        // active instances publish here as well.
        if (!active || property instanceof MockProperty) {
            super.setValue(value);
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public interface Property<T> {
        T get(SharedPreferenceLiveData<T> data);

        void put(SharedPreferenceLiveData<T> data, T t);
    }

}
