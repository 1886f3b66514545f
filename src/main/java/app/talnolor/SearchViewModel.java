/*
 * Holds a search screen's state: the latest connection with its request parameters, a loading flag
 * that starts at false, and a ControlledRunner for running connection work.
 */
package app.talnolor;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.talnolor.utils.concurrency.ControlledRunner;

public final class SearchViewModel extends ViewModel {

    public final MutableLiveData<Pair<Connection, ConnectionRequestParams>> resultLiveData;
    public final MutableLiveData<Pair<Connection, ConnectionRequestParams>> resultData;

    public final MutableLiveData<Boolean> loadingLiveData;
    public final MutableLiveData<Boolean> loading;

    public final ControlledRunner<Connection> runner;

    public SearchViewModel() {
        // Both result fields point to one MutableLiveData, so observers see any value set through
        // either of them.
        MutableLiveData<Pair<Connection, ConnectionRequestParams>> resultLiveData = new MutableLiveData<>();
        this.resultLiveData = resultLiveData;
        this.resultData = resultLiveData;

        // The initial FALSE means observers of loading get a value right away instead of none.
        MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(Boolean.FALSE);
        this.loadingLiveData = loadingLiveData;
        this.loading = loadingLiveData;

        this.runner = new ControlledRunner<>();
    }
}
