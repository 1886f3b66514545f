package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Location;

/**
 * The heading of a stop's journeys on a board that groups by stop: the stop, its distance (shown
 * once a position is known) and whether it is a favourite.
 */
public final class GroupHeaderItem implements ListItem {
    @NonNull
    public final LocationViewModel location;
    public final MutableLiveData<Boolean> distanceVisible = new MutableLiveData<>(false);
    @NonNull
    public final LiveData<Boolean> favoriteStatus;

    public GroupHeaderItem(@NonNull Context context, @NonNull Location location) {
        this.location = new LocationHeadViewModel(context, location);
        this.favoriteStatus = this.location.favorite;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_multi_group_header;
    }
}
