package app.talnolor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

/**
 * Derives display state for a search screen from one LiveData of search requests. Each mapped
 * field recomputes whenever a new request is posted. It does so only while the field has an active
 * observer. The formatter and mappers turn each request into title, options, subtitle, details,
 * empty and error values. The two focus fields are plain MutableLiveData that other code sets
 * directly.
 */
public final class SearchLiveDataHolder
{
    public final LiveData<String> title;
    public final LiveData<Boolean> hasOptions;
    public final LiveData<String> subtitle;
    public final LiveData<String> details;
    public final LiveData<Boolean> isEmpty;
    public final LiveData<Boolean> hasError;
    public final MutableLiveData<Boolean> stationFocus;
    public final MutableLiveData<Boolean> nearbyFocus;

    public SearchLiveDataHolder(MutableLiveData searchRequest, ResultFormatter formatter)
    {
        title = Transformations.map(searchRequest, new ForwardingCallback(formatter, 1)::apply);
        hasOptions = Transformations.map(searchRequest, new OptionsCheckMapper(formatter, 0));
        // The subtitle and details mappers receive this holder while the constructor is still
        // running.
        subtitle = Transformations.map(searchRequest, new SubtitleMapper(this, 0));
        details = Transformations.map(searchRequest, new DetailsMapper(0, this, formatter));
        isEmpty = Transformations.map(searchRequest, new EmptyCheckMapper(0));
        hasError = Transformations.map(searchRequest, new OptionsCheckMapper(formatter, 1));
        stationFocus = new MutableLiveData<>();
        nearbyFocus = new MutableLiveData<>();

    }
}
