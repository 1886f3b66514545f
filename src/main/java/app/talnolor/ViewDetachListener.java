package app.talnolor;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Takes a tooltip window down that was removed before it got attached: it is removed from the
 * window manager as soon as it is attached.
 */
public final class ViewDetachListener implements View.OnAttachStateChangeListener {

    public final View view;

    public ViewDetachListener(View view) {
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.removeView(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
