/*
 * Decodes map tile images from byte streams or files into StateBitmapDrawables and builds each
 * tile's relative path. Both decoders first read only the image bounds and derive inSampleSize
 * from the configured decode size. They then let the config's decoder adjust the options and
 * decode fully; any failure yields null. Subclasses supply getFileName and may override the path
 * and density defaults.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class TileBitmapLoader {

    public final Context context;

    public TileConfig config;

    public final String folder;

    public final int tileWidth;

    public final int tileHeight;

    public final int zoomLevel;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final String extension;

    public TileBitmapLoader(int width, int height, int zoomLevel, Context context, String folder) {
        // The folder name is stored upper-cased with German locale rules, so every path built
        // later uses that form.
        this.folder = folder.toUpperCase(Locale.GERMAN);
        this.context = context;
        tileWidth = width;
        tileHeight = height;
        this.zoomLevel = zoomLevel;
        extension = ".png";
    }

    public abstract String getFileName(CacheKey tileInfos);

    public final StateBitmapDrawable decodeStream(ByteArrayInputStream imageStream) {
        try {
            BufferedInputStream bufferedImageInput = new BufferedInputStream(imageStream, 8192);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Default target edge when no config is set; a config value of zero or less skips
            // downsampling.
            int samplingSize = 256;
            if (config != null) {
                samplingSize = this.config.settings.decodeSize.pixels;
            }
            if (samplingSize > 0) {
                BitmapFactory.Options sizeOpts = new BitmapFactory.Options();
                sizeOpts.inJustDecodeBounds = true;

                // The bounds pass consumes stream bytes. The stream is therefore marked and reset,
                // so the full decode starts from the beginning; the mark limit equals the
                // 8192-byte buffer.
                bufferedImageInput.mark(8192);
                BitmapFactory.decodeStream(bufferedImageInput, null, sizeOpts);
                bufferedImageInput.reset();

                int width = sizeOpts.outWidth;
                int height = sizeOpts.outHeight;
                // The smaller ratio is used: 1024x512 with 256 gives min(4, 2) = 2, while a
                // 200x200 tile gives 0, which is clamped to 1.
                opts.inSampleSize = Math.max(1, Math.min(width / samplingSize, height / samplingSize));
            }

            if (this.config != null) {
                this.config.decoder.prepare(opts);
            }

            Bitmap result = BitmapFactory.decodeStream(bufferedImageInput, null, opts);
            if (result != null) {
                return new StateBitmapDrawable(this.context.getResources(), result);
            }
        } catch (Exception ae) {
            // Only Exceptions, not Errors, are caught here; the method then requests garbage
            // collection and returns null.
            ae.getMessage();
            System.gc();
        }
        return null;
    }




    public final StateBitmapDrawable decodeFile(String filePath) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            int samplingSize = 256;
            if (this.config != null) {
                samplingSize = this.config.settings.decodeSize.pixels;
            }
            if (samplingSize > 0) {
                BitmapFactory.Options sizeOpts = new BitmapFactory.Options();
                sizeOpts.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(filePath, sizeOpts);
                int width = sizeOpts.outWidth;
                int height = sizeOpts.outHeight;
                opts.inSampleSize = Math.max(1, Math.min(width / samplingSize, height / samplingSize));
            }

            if (this.config != null) {
                this.config.decoder.prepare(opts);
            }

            Bitmap result = BitmapFactory.decodeFile(filePath, opts);
            if (result != null) {
                return new StateBitmapDrawable(this.context.getResources(), result);
            }

            // A file that yields no bitmap is deleted before null is returned.
            new File(filePath).delete();
        } catch (OutOfMemoryError e) {
            // Out of memory triggers a garbage collection request. Any other Throwable is ignored,
            // and neither case deletes the file.
            e.getMessage();
            System.gc();
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    public String getFolder() {
        return this.folder;
    }

    /**
     * Example: folder TILES, zoom 12, x 2200, y 1340 gives TILES/12/2200/1340.png, with / as the
     * separator.
     */
    public String buildPath(CacheKey tileInfo) {
        return this.getFolder() + File.separator + tileInfo.zoom + File.separator + tileInfo.x +
                File.separator + tileInfo.y + this.extension;
    }

    public int getZoomLevel() {
        return this.zoomLevel;
    }

    /**
     * Defaults for subclasses: no prefix and a density of 1.
     */
    public String getPrefix() {
        return null;
    }

    public float getDensity() {
        return 1f;
    }
}
