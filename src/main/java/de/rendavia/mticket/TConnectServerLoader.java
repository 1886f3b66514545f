/*
 * Reads server configurations from TConnectServerTable via queryAll on a background thread and
 * hands them to a TConnectServerListener on the UI thread. The caller builds it with a listener
 * and a context, then calls execute. The listener is not called if the task was cancelled.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.rendavia.mticket.peer.CrudPeer;
import de.rendavia.mticket.peer.tconnect.TConnectServerTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TConnectServerLoader extends AsyncTask<Void, Void, ArrayList<ServerConfig>> {

	/**
	 * Held weakly so a pending load does not keep an Activity alive.
	 */
	private WeakReference<Context> contextRef;
	private TConnectServerListener listener;

	public TConnectServerLoader(TConnectServerListener listener, Context context) {
		this.listener = listener;
		this.contextRef = new WeakReference<Context>(context);
	}

	@Override
	public ArrayList<ServerConfig> doInBackground(Void... params) {
		ArrayList<ServerConfig> result = null;

		// A task cancelled before it runs skips the database query and returns an empty list.
		if (isCancelled()) {
			result = new ArrayList<ServerConfig>();
		} else {
			Context context = contextRef.get();
			CrudPeer table = new TConnectServerTable(context, DatabaseProvider.getInstance(context));
			List<ServerConfig> servers = table.queryAll(null, true, null);
			result = new ArrayList<ServerConfig>(servers);
		}

		return result;
	}

	/**
	 * A null result is turned into an empty list, so the listener never receives null.
	 */
	@Override
	public void onPostExecute(ArrayList<ServerConfig> result) {
		if (!isCancelled()) {
			if (result == null) {
				listener.onTConnectServerLoaded(new ArrayList<ServerConfig>());
			} else {
				listener.onTConnectServerLoaded(result);
			}
		}
	}

}
