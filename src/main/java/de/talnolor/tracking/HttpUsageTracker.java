/*
 * Turns each screen or event entry into a URL by appending its name to baseUrl and filling in the
 * app version marker. It then fetches that URL on a new background thread, reading the response
 * and throwing it away. The session and identity methods do nothing.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

import de.talnolor.tracking.data.TrackingEntry;

import app.talnolor.UrlResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Tracking Implementation for simple HTTP Tracking.
 */
class HttpUsageTracker implements UsageTracker {

	public String baseUrl;
	public Context context;

	
	public HttpUsageTracker(Context context, String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
	}

	@Override
	public void trackScreen(TrackingEntry screen) {
		track(screen);
	}

	@Override
	public void trackEvent(TrackingEntry event) {
		track(event);
	}

	@Override
	public void startSession(TrackingEntry event) {
	}
	
	@Override
	public void endSession() {
	}

	@Override
	public void updateIdentity() {
	}


	public final void track(TrackingEntry event) {

		String eventName = event.getName();
		
		// An entry with an empty name sends no request.
		if (eventName.equals(""))
			return;
		
		// No separator is inserted, so for example "base/" plus "start" gives "base/start";
		// baseUrl must supply any slash.
		String url = baseUrl + eventName;
		
		// expand marker variables
		if (url.contains("<WBVERSION>")) {
			// If the package lookup fails, the marker is replaced with an empty string.
			String version = "";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				// A version name such as "4.2.1" goes into the URL as "4-2-1".
				version = version.replace('.', '-');
			} catch (PackageManager.NameNotFoundException e) {}
			url = url.replace("<WBVERSION>", version);
		}
		
		// Each entry starts its own thread, so the caller never waits for the network.
		new Thread(new TrackingRequest(url)).start();
	}

	
	public final class TrackingRequest implements Runnable {

		public String url;

		
		public TrackingRequest(String url) {
			this.url = url;
		}

		@Override
		public final void run() {
			InputStream is = null;
			try {
				// prepare connection
				URLConnection conn = UrlResolver.openConnection(context, url);
				// Both the connect and the read timeout are 10 * 1000 ms, which is 10 seconds.
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				is = conn.getInputStream();

				// fetch data
				byte[] buffer = new byte[1024];
				// The response is read to the end and discarded; any failure on the way is
				// swallowed by the catch below.
				while (is.read(buffer) != -1) {
				}

			} catch (Exception ignored) {
			} finally {

				// close connection
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

	}

}
