/*
 * GET request whose response stream is decoded into a Drawable, named after the source URL string.
 */
package de.rendavia.mticket.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.StreamGetRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DrawableRequest extends StreamGetRequest {

    public final String srcName;

    public DrawableRequest(DrawableCache cache, Context context, URL url, String srcName) {
        super(context, url);
        this.srcName = srcName;
    }

    @Override
    public Object parseStream(InputStream is) {
        Drawable img = Drawable.createFromStream(is, srcName);
        // The stream is closed here after decoding. A failure to close is only logged, and the
        // decoded drawable is still returned.
        try {
            is.close();
        } catch (IOException e) {
            LogCat.e("BaseHttpRequest", "IOException: " + e.getMessage());
        }
        return img;
    }
}
