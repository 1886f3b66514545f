package app.talnolor;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import de.talnolor.data.Location;
import de.talnolor.utils.livedata.BindingUtils;

/**
 * Base of the screens around a location (location info, departures, station board, trip
 * overview...): a {@link TalnolorDialogFragment} these screens share.
 */
public class BaseLocationFragment extends TalnolorDialogFragment {

    /** Set by screens that want their title shown (TakeMeThereInitialsEditScreen); the toolbar of this version always shows it. */
    public boolean titleVisible;

    /**
     * Whether the screen adds its actions to the options menu.
     */
    public boolean getMenuEnabled() {
        return getHasOptionsMenu();
    }

    public void setMenuEnabled(boolean enabled) {
        setHasOptionsMenu(enabled);
    }

    /**
     * The location request of the screen for the banners (TRM); the screens around a location name
     * their location here.
     */
    public TrmLocationRequest getLocationRequest() {
        return super.getToolbarConfig();
    }

    @Override
    public TrmLocationRequest getToolbarConfig() {
        return getLocationRequest();
    }

    /**
     * Titles the screen with the route of [params]: start and target, when both are set.
     */
    public void setSubscreenTitle(@Nullable View view, @Nullable RequestParams params) {
        Location start = params == null ? null : params.startLocation;
        Location target = params instanceof ConnectionRequestParams ? ((ConnectionRequestParams) params).targetLocation : null;
        if (start != null && target != null) {
            setTitle(start.getName() + " – " + target.getName());
        }
    }

    /**
     * Shows [spinner] while [loading] holds true, for the lifetime of the screen's view.
     */
    public void observeLoading(@Nullable View spinner, LiveData<Boolean> loading) {
        loading.observe(getViewLifecycleOwner(), isLoading -> {
            if (spinner != null) spinner.setVisibility(Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Shows [view] while [liveData] holds true, else hides it (keeping its space), for the lifetime
     * of the screen's view.
     */
    public void bindVisibility(@Nullable View view, LiveData<Boolean> liveData) {
        if (view != null) BindingUtils.bindVisibility(view, getViewLifecycleOwner(), liveData);
    }

    /**
     * Enables [view] while [liveData] holds true, for the lifetime of the screen's view.
     */
    public void bindEnabled(@Nullable View view, LiveData<Boolean> liveData) {
        if (view != null) BindingUtils.bindEnabled(view, getViewLifecycleOwner(), liveData);
    }

    /**
     * Sets the result the activity gives back when it finishes.
     */
    public void setResult(int resultCode) {
        requireActivity().setResult(resultCode);
    }
}
