/*
 * Callback for connect and disconnect, plus named events that carry a table of values.
 */
package app.talnolor;

import java.util.Hashtable;

public interface ResultCallback5 {
    void notifyEvent(String s, Hashtable hashtable, String str);

    void onConnect();

    void onDisconnect();
}
