/*
 * Observer for the loading source; any change, whatever its value, makes the shared mediator
 * recompute its error flag.
 */
package de.talnolor.booking.viewmodel;

import androidx.lifecycle.Observer;

public final class LoadingObserver<T> implements Observer {
    public final LoadingErrorMediator mediator;

    public LoadingObserver(LoadingErrorMediator loadingErrorMediator) {
        this.mediator = loadingErrorMediator;
    }

    @Override
    public void onChanged(Object value) {
        this.mediator.update();
    }
}
