package app.talnolor;

import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.rendavia.mticket.request.HttpResponseStatus;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.home.view.HomeModulePagerView;

import java.util.Map;

public final class UiCallbackAdapter implements Interpolator, de.rendavia.mticket.request.f, FilteredHistoryRepository.Filter, ActivityResultCallback<Map<String, Boolean>>, TabLayoutMediator.TabConfigurationStrategy {
    private final int animationType;

    public UiCallbackAdapter(int animationType) {
        this.animationType = animationType;
    }

    @Override
    public boolean isAccepted(HistoryItem historyItem) {
        return historyItem.getData() instanceof ConnectionRequestParams;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int newPosition) {
        int num = HomeModulePagerView.NONE_INDEX;
    }

    @Override
    public float getInterpolation(float input) {
        switch (animationType) {
            case 0:
                return Transition.d(input);
            default:
                return Transition.h(input);
        }
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        boolean z = FavoriteStationItem.showCountdown;
    }

    @Override
    public void onError(HttpResponseStatus status) {
        de.rendavia.mticket.peer.storage.h.c(status);
    }
}
