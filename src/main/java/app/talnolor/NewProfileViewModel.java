package app.talnolor;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.utils.livedata.Event;

/**
 * What NewProfileScreen shows and makes: a new options profile of the request's options, and the
 * request that the planner opens with once the profile is created.
 */
public final class NewProfileViewModel {
    public final ContextHolder contextHolder;
    public final RequestProfile profile;
    public final ConnectionRequestParams doneResult;
    public final MutableLiveData<Event<Boolean>> nameExistsEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<ConnectionRequestParams>> doneEvent = new MutableLiveData<>();
    /** Made by the screen on its first view. */
    public MutableLiveData<CharSequence> optionDescription;
    public MutableLiveData<CharSequence> viaDescription;

    public NewProfileViewModel(Context context, ConnectionRequestParams request) {
        this.contextHolder = new ContextHolder(context.getApplicationContext());
        this.profile = new RequestProfile(request);
        this.doneResult = new ConnectionRequestParams(request);
    }
}
