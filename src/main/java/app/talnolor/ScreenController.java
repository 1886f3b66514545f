package app.talnolor;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * Base for controllers bound to an activity and the connection they act on.
 */
public abstract class ScreenController extends BaseController {
    public final ComponentActivity activity;
    public OnDismissListener listener;
    public Connection connection;

    public interface Callback {
        /** Shows the given section of the connection on a map. */
        void openSectionsMap(ConnectionSection section);
    }

    public interface OnDismissListener {
        /** Data of the connection was loaded (a walk's route): its rows may show more now. */
        void onDataLoaded();
    }

    public ScreenController(@NonNull FragmentActivity fragmentActivity, @NonNull Connection connection) {
        this.activity = fragmentActivity;
        // The connection is kept in a mutable field so subclasses can replace it.
        this.connection = connection;
    }
}
