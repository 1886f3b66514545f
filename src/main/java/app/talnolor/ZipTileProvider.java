/*
 * Serves map tiles read from entries of a zip archive on disk. The archive path comes from the
 * tile source's prefix; without a prefix it is looked up in the offline map registry by the source
 * folder's name. The archive is opened on construction and again whenever the tile source changes.
 * Each ZipTileLoader reads the shared zipFile, reopening it when it is closed but a path is known,
 * and copies the tile's entry into memory before decoding it. Any missing piece or failure yields
 * a null tile.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipTileProvider extends TileProviderModule {
    public final class ZipTileLoader extends TileProviderModule.TileLoader {
        public ZipTileLoader(Context context) {
            super(context);
        }

        @Override
        public final BitmapDrawable loadTile(CacheKey cacheKey) {
            ZipTileProvider provider = ZipTileProvider.this;
            InputStream is = null;
            // Without a tile source, or with neither an open archive nor a path, no tile can be
            // loaded.
            if (provider.tileSource == null || provider.zipFile == null && TextUtils.isEmpty(provider.zipPath)) {
                return null;
            }

            if (provider.zipFile == null && !TextUtils.isEmpty(provider.zipPath)) {
                if (!provider.openZipFile(provider.zipPath))
                    return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The entry name is the tile path with every occurrence of the folder string removed
            // and one leading separator dropped, e.g. "tiles/12/5/7.png" with folder "tiles"
            // becomes "/12/5/7.png" and then "12/5/7.png".
            String tilePath = provider.tileSource.buildPath(cacheKey).replace(provider.tileSource.getFolder(), "");
            String separator = File.separator;
            String entryName = tilePath.startsWith(separator) ? tilePath.replaceFirst(separator, "") : tilePath;

            try {
                ZipEntry entry = provider.zipFile.getEntry(entryName);
                if (entry == null)
                    return null;
                is = provider.zipFile.getInputStream(entry);
                StreamUtils.copyToStream(is, baos);
                // The whole entry is buffered first, so decoding reads from a byte array and not
                // from the zip stream.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());

                StateBitmapDrawable bitmapDrawable = provider.tileSource.decodeStream(inputStream);
                return bitmapDrawable;
            } catch (Exception e) {
                String message = e.getMessage();
                return null;
            } finally {
                // Runs on every exit from the try block, including the early return for a missing
                // entry.
                StreamUtils.closeStream(is);
                StreamUtils.closeStream(baos);
            }
        }
    }

    public String zipPath = null;

    public ZipFile zipFile = null;

    @Override
    public final void setTileSource(TileBitmapLoader tileBitmapLoader) {
        super.setTileSource(tileBitmapLoader);
        String path;
        if (tileBitmapLoader.getPrefix() != null) {
            path = tileBitmapLoader.getPrefix();
        } else {
            OfflineMapRegistry registry = OfflineMapRegistry.getInstance();
            String folder = (new File(tileBitmapLoader.getFolder())).getName();
            // With no prefix, the path is looked up by the folder's last path element, as in the
            // constructor.
            path = registry.getTilePath(this.context, folder);
        }
        // The path is stored even when opening fails, so loaders can retry the open later.
        this.zipPath = path;
        this.openZipFile(path);
    }

    @Override
    public final Runnable createTileLoader() {
        return new ZipTileProvider.ZipTileLoader(this.context);
    }

    public final boolean openZipFile(String path) {
        // Closes any archive that is already open first, so a failed open leaves zipFile null
        // rather than pointing at the old archive; the method returns true only when a new ZipFile
        // was created.
        StreamUtils.closeStream(this.zipFile);
        this.zipFile = null;
        if (!TextUtils.isEmpty(path)) {
            File zip = new File(path);
            // Missing paths and directories are rejected without any attempt to open them.
            if (zip.exists() && zip.isFile()) {
                try {
                    this.zipFile = new ZipFile(zip);
                    return true;
                } catch (IOException e) {
                    String message = e.getMessage();
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }

    public ZipTileProvider(Context context, @NonNull TileBitmapLoader baseTileSource, @NonNull ImageLoadListener imageLoadListener) {
        // The loader thread count comes from the configuration key TILES_THREADS_ZIP and is 4 by
        // default.
        super(context, MainConfig.instance.getInt("TILES_THREADS_ZIP", 4), imageLoadListener, baseTileSource);
        String path = baseTileSource.getPrefix();
        if (path == null) {
            OfflineMapRegistry registry = OfflineMapRegistry.getInstance();
            String name = (new File(baseTileSource.getFolder())).getName();
            path = registry.getTilePath(this.context, name);
        }

        this.zipPath = path;
        this.openZipFile(path);
    }
}
