/*
 * A single object that serves several callback interfaces, with kind choosing the behaviour where
 * it matters. As an interpolator, kind 0 uses Transition's curve 0 and every other kind uses curve
 * 3. As a history filter, it accepts only items whose data is a StationBoardQuery. Errors are
 * forwarded to StorageRepository.onGetError. onSuccess does nothing.
 */
package app.talnolor;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;

public final class MultiCallback2
    implements Interpolator, ErrorListener, FilteredHistoryRepository.Filter, kotlin.jvm.functions.Function0<kotlin.Unit>, TrainFlyout.SuccessCallback
{

    public final int kind;

    public MultiCallback2(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float f)
    {
        // the library's own interpolators (Transition.getInterpolator: ease in and out, linear)
        switch (kind)
        {
        case 0:
            return Transition.getInterpolator(0, null).getInterpolation(f);
        default:
            return Transition.getInterpolator(3, null).getInterpolation(f);
        }
    }

    @Override
    public final boolean isAccepted(HistoryItem historyitem)
    {
        return historyitem.getData() instanceof StationBoardQuery;
    }

    @Override
    public final void onError(HttpResponseStatus httpresponsestatus)
    {
        StorageRepository.onGetError(httpresponsestatus);
    }

    @Override
    public final void onSuccess()
    {
    }

    @Override
    public final kotlin.Unit invoke()
    {
        // Both branches return Unit, so kind has no effect on invoke.
        switch (kind)
        {
        case 4:
        {
            return kotlin.Unit.INSTANCE;
        }
        default:
            return kotlin.Unit.INSTANCE;
        }
    }
}
