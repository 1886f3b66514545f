package de.talnolor.utils;

import androidx.annotation.Nullable;

import app.talnolor.DownloadTaskHost;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Copying and closing streams.
 */
public final class StreamUtils {

    /**
     * Reading the input failed (a broken download), as opposed to writing the output.
     */
    public static final class InputIOException extends IOException {
        public InputIOException(IOException cause) {
            super(cause);
        }
    }

    private StreamUtils() {
    }

    /** Closes quietly; null is allowed. */
    public static void closeStream(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void copyToStream(InputStream in, OutputStream out) throws IOException {
        copyToStream(in, out, null, 8192);
    }

    /**
     * Copies until the end of the input, telling the host the number of bytes copied so far after
     * each buffer. A failed read throws InputIOException.
     */
    public static void copyToStream(InputStream in, OutputStream out, @Nullable DownloadTaskHost host, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
        long total = 0;
        while (true) {
            int read;
            try {
                read = in.read(buffer);
            } catch (IOException e) {
                throw new InputIOException(e);
            }
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
            total += read;
            if (host != null) {
                host.onLoadingProgress(total);
            }
        }
        out.flush();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyToStream(in, out);
        return out.toByteArray();
    }

    /** The whole input as UTF-8 text. */
    public static String copyToString(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
