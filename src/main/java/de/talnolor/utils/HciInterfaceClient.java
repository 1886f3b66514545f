/*
 * Holds one client description in fields that are fixed by the constructor and handed out
 * unchanged by the getters. Nothing is checked, converted or defaulted on the way, so a null
 * passed in comes back as null.
 */
package de.talnolor.utils;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * The client description sent with every request: client id (an HCIClientId wire name), app
 * name, user agent, layout, version code and the screen bounds.
 */
public final class HciInterfaceClient {
    private final String clientID;
    private final String appname;
    private final String useragent;
    private final String clientLayout;
    private final Integer versionCode;
    /**
     * Stores the Rect object that was passed in, not a copy, so later changes to that Rect show
     * through getBounds.
     */
    private final Rect bounds;

    public HciInterfaceClient(String clientID, String appname, String useragent, @Nullable String clientLayout,
            Integer versionCode, @Nullable Rect bounds) {
        this.clientID = clientID;
        this.appname = appname;
        this.useragent = useragent;
        this.clientLayout = clientLayout;
        this.versionCode = versionCode;
        this.bounds = bounds;
    }

    public String getClientID() {
        return clientID;
    }

    public String getAppname() {
        return appname;
    }

    public String getUseragent() {
        return useragent;
    }

    @Nullable
    public String getClientLayout() {
        return clientLayout;
    }

    /**
     * The value is boxed, so a caller that unboxes it to int throws a NullPointerException when
     * the constructor was given null.
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    @Nullable
    public Rect getBounds() {
        return bounds;
    }
}
