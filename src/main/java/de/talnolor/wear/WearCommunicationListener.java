/*
 * Receives data changes and messages from a paired Wear device through a Play Services listener
 * service. A changed data item at the initial-sync path starts WearSync.performInitialSync on a
 * new background thread. Messages at the two tracking paths carry a serialized TrackingEntry,
 * which is decoded and reported to Webbug as an event or a screen view, each inside its own
 * session. Failures while decoding or tracking are swallowed.
 */
package de.talnolor.wear;

import android.content.Context;

import de.talnolor.tracking.Webbug;
import de.talnolor.tracking.data.TrackingEntry;

import de.talnolor.app.LocaleUtils;

import app.common.sync.WearSync;
import app.common.util.data.convert.Converters;
import app.common.serialization.Serialization;

import com.google.android.gms.common.data.DataBufferIterator;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearCommunicationListener extends WearableListenerService {

    @Override
    public void attachBaseContext(Context base) {
        // The incoming context is wrapped before the base class attaches it, so resources resolved
        // through this service go through the context LocaleUtils returns.
        super.attachBaseContext(LocaleUtils.setupLocale(base));
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        DataBufferIterator<DataEvent> iterator = new DataBufferIterator<>(dataEvents);
        while (iterator.hasNext()) {
            DataEvent dataEvent = iterator.next();
            // Only changed items trigger work; other event types, such as deletions, fall through
            // untouched.
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                String path = dataEvent.getDataItem().getUri().getPath();
                switch (path) {
                    case "/talnolor/config/initial_sync": {
                        // The thread is started and not kept or joined, so the callback returns at
                        // once and each matching change starts its own thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                WearSync.performInitialSync();
                            }
                        };
                        thread.start();
                    }

                }
            }

        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        MessageEvent _messageEvent = messageEvent;
        String path = _messageEvent.getPath();
        switch (path) {
            case "/talnolor/tracking/event": {
                byte[] data = _messageEvent.getData();
                try {
                    // Any exception from conversion, deserialization, a cast to the wrong type or
                    // tracking lands in the catch below.
                    TrackingEntry entry = (TrackingEntry) Serialization.deserialize(Converters.fromBytes(data));

                    // The token from startSession is handed back to endSession, so the event is
                    // closed in the session that opened it.
                    int token = Webbug.startSession(this.getApplicationContext());
                    Webbug.trackEvent(entry.getName(), Converters.toTrackingParams(entry.getParams()));
                    Webbug.endSession(token);
                } catch (Exception e) {
                    // unreadable tracking data is ignored
                }
                break;
            }
            case "/talnolor/tracking/screen": {
                byte[] data = _messageEvent.getData();
                try {
                    TrackingEntry entry = (TrackingEntry) Serialization.deserialize(Converters.fromBytes(data));
                    int token = Webbug.startSession(this.getApplicationContext());
                    // Decoding and session handling match the event path, but the entry is
                    // reported as a screen view with null as the first argument.
                    Webbug.trackScreen(null, entry.getName(), Converters.toTrackingParams(entry.getParams()));
                    Webbug.endSession(token);
                } catch (Exception e) {
                    // unreadable tracking data is ignored
                }
                break;
            }
            // Messages on any other path are ignored.
            default:
                break;
        }
    }
}
