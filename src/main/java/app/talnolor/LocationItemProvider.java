/*
 * Declares a suspend-style call that turns locations keyed by string into a Result holding a list
 * of RevitalisationInfo, delivered through the continuation.
 */
package app.talnolor;

import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface LocationItemProvider {
    Object provideItems(Map<String, Location> locations, Continuation<? super Result<? extends List<? extends RevitalisationInfo>>> continuation);
}
