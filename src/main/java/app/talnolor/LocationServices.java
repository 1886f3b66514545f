/*
 * Holds a static API descriptor named "LocationServices.API", built once when the class loads from
 * a new client builder and a new ValueHolder builder.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class LocationServices {
    @NonNull
    public static final ValueHolder<ValueHolder.Listener.Options> API;

    static {
        ValueHolder.Builder builder = new ValueHolder.Builder<>();
        ClientBuilder clientBuilder = new ClientBuilder();
        API = new ValueHolder<>("LocationServices.API", clientBuilder, builder);
    }
}
