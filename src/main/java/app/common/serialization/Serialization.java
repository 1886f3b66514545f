package app.common.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the objects that a paired wear device sends serialized (a TrackingEntry).
 */
public final class Serialization {

    /** The classes of a TrackingEntry's stream; any other class is refused before it is made. */
    private static final List<String> ALLOWED = Arrays.asList(
            "de.talnolor.tracking.data.TrackingEntry", "de.talnolor.tracking.data.TrackingParam", "java.util.ArrayList");

    private Serialization() {
    }

    public static Object deserialize(InputStream in) throws IOException, ClassNotFoundException {
        try (ObjectInputStream objects = new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!ALLOWED.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not a class of the wear messages");
                }
                return super.resolveClass(desc);
            }
        }) {
            return objects.readObject();
        }
    }
}
