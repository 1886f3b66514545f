package app.talnolor;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Follows the links of a text like {@link LinkMovementMethod}, but a link that no app can open is
 * ignored instead of crashing the app.
 */
public class SafeMovementMethod extends LinkMovementMethod {

    public static SafeMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new SafeMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }
}
