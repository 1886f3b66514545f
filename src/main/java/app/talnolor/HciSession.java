/*
 * Session that adds a Lock of its own to the state BaseHciSession keeps.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

/**
 * Session of the HCI interface that carries its own {@link Lock}.
 */
public final class HciSession extends BaseHciSession {

    @NonNull
    public final Lock lock;

    public HciSession(String sessionId, String versionOfHciMain, HciInterfaceAuthentication auth,
            HciInterfaceConfiguration conf, HciInterfaceClient client) {
        super(sessionId, versionOfHciMain, auth, conf, client);
        // A new lock per session, so sessions do not share one.
        lock = new Lock();
    }
}
