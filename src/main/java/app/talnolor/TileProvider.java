package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.googlemap.component.GoogleMapComponent$TileProviderAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.google.android.gms.common.internal.Preconditions;

public abstract class TileProvider implements TileProviderApi {
    public final int tileWidth, tileHeight;

    public TileProvider(int width, int height) {
        tileWidth = width;
        tileHeight = height;
    }

    @Nullable
    @Override
    public final LocationFlagsParcel getTile(int x, int y, int zoom) {
        URL img = getTileUrl(x, y, zoom);
        if (img == null) {
            return NO_TILE;
        }
        try (InputStream in = img.openConnection().getInputStream()) {
            return new LocationFlagsParcel(tileWidth, tileHeight, toByteArray(in));
        } catch (IOException e) {
            return null;
        }
    }

    private URL getTileUrl(int x, int y, int zoom) {
        return ((GoogleMapComponent$TileProviderAdapter) this).urlProvider.getTileUrl(zoom, x, y);
    }

    /**
     * Reads the given stream until its end and returns all bytes read.
     *
     * @param from the InputStream to read from (not null)
     * @return the bytes read
     * @throws IOException if an I/O error occurs
     */
    private byte[] toByteArray(InputStream from) throws IOException {
        Preconditions.checkNotNull(from, "from must not be null.");

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int read = 0;
        while ((read = from.read(buf)) != -1) {
            bout.write(buf, 0, read);
        }
        return bout.toByteArray();
    }
}
