/*
 * Builds a MapClient from the given context, looper, settings and listeners; args must be a
 * NullableStringKey, or the cast throws ClassCastException.
 */
package app.talnolor;

import android.content.Context;
import android.os.Looper;

public final class MapClientBuilder extends ValueHolder.ClientBuilder {
	public final ValueHolder.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object args, ConnectedListener connectedListener, ConnectionFailedListener connectionFailedListener) {
		NullableStringKey mapsOptionsObject = (NullableStringKey) args;

		return new MapClient(context, looper, clientSettings, mapsOptionsObject, connectedListener, connectionFailedListener);
	}
}
