package app.talnolor;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Reads an EventSearch result (declared by its interface) as a DefaultEventSearchResult.
 */
public final class EventSearchResultAdapter implements TypeAdapterFactory
{
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        return (TypeAdapter<T>) gson.getAdapter(DefaultEventSearchResult.class);
    }
}
