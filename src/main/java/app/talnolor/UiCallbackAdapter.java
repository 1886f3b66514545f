/*
 * One small object stands in for several callback interfaces at once: a history filter, a tab
 * configurer, an animation interpolator, a permission result callback and a storage error
 * listener. Only the interpolator depends on the animationType passed to the constructor.
 */
package app.talnolor;

import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;
import java.util.Map;

public final class UiCallbackAdapter implements Interpolator, ErrorListener, FilteredHistoryRepository.Filter, ActivityResultCallback<Map<String, Boolean>>, TabLayoutMediator.TabConfigurationStrategy {
    private final int animationType;

    public UiCallbackAdapter(int animationType) {
        this.animationType = animationType;
    }

    @Override
    public boolean isAccepted(HistoryItem historyItem) {
        // Keeps only history entries whose data is a ConnectionRequestParams. Null data fails
        // instanceof and is dropped.
        return historyItem.getData() instanceof ConnectionRequestParams;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int newPosition) {
        // the home modules' page indicator: its tabs are dots, they get no text
    }

    @Override
    public float getInterpolation(float input) {
        // the library's own interpolators (Transition.getInterpolator: decelerate, bounce)
        switch (animationType) {
            // animationType 0 takes the first curve and every other value takes the second, so an
            // input from 0 to 1 is mapped by the chosen library interpolator.
            case 0:
                return Transition.getInterpolator(2, null).getInterpolation(input);
            default:
                return Transition.getInterpolator(4, null).getInterpolation(input);
        }
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        boolean z = LocationDeparturesPageFragment.showCountdown;
    }

    @Override
    public void onError(HttpResponseStatus status) {
        // Errors are passed on to StorageRepository.onPutError unchanged.
        StorageRepository.onPutError(status);
    }
}
