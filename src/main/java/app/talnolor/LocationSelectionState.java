/*
 * Holds one journey query's origin, destination and time as LiveData, tagged with a key.
 */
package app.talnolor;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.Location;

public final class LocationSelectionState
{
    public final MutableLiveData<Location> fromLocation = new MutableLiveData<>();
    public final MutableLiveData<Location> toLocation = new MutableLiveData<>();
    public final MutableLiveData<CalendarDate> timeSelection = new MutableLiveData<>();
    public String key;

    public LocationSelectionState( String key )
    {
        this.key = key;
        // When REQUEST_NOW_SETS_NOW_MODE is true, its default, the time stays unset. postValue
        // delivers a value later on the main thread, so getValue right after construction still
        // returns null.
        if ( !AppMainConfig.instance.getBoolean( "REQUEST_NOW_SETS_NOW_MODE", true ) ) {
            timeSelection.postValue( new CalendarDate( 0 ) );
        }
    }
}
