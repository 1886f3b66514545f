/*
 * Completion handler for a drawable download. On success it replaces the URL's loading marker in
 * the cache with the drawable and notifies the cache's listeners. On an empty result it removes
 * the entry, so the next getDrawable starts a new download.
 */
package de.rendavia.mticket.cache;

import android.graphics.drawable.Drawable;

import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

import app.talnolor.ApiResponse;
import app.talnolor.LoginCallback;

class DrawableCallback extends HttpRequestTask {

    public final DrawableCache cache;
    public final String url;

    public DrawableCallback(DrawableCache cache, LoginCallback loginCallback,
                            ErrorListener errorListener, String url) {
        super(null, null);
        this.cache = cache;
        this.url = url;
    }

    @Override
    public void onSuccess(Object result) {
        Drawable drawable = (Drawable) result;
        cache.memory.put(url, drawable);
        DrawableCache.notifyListeners(cache, url, drawable);
    }

    @Override
    public void onEmptyResult(ApiResponse apiResponse) {
        // drop the loading marker so that a later request tries again
        cache.memory.remove(url);
    }
}
