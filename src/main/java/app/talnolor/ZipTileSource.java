/*
 * Serves map tiles for one cache name, backed by a zip archive under the app's external tiles
 * directory and by an optional map server URL read from MainConfig. The maximum zoom is derived
 * from the archive's top-level numeric folders before the object exists. Both path builders turn a
 * tile key into cacheRoot/zoom/x/y plus the extension, after shifting zoom by 3 and adding fixed
 * offsets to x and y.
 */
package app.talnolor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipTileSource extends TileBitmapLoader {

    public String zipPath;
    public String cacheRoot;
    public String mapServerUrl;

    public ZipTileSource(@NonNull Context context, @NonNull String cache) throws IOException, ZipException {
        // maxZoomLevel runs before the cache name is checked, so an empty name still reaches the
        // zip lookup first.
        super(0, maxZoomLevel(context, cache), 256, context, "HAITI_LOCAL");
        if (!TextUtils.isEmpty(cache)) {
            this.cacheRoot = cache;
            this.zipPath = zipFileFor(this.context, cache).getAbsolutePath();
            // When the config has no such entry, mapServerUrl stays null and getFileName returns
            // null for every tile.
            this.mapServerUrl = MainConfig.instance.getString("MAP_SERVER_HAITI", null);
            return;
        }
        throw new IllegalArgumentException("Cache can not be empty!");
    }

    public static File zipFileFor(@NonNull Context context, @NonNull String cache) {
        // E.g. cache "north" maps to tiles/north.zip under the external files directory.
        return new File(context.getExternalFilesDir("tiles"), cache + ".zip");
    }

    // Top-level numeric folders in the archive are zoom levels, stored with an offset of 3.
    private static int maxZoomLevel(@NonNull Context context, @NonNull String cache) {
        File zipFileFor = zipFileFor(context, cache);
        LinkedList<Integer> linkedList = new LinkedList<>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFileFor);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                String name = nextElement.getName();
                int indexOf = name.indexOf(File.separator);
                // Only directory entries with no separator or just a trailing one, i.e. top-level
                // folders, are counted; e.g. "9/" becomes 9 while "9/12/" is skipped.
                if (nextElement.isDirectory() && (indexOf == -1 || indexOf == name.length() - 1)) {
                    String replace = name.replace(File.separator, "");
                    if (TextUtils.isDigitsOnly(replace)) {
                        linkedList.add(Integer.valueOf(replace));
                    }
                }
            }
        } catch (IOException unused) {
        } finally {
            StreamUtils.closeStream(zipFile);
        }
        // E.g. folders 3, 4 and 9 give 9 - 3 = 6.
        return linkedList.isEmpty() ? 0 : Collections.max(linkedList).intValue() - 3;
    }

    @Override
    public String getFileName(CacheKey cacheKey) {
        String str;
        if (this.mapServerUrl == null) {
            return null;
        }
        // zoom is stored 3 higher, x is offset by 4 * 2^zoom and y by 3 * 2^zoom; e.g. zoom 2, x
        // 1, y 0 gives folder 5, x 17, y 12.
        int i = cacheKey.zoom + 3;
        long pow = (long) Math.pow(2.0d, cacheKey.zoom) * 4L + cacheKey.x;
        long pow2 = (long) Math.pow(2.0d, cacheKey.zoom) * 3L + cacheKey.y;
        // A URL containing a "${" placeholder is treated as a template, in which ${cache} is
        // filled with cacheRoot and ${scale} with 1.
        if (this.mapServerUrl.contains("${")) {
            return this.mapServerUrl.replace("", "" + pow).replace("", "" + pow2).replace("", "" + i).replace("${cache}", this.cacheRoot).replace("${scale}", "1");
        }
        // Otherwise the URL serves as a base, and the tile path is appended in the same layout as
        // buildPath.
        StringBuffer append = new StringBuffer();
        if (this.mapServerUrl == null) {
            str = null;
        } else {
            int indexOf = this.mapServerUrl.indexOf("${");
            if (indexOf >= 0) {
                str = this.mapServerUrl.substring(0, indexOf);
            } else {
                str = this.mapServerUrl;
            }
        }
        return append.append(str).append(File.separator).append(this.cacheRoot).append(File.separator).append(i).append(File.separator).append(pow).append(File.separator).append(pow2).append(this.extension).toString();
    }

    @Override
    public String getPrefix() {
        // The zip path serves as the prefix.
        return this.zipPath;
    }

    @Override
    public String getFolder() {
        return this.cacheRoot;
    }

    @Override
    public String buildPath(CacheKey cacheKey) {
        int i = cacheKey.zoom + 3;
        // This uses the same coordinate shift as getFileName, but without the server URL.
        return this.cacheRoot + File.separator + i + File.separator + ((long) Math.pow(2.0d, cacheKey.zoom) * 4L + cacheKey.x) + File.separator + ((long) Math.pow(2.0d, cacheKey.zoom) * 3L + cacheKey.y) + this.extension;
    }
}
