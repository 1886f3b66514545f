/*
 * A mediator live data holding one flag, recomputed from the loading and error values of a tier
 * booking view model whenever a registered source reports a change.
 */
package de.talnolor.booking.viewmodel;

import androidx.lifecycle.MediatorLiveData;

import de.talnolor.utils.livedata.Event;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingErrorMediator extends MediatorLiveData<Boolean> {
    public final TierBookingViewModel viewModel;

    public LoadingErrorMediator(TierBookingViewModel tierBookingViewModel) {
        this.viewModel = tierBookingViewModel;
    }

    // True once loading has finished and an error message is present
    public final void update() {
        boolean hasError = false;
        // A null loading value does not match FALSE, so the flag stays false until loading is
        // explicitly false.
        if (Intrinsics.areEqual((Boolean) this.viewModel.getLoading().getValue(), Boolean.FALSE)) {
            Event<String> errorState = this.viewModel.getError().getValue();
            // A null error event and an event whose peeked message is null both leave the flag
            // false.
            if ((errorState != null ? errorState.peek() : null) != null) {
                hasError = true;
            }
        }
        setValue(Boolean.valueOf(hasError));
    }
}
