package app.talnolor;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;

/**
 * A task picked by its id, run on the UI thread. Id 7 (from TalnolorDialogFragment): target is the
 * activity and argument the screen's TrmLocationRequest; the TRM banners of the main activity are
 * loaded for that screen and their containers shown.
 */
public final class DelayedAction implements Runnable {

    public final int taskId;
    public final Object target;
    public final Object argument;

    public DelayedAction(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (taskId != 7) {
            throw new IllegalArgumentException("Unknown task " + taskId);
        }
        FragmentActivity activity = (FragmentActivity) target;
        TrmLocationRequest request = (TrmLocationRequest) argument;
        // The banners are loaded anew only for another screen type, for type 2 (overview) with a
        // new destination, or after a menu navigation forced it.
        boolean changed = true;
        if (request.screenType == AppLifecycle.lastScreenType && !AppLifecycle.forceRefresh) {
            changed = request.screenType == 2 && request.location != null && request.location.getGeoPoint() != null
                    && !request.location.getGeoPoint().equals(AppLifecycle.lastGeoPoint);
        }
        TrmService trmService = AppLifecycle.trmService;
        if (changed) {
            AppLifecycle.lastScreenType = request.screenType;
            if (request.screenType == 2 && request.location != null) {
                AppLifecycle.lastGeoPoint = request.location.getGeoPoint();
            }
            String prefix = TrmBannerTypes.toPrefix(request.screenType);
            TrmLocationType locationType = request.locationType;
            Location location = request.location;
            trmService.addBanner(activity, activity.<ViewGroup>findViewById(de.talnolor.common.R.id.trm_main_banner_placeholder_top),
                    TrmBannerPosition.valueOf(prefix + "_TOP"), locationType, location);
            trmService.addBanner(activity, activity.<ViewGroup>findViewById(de.talnolor.common.R.id.trm_main_banner_placeholder_bottom),
                    TrmBannerPosition.valueOf(prefix + "_BOTTOM"), locationType, location);
            trmService.showPopup(activity, TrmBannerPosition.valueOf(prefix + "_POP"), locationType, location);
        }
        // The force flag serves one request only.
        trmService.clearTempParams();
        AppLifecycle.forceRefresh = false;
        AppLifecycle.shownRequest = request;
        setVisibility(activity, de.talnolor.common.R.id.trm_main_container_top, View.VISIBLE);
        setVisibility(activity, de.talnolor.common.R.id.trm_main_container_bottom, View.VISIBLE);
    }

    /**
     * Activities without the TRM containers (other than the main activity) are left alone.
     */
    static void setVisibility(FragmentActivity activity, int id, int visibility) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
