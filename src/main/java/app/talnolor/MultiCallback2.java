package app.talnolor;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import de.rendavia.mticket.request.HttpResponseStatus;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;

public final class MultiCallback2
    implements Interpolator, de.rendavia.mticket.request.f, FilteredHistoryRepository.Filter, EventListener, ResultSource.ResultCallback
{

    public final int kind;

    public MultiCallback2(int i)
    {
        kind = i;
    }

    @Override
    public final float getInterpolation(float f)
    {
        switch (kind)
        {
        case 0:
            return Transition.a(f);
        default:
            return Transition.e(f);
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
        de.rendavia.mticket.peer.storage.h.d(httpresponsestatus);
    }

    @Override
    public final void onSuccess()
    {
    }

    @Override
    public final void onEvent(EventData eventData)
    {
        switch (kind)
        {
        case 4:
        {
            // the value is read but not used
            int flags = EmergencyHelpActivity.NO_FLAGS;
            return;
        }
        case 6:
            return;
        default:
        {
            // the value is read but not used
            int flags = ScreenConfig.DEFAULT_FLAGS;
            return;
        }
        }
    }
}
