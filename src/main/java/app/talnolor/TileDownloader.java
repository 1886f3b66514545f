/*
 * Downloads map tiles over HTTP using worker tasks. The pool size comes from the
 * TILES_THREADS_DOWNLOAD setting, with a default of 4. Each task asks the tile source for the
 * tile's URL, reads the whole response into memory and has the source decode it into a drawable. A
 * missing source, no network, an empty URL or any failure other than an unknown host yields null.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class TileDownloader extends TileProviderModule {
    public final class TileDownloadTask extends TileProviderModule.TileLoader {
        public TileDownloadTask(Context context) {
            super(context);
        }

        @Override
        public final BitmapDrawable loadTile(CacheKey cacheKey) throws UnknownHostException {
            if (TileDownloader.this.tileSource != null && AppUtils.isNetworkAvailable(context)) {
                InputStream inputStream = null;
                OutputStream bufferedOutputStream = null;
                try {
                    String fileName = TileDownloader.this.tileSource.getFileName(cacheKey);
                    // An empty name means the source has no URL for this key, so nothing is
                    // fetched.
                    if (TextUtils.isEmpty(fileName)) {
                        return null;
                    }
                    inputStream = TileDownloader.this.openConnection(fileName).getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The body is fully buffered in memory, so decodeStream reads a fresh stream
                    // over the complete bytes instead of the network stream.
                    bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream, 8192);
                    StreamUtils.copyToStream(inputStream, bufferedOutputStream);
                    bufferedOutputStream.flush();
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                    StateBitmapDrawable decodeStream = TileDownloader.this.tileSource.decodeStream(byteArrayInputStream);
                    return decodeStream;
                } catch (UnknownHostException e) {
                    throw e;
                } catch (Exception e) {
                    e.getMessage();
                    return null;
                } finally {
                    // Both streams are closed on every path, including the early return. Either
                    // may still be null here.
                    StreamUtils.closeStream(inputStream);
                    StreamUtils.closeStream(bufferedOutputStream);
                }
            }
            return null;
        }
    }

    public TileDownloader(Context context, @NonNull TileBitmapLoader tileBitmapLoader, @NonNull ImageLoadListener imageLoadListener) {
        super(context, MainConfig.instance.getInt("TILES_THREADS_DOWNLOAD", 4), imageLoadListener, tileBitmapLoader);
    }

    @Override
    public final Runnable createTileLoader() {
        return new TileDownloadTask(context);
    }

    public final HttpURLConnection openConnection(String url) throws IOException {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) UrlResolver.openConnection(context, url);
            // The connect and read timeouts are each 10 seconds, so a stalled server fails that
            // phase within that bound.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            return httpURLConnection;
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked. Other IOExceptions propagate as declared.
            throw new RuntimeException(e);
        }
    }
}
