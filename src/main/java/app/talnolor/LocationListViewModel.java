/*
 * Exposes a list of DataView entries and one selected DataView as MutableLiveData that observers
 * can watch and update.
 */
package app.talnolor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public final class LocationListViewModel extends ViewModel {

    public final MutableLiveData<List<DataView>> locations = new MutableLiveData<>();
    public final MutableLiveData<DataView> selectedLocation = new MutableLiveData<>();
}
