package app.common.util.data.convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import de.talnolor.tracking.Webbug;
import de.talnolor.tracking.data.TrackingParam;

/**
 * Conversions of the wear messages' payloads (WearCommunicationListener).
 */
public final class Converters {

    private Converters() {
    }

    /** The payload of a message, to be read by Serialization.deserialize. */
    public static InputStream fromBytes(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    /** A tracked entry's parameters as Webbug takes them. */
    public static Webbug.Param[] toTrackingParams(List<TrackingParam> params) {
        Webbug.Param[] result = new Webbug.Param[params.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Webbug.Param(params.get(i).getName(), params.get(i).getValue());
        }
        return result;
    }
}
