package app.talnolor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

public final class SelectionViewModel extends ViewModel {
    @NonNull
    public List<FragmentSection> items = Collections.emptyList();

    @NonNull
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();

    @NonNull
    public final LiveData<Boolean> hasSelection = Transformations.map(selectedIndex, index -> index != null && index != -1);

    /** Shows the onboarding's next button (KidsOnboardingScreen): on every page of two or more, paging being off. */
    @NonNull
    public final LiveData<Boolean> hasPrevious =
            Transformations.map(selectedIndex, index -> index != null && items.size() > 1 && index != -1);

    @NonNull
    public final MediatorLiveData<Boolean> isLastSelected = new MediatorLiveData<>();

    @NonNull
    public final LiveData<Boolean> hasNext = Transformations.map(selectedIndex, index -> index != -1);

    /**
     * Out-of-range and unchanged indexes are ignored. The value is set at once on the main thread,
     * like the isLastSelected sources, so the next call reads it as its old index.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) {
            // not within range
            return;
        }

        int oldValue = selectedIndex.getValue() != null ? selectedIndex.getValue() : -1;
        if (oldValue == index) {
            // not a change
            return;
        }
        selectedIndex.setValue(index);

        // Only one section's interacting state is followed at a time, so the old source has to be
        // removed before a new one is added.
        if (oldValue >= 0) {
            // stop following the previously selected section
            FragmentSection previousSection = items.get(oldValue);
            isLastSelected.removeSource(previousSection.getState().getInteracting());
        }

        if (index == items.size() - 1) {
            // last section selected
            isLastSelected.setValue(true);
        } else {
            // follow the state of the selected section
            FragmentSection selectedSection = items.get(index);
            isLastSelected.addSource(selectedSection.getState().getInteracting(), isLastSelected::setValue);
        }
    }
}
