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
    public Connection state;

    public interface Callback {
    }

    public interface OnDismissListener {
    }

    public ScreenController(@NonNull FragmentActivity fragmentActivity, @NonNull Connection connection) {
        this.activity = fragmentActivity;
        // The connection is kept in a mutable field so subclasses can replace it.
        this.state = connection;
    }
}
