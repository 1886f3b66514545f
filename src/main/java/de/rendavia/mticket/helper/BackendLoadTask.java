/*
 * Base AsyncTask for loading a Backend in the background, with a static listener registry shared
 * by every task instance. Listeners hear about percentage progress of a backend change and about a
 * switch from one backend id to another. Subclasses must supply doInBackground.
 */
package de.rendavia.mticket.helper;

import android.os.AsyncTask;

import de.rendavia.mticket.backend.structure.Backend;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base class that is used to asynchronously load the {@link Backend}.
 */
public class BackendLoadTask extends AsyncTask<Backend, Integer, Boolean> {

    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// types, enums, interfaces, annotations /////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    public interface Listener {
        /** Progress of a backend change in percent; 100 ends it. */
        void onBackendChangeProgressUpdate(int progress);

        /**
         * Receives the ids of the backend before and after the switch.
         */
        void onBackendChanged(String oldBackendId, String newBackendId);
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// variables /////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    private static CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// methods ///////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    public static boolean addListener(Listener listener) {
        // The set ignores duplicates, so registering the same listener twice returns false the
        // second time.
        return listeners.add(listener);
    }

    public static boolean removeListener(Listener listener) {
        // Returns false when the listener was not registered.
        return listeners.remove(listener);
    }

    @Override
    protected Boolean doInBackground(Backend... params) {
        // The base class has no loading logic, so running a task that does not override this
        // throws on the background thread.
        throw new AbstractMethodError();
    }
}
