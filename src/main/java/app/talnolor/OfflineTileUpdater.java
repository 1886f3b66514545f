/*
 * Fetches a tile file on its own thread and reports the outcome to a DownloadTaskHost. run()
 * copies the file from bundled assets if present. Otherwise it streams the file from the
 * configured URL, unless the OFFLINE_ONLY setting is true. The file is written to a .part file and
 * renamed to the archive path. A .zip target is then read in full to check it, and one PNG entry
 * at a fixed path may be copied out under a second configured name. Each failure reports a
 * LoadError whose type depends on the failing step and on the cancelled flag.
 */
package app.talnolor;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

public final class OfflineTileUpdater extends Thread {
    public final Context context;
    public final DownloadTaskHost callback;
    public final UpdaterConfig config;
    /**
     * Set only in the URL branch of run, to the stream returned by the connection.
     */
    @Nullable
    public InputStream downloadStream;
    /**
     * Volatile, so a write from another thread is seen here. When it is set at a copy failure,
     * CANCELLED is reported instead of the offline or storage error type.
     */
    public volatile boolean cancelled;

    public OfflineTileUpdater(Context context, DownloadTaskHost callback, @NonNull UpdaterConfig config) {
        super("OfflineTileArchiveUpdater");
        this.context = context;
        this.callback = callback;
        this.config = config;
    }

    /**
     * MalformedURLException is rethrown unchecked, so the IOException handlers in run miss it. It
     * reaches the generic catch and is reported as UNKNOWN.
     */
    public final URLConnection openConnection(String url) throws IOException {
        try {
            return UrlResolver.openConnection(this.context, url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only if the file exists, opens as a zip, has at least one entry, and every entry can be
     * read to its end. Any exception gives false, and an archive with no entries also gives false
     * because c stays 0.
     */
    public static boolean isValidZip(File file) {
        if (!file.exists()) {
            return false;
        }
        int c = 0;
        InputStream is = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); c++) {
                ZipEntry entry = entries.nextElement();
                is = zipFile.getInputStream(entry);
                // check if the whole file can be read
                //noinspection StatementWithEmptyBody
                while (is.read(buffer) >= 0) {
                }
                // Each entry stream is closed before the next entry is opened.
                StreamUtils.closeStream(is);
            }
        } catch (Exception e) {
            StreamUtils.closeStream(is);
            return false;
        } finally {
            StreamUtils.closeStream(zipFile);
        }
        return c != 0;
    }

    /**
     * The target is the configured file name inside the app's external "tiles" directory.
     */
    public final String getArchivePath() {
        return new File(context.getExternalFilesDir("tiles"), config.getFileName()).getAbsolutePath();
    }

    /**
     * Tests only whether an asset named tiles/<fileName> can be opened. The stream is closed at
     * once.
     */
    public final boolean hasBundledTile(String fileName) {
        InputStream assetStream = null;
        AssetManager am = context.getAssets();
        try {
            assetStream = am.open("tiles" + File.separator + fileName);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeStream(assetStream);
        }
    }

    @Override
    public final void run() {
        LoadError.RequestErrorType cancelledError = LoadError.RequestErrorType.CANCELLED;
        LoadError.RequestErrorType internalError = LoadError.RequestErrorType.INTERNAL_STORAGE_ERROR;
        LoadError.RequestErrorType requestError = LoadError.RequestErrorType.REQUEST_UNSUPPORTED;
        LoadError.RequestErrorType offlineError = LoadError.RequestErrorType.DEVICE_OFFLINE;
        LoadError.RequestErrorType noResponseError = LoadError.RequestErrorType.NO_RESPONSE;
        LoadError.RequestErrorType unknownError = LoadError.RequestErrorType.UNKNOWN;

        // An offline config reports UNKNOWN and returns before any asset or network access.
        if (!this.config.isOnline()) {
            if (this.callback != null) {
                this.callback.onLoadingError(new LoadError(unknownError, null, null));
            }
            return;
        }
        File outputFile;
        InputStream is = null;
        FileOutputStream fos = null;
        ZipFile zipFile = null;
        try {
            InputStream connectionInputStream = null;
            String fileName = this.config.getFileName();
            // A bundled asset takes precedence over the URL.
            if (hasBundledTile(fileName)) {
                connectionInputStream = context.getAssets().open("tiles" + File.separator + fileName);
            }
            else if (!MainConfig.instance.getBoolean("OFFLINE_ONLY", false) && !TextUtils.isEmpty(this.config.getUrl())) {
                try {
                    URLConnection uc = this.openConnection(this.config.getUrl());
                    // Reads that stall for 60 seconds fail with an IOException, which the copy
                    // step handles.
                    uc.setReadTimeout(60000);
                    if (uc instanceof HttpsURLConnection) {
                        int responseCode = ((HttpsURLConnection) uc).getResponseCode();
                        // Only HTTPS connections have their status checked. Codes below 200 or
                        // above 300 are reported as NO_RESPONSE.
                        if (200 > responseCode || responseCode > 300) {
                            if (this.callback != null) {
                                this.callback.onLoadingError(new LoadError(noResponseError, null, null));
                                StreamUtils.closeStream(null);
                                StreamUtils.closeStream(null);
                                return;
                            }
                        }
                    }
                    try {
                        connectionInputStream = uc.getInputStream();
                        // Kept in the field, and also used as the copy source below.
                        this.downloadStream = connectionInputStream;
                    } catch (IOException e) {
                        if (this.callback != null) {
                            this.callback.onLoadingError(new LoadError(offlineError, null, null));
                        }
                        StreamUtils.closeStream(connectionInputStream);
                        StreamUtils.closeStream(null);
                        return;
                    }
                } catch (IOException e2) {
                    if (this.callback != null) {
                        this.callback.onLoadingError(new LoadError(offlineError, null, null));
                    }
                    StreamUtils.closeStream(connectionInputStream);
                    StreamUtils.closeStream(null);
                    return;
                }
            }
            else {
                // Reached when no asset exists and either OFFLINE_ONLY is set or no URL is
                // configured, which is reported as REQUEST_UNSUPPORTED.
                if (this.callback != null) {
                    this.callback.onLoadingError(new LoadError(requestError, null, null));
                }
                StreamUtils.closeStream(is);
                StreamUtils.closeStream(null);
                return;
            }
            is = connectionInputStream;
            File archiveFile = new File(this.getArchivePath());
            File archiveDir = archiveFile.getParentFile();

            // A directory that can't be created is thrown into the generic catch and reported as
            // UNKNOWN.
            if (!archiveDir.exists() && !archiveDir.mkdirs()) {
                throw new RuntimeException("file not found");
            }

            // Writing to a .part file keeps an incomplete copy away from the archive path. Only
            // after the copy finishes is the file renamed into place.
            outputFile = new File(this.getArchivePath() + ".part");
            try {
                fos = new FileOutputStream(outputFile);
                StreamUtils.copyToStream(is, fos, this.callback, this.config.getBufferSize());
                StreamUtils.closeStream(is);
                StreamUtils.closeStream(fos);

                if (!outputFile.renameTo(new File(getArchivePath()))) {
                    throw new IOException("unable to rename downloaded file");
                }
            } catch (StreamUtils.InputIOException e) {
                // The partial file is removed. The error is DEVICE_OFFLINE, or CANCELLED when the
                // flag is set.
                if (outputFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    outputFile.delete();
                }
                if (this.callback != null) {
                    this.callback.onLoadingError(new LoadError(
                            this.cancelled ? cancelledError : offlineError,
                            null,
                            null));
                }
                return;
            } catch (IOException e) {
                // Other I/O failures, including a failed rename, delete the partial file and
                // report INTERNAL_STORAGE_ERROR, or CANCELLED when the flag is set.
                if (outputFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    outputFile.delete();
                }
                if (this.callback != null) {
                    this.callback.onLoadingError(new LoadError(this.cancelled ? cancelledError : internalError, null, null));
                }
                return;
            }

            // A corrupt archive is thrown into the generic catch, which deletes the renamed
            // archive so it is not kept (a single image is no archive).
            if (this.config.getFileName().endsWith(".zip") && !OfflineTileUpdater.isValidZip(new File(getArchivePath()))) {
                throw new RuntimeException("Zipfile corrupt");
            }

            // Runs only when a PNG name is configured. The archive is opened as a zip, and the
            // first of two fixed entry paths that exists is copied out. If neither exists, nothing
            // is copied and completion is still reported.
            if (!TextUtils.isEmpty(this.config.getPngFileName())) {
                zipFile = new ZipFile(new File(getArchivePath()));
                ZipEntry entry = zipFile.getEntry("7" + File.separator + "73" + File.separator + "55.png");
                if (entry == null) {
                    entry = zipFile.getEntry("6" + File.separator + "36" + File.separator + "27.png");
                }

                if (entry != null) {
                    is = zipFile.getInputStream(entry);
                    File out = new File(this.context.getExternalFilesDir("tiles"), this.config.getPngFileName());
                    fos = new FileOutputStream(out);
                    StreamUtils.copyToStream(is, fos);
                }
            }

            // Completion is reported only after the copy, the zip check and the optional PNG
            // extraction have all succeeded.
            if (this.callback != null) {
                this.callback.onLoadingComplete();
            }
        } catch (Exception e) {
            e.getMessage();
            // Any other exception, such as a corrupt zip, a missing directory or a bad URL,
            // deletes the file at the final archive path and reports UNKNOWN with the exception's
            // message.
            File f = new File(getArchivePath());
            if (f.exists()) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
            if (this.callback != null) {
                this.callback.onLoadingError(new LoadError(unknownError, null, e.getMessage()));
            }
        } finally {
            // Closes whatever the locals still refer to. By this point, is and fos may be the PNG
            // extraction streams.
            StreamUtils.closeStream(is);
            StreamUtils.closeStream(fos);
            StreamUtils.closeStream(zipFile);
        }
    }

    /**
     * Supplies the online state, the target file name (whose .zip suffix triggers the validity
     * check), the copy buffer size, an optional PNG output name and the download URL.
     */
    public interface UpdaterConfig {
        boolean isOnline();

        @NonNull String getFileName();

        int getBufferSize();

        String getPngFileName();

        String getUrl();
    }
}
