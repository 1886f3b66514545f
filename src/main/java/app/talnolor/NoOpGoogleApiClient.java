/*
 * Client object that implements the k4.f interface and ServiceConnection with fixed results. The
 * query methods return empty or negative answers: an empty j70 array, an empty scope set, false, 0
 * and null. e and m do nothing. b, c, d, f, g and both service-connection callbacks end in throw
 * null.
 */
package app.talnolor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public final class NoOpGoogleApiClient implements k4.f, ServiceConnection {

    @Override
    public final void e(@Nullable mr0 mr, @Nullable Set<Scope> set) {}

    @Override
    @NonNull
    public final j70[] j() { return new j70[0]; }

    @Override
    @NonNull
    public final Set<Scope> a() { return Collections.emptySet(); }

    @WorkerThread
    @Override
    public final void b(@NonNull String string) {
        Thread.currentThread();
        // throw null raises a NullPointerException, so this method never returns normally.
        throw null;
    }

    @WorkerThread
    @Override
    public final boolean c() {
        Thread.currentThread();
        throw null;
    }

    @NonNull
    @Override
    public final String d() {
        fx1.f(null);
        throw null;
    }

    @WorkerThread
    @Override
    public final void f(@NonNull r6.c c) {
        Thread.currentThread();
        throw null;
    }

    @WorkerThread
    @Override
    public final boolean g() {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final boolean h() { return false; }

    @Override
    public final int i() { return 0; }

    @Nullable
    @Override
    public final String k() { return null; }

    @Override
    public final boolean l() { return false; }

    @Override
    public final void m(@NonNull t93 t) {}

    @Override
    public final void onServiceConnected(@NonNull ComponentName componentName, @NonNull IBinder iBinder) {
        // Like the other throw null bodies, this raises a NullPointerException whenever the system
        // delivers the callback.
        throw null;
    }

    @Override
    public final void onServiceDisconnected(@NonNull ComponentName componentName) {
        throw null;
    }
}
