/*
 * Adapts two unrelated actions to a one-argument Kotlin function, chosen by kind. Kind 0 applies a
 * camera update to a map component together with a runnable and returns Unit. Any other kind
 * treats target as a history item view, argument as a Connection and the call argument as a
 * TextView, and returns the formatted arrival time of that connection.
 */
package app.talnolor;

import android.widget.TextView;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.utils.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FunctionAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 selects the camera branch; every other kind value goes to the default branch.
        switch (kind) {
            case 0:
                HaconMapComponent haconMapComponent = (HaconMapComponent) this.target;
                Runnable runnable = (Runnable) this.argument;
                // Here obj must be a CameraUpdate, target a HaconMapComponent and argument a
                // Runnable.
                haconMapComponent.applyCameraUpdate(runnable, (CameraUpdate) obj);
                return Unit.INSTANCE;
            default:
                ConnectionHistoryItemView connectionHistoryItemView = (ConnectionHistoryItemView) this.target;
                Connection connection = (Connection) this.argument;
                // The cast throws ClassCastException unless obj is a TextView.
                TextView textView = (TextView) obj;
                int viewType = ConnectionHistoryItemView.CONNECTION_VIEW_TYPE;
                // Formats the time of the connection's arrival stop with the view's context,
                // passing true as the third argument.
                return StringUtils.getStopTime(connectionHistoryItemView.getContext(), connection.getArrivalStop().getArrivalTime(), true);
        }
    }
}
