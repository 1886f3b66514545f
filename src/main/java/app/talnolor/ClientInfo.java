package app.talnolor;

import androidx.annotation.Nullable;

/**
 * The server's client info for this app version (see ClientInfoStore): the state of the version,
 * with the server's text and link for it.
 */
public final class ClientInfo {

    /**
     * The server's client info codes (HCIClientInfoCode: OK, VD, VH).
     */
    public enum VersionState { OK, VD, VH }

    private final VersionState versionState;
    @Nullable
    private final String message;
    @Nullable
    private final String url;

    public ClientInfo(VersionState versionState, @Nullable String message, @Nullable String url) {
        this.versionState = versionState;
        this.message = message;
        this.url = url;
    }

    public VersionState getVersionState() {
        return versionState;
    }
}
