/*
 * Booking view model for the tier flow that supplies a tier offer request and derives a showError
 * flag from the inherited loading and error live data.
 */
package de.talnolor.booking.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.service.OfferRequestDto;
import de.talnolor.booking.service.TierBookingContext;
import de.talnolor.booking.service.TierOfferRequestDto;

public final class TierBookingViewModel extends BookingViewModel {
    public final LiveData<Boolean> showError;
    /**
     * Starts with an empty string and a context of two zeros and an empty string; the getter
     * returns this same instance, so changes made to it are seen there.
     */
    public final TierOfferRequestDto offerRequestDto = new TierOfferRequestDto("", new TierBookingContext(0.0d, 0.0d, ""));

    public TierBookingViewModel(Application application, BookingService bookingService) {
        super(application, bookingService);
        LoadingErrorMediator loadingErrorMediator = new LoadingErrorMediator(this);
        // Both sources feed one mediator, so a change to either recomputes showError from the
        // current values of both.
        loadingErrorMediator.addSource(getLoading(), new LoadingObserver<>(loadingErrorMediator));
        loadingErrorMediator.addSource(getError(), new LoadingErrorObserver<>(loadingErrorMediator));
        // As with any MediatorLiveData, the sources are observed only while showError itself has
        // active observers.
        this.showError = loadingErrorMediator;
    }

    @Override
    public OfferRequestDto getOfferRequestDto$talnolor_app() {
        return this.offerRequestDto;
    }
}
