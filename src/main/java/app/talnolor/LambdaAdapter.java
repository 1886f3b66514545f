package app.talnolor;

import android.content.Context;
import android.widget.TextView;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.utils.StringUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Wraps one of two single-argument callbacks chosen by kind, with owner and arg captured at
 * construction and cast back when invoke runs. Kind 0 stores a subscription's channel ids through
 * the DAO as a suspending step; every other kind formats a connection's departure time for a
 * history row.
 */
public final class LambdaAdapter implements Function1 {
    public final int kind;

    public final Object owner;

    public final Object arg;

    public LambdaAdapter(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object input) {
        // The casts in each branch throw ClassCastException if owner, arg or input do not match
        // the kind given to the constructor.
        switch (this.kind) {
            case 0: {
                PushAboDao owner = (PushAboDao) this.owner;
                MonitorSubscription arg = (MonitorSubscription) this.arg;
                Continuation cont = (Continuation) input;
                Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;

                // The concrete subscription type picks the DAO update method; a type matching none
                // of the four checks does nothing and returns Unit.
                if (arg instanceof ConnectionPushAbo) {
                    Object result = owner.updateConnectionAboChannels(arg.getId(),
                            arg.getSubscribedChannelIds(), cont);
                    // Passing COROUTINE_SUSPENDED through tells the caller the update has
                    // suspended; any finished result is replaced by Unit.
                    return result == coroutineSuspended ? result : Unit.INSTANCE;
                }
                if (arg instanceof IntervalPushAbo) {
                    Object result = owner.updateStringListById(arg.getId(),
                            arg.getSubscribedChannelIds(), cont);
                    return result == coroutineSuspended ? result : Unit.INSTANCE;
                }
                if (arg instanceof JourneyPushAbo) {
                    Object result = owner.updateJourneyAboChannels(arg.getId(),
                            arg.getSubscribedChannelIds(), cont);
                    return result == coroutineSuspended ? result : Unit.INSTANCE;
                }
                if (arg instanceof RegionPushAbo) {
                    Object result = owner.updateRegionChannels(arg.getId(),
                            arg.getSubscribedChannelIds(), cont);
                    return result == coroutineSuspended ? result : Unit.INSTANCE;
                }

                return Unit.INSTANCE;
            }
            default: {
                ConnectionHistoryItemView owner = (ConnectionHistoryItemView) this.owner;
                Connection arg = (Connection) this.arg;
                // The TextView argument is cast but not used; the result is the stop-time string
                // built from the owner view's context.
                TextView $this$apply = (TextView) input;
                Context context = owner.getContext();
                return StringUtils.getStopTime(context, arg.getDepartureStop().getDepartureTime(), true);
            }
        }
    }
}
