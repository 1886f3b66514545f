/*
 * Gives thread-safe reads of the private sign-in SharedPreferences through one shared instance.
 * getInstance creates that instance lazily while holding a static lock. Each read then holds the
 * instance's own lock.
 */
package app.talnolor;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import java.util.Objects;

/**
 * Thread-safe access to the sign-in shared preferences.
 */
public final class GoogleSignInCache
{

    public static final ReentrantLock instanceLock = new ReentrantLock();
    @Nullable
    @GuardedBy("sLk")
    public static GoogleSignInCache instance;

    public final ReentrantLock lock = new ReentrantLock();
    @GuardedBy("mLk")
    public final SharedPreferences prefs;

    public GoogleSignInCache(Context context)
    {
        // Always built from the application context by getInstance, so the singleton does not keep
        // a shorter-lived context alive.
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    @NonNull
    public static GoogleSignInCache getInstance(@NonNull Context context)
    {
        // A null context throws before any lock is taken.
        Objects.requireNonNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Only the first caller creates the instance; later contexts are ignored and the
                // first one stays in use.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    @Nullable
    public String getString(@NonNull String key)
    {
        // Returns null when the key is absent, because null is the default passed to getString.
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

}
