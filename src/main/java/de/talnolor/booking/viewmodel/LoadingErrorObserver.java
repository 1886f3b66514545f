/*
 * Observer for the error source that ignores the new value and asks the shared mediator to
 * recompute its flag from both sources.
 */
package de.talnolor.booking.viewmodel;

import androidx.lifecycle.Observer;

public final class LoadingErrorObserver<T> implements Observer {
    public final LoadingErrorMediator mediator;

    public LoadingErrorObserver(LoadingErrorMediator loadingErrorMediator) {
        this.mediator = loadingErrorMediator;
    }

    @Override
    public void onChanged(Object value) {
        this.mediator.update();
    }
}
