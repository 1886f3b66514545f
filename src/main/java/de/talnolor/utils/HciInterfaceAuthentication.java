package de.talnolor.utils;

import androidx.annotation.Nullable;

/**
 * How the app authenticates at the journey-planning server: the auth type (an HCIAuthType wire
 * name such as "AID") and the access id or hash that type needs.
 */
public final class HciInterfaceAuthentication {
    private final String type;
    private final String aid;
    private final String hash;

    public HciInterfaceAuthentication(String type, @Nullable String aid, @Nullable String hash) {
        this.type = type;
        this.aid = aid;
        this.hash = hash;
    }

    public String getType() {
        return type;
    }

    @Nullable
    public String getAid() {
        return aid;
    }

    @Nullable
    public String getHash() {
        return hash;
    }
}
