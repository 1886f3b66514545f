/*
 * Base for converters that read and write one T on JSON streams, with reads able to fail on
 * malformed data.
 */
package app.talnolor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class StreamConverter<T> {
    public abstract T read(JsonStreamReader reader)
            throws MalformedDataException, MalformedURLException, UnknownHostException;

    public abstract void write(JsonStreamWriter writer, T value) throws IOException;
}
