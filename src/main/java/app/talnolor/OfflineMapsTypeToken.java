package app.talnolor;

import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;

class OfflineMapsTypeToken extends TypeToken2<Map<String, OfflineSupport>>
{
    public OfflineMapsTypeToken()
    {
        super();
    }
}
