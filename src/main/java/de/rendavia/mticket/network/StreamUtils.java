package de.rendavia.mticket.network;

import de.rendavia.mticket.common.LogCat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class contains some functions to process data, handled with streams.
 */
public class StreamUtils {

    /**
     * This method reads the given {@link InputStream} line by line and
     * converts it to a String.
     *
     * @param inputStream {@link InputStream}
     *                    that needs to be converted to a String.
     * @return a String based on the given {@link InputStream}.
     */
    public static String readString(InputStream inputStream) {
        // Uses the platform default charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();

        try {
            /*
             * Read the http body (if there was any).
             */
            String line = null;
            // readLine drops line breaks, so lines are joined without separators; "a\nb" becomes
            // "ab".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error, whatever was read so far is returned, not an exception.
            LogCat.e("HttpUtils", e.getClass().getSimpleName() + " in convertInputStreamToString(): " + e.getMessage());
        } finally {
            try {
                // The stream is always closed, even when reading fails.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Reads in 1024-byte chunks until end of stream; on an error, the bytes read so far are
     * returned.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = 0;
        try {
            while ((count = inputStream.read(data)) != -1) {
                buffer.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer.toByteArray();
    }
}
