/*
 * Subclassing TypeToken keeps the Map<String, OfflineSupport> type at runtime so Gson can parse
 * into it.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;

class OfflineMapsTypeToken extends TypeToken<Map<String, OfflineSupport>>
{
    public OfflineMapsTypeToken()
    {
        super();
    }
}
