/*
 * Static view helpers. Several of them post work through a Handler on the calling thread's Looper:
 * a synthetic tap, moving the cursor to the end, showing and hiding the soft keyboard, and
 * scrolling to an error field. Other helpers resolve theme colours and drawables. getThemeColor
 * and getColorFromAttr resolve attributes against the style named by the active backend through
 * getThemeResId, not against the context's own theme.
 */
package de.rendavia.mticket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldView;
import de.tickeos.mobile.android.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class EosViewUtils {

    /**
     * Simulate a tap event on a component, very useful in a RecyclerView
     * to provide feedback like the the original Android AdapterView does.
     *
     * @param view view to be tapped
     */
    public static void simulateTap(final View view) {

        // new Handler() binds to the current thread's Looper, so the caller must be on a Looper
        // thread, usually the main thread. A delay of 0 runs the tap after the message that is
        // running now.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                long eventDuration = 0;
                long downTime = SystemClock.uptimeMillis();
                // With eventDuration 0, press and release have the same time stamp, and both
                // happen at (0,0) in the view's coordinates.
                long eventTime = SystemClock.uptimeMillis() + eventDuration;
                float x = 0.0f;
                float y = 0.0f;
                int metaState = 0;
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        metaState
                );

                long upDowntime = SystemClock.uptimeMillis();
                long upEventTime = SystemClock.uptimeMillis() + eventDuration;
                float upx = 0.0f;
                float upy = 0.0f;
                int upMetaState = 0;
                MotionEvent motionEvent2 = MotionEvent.obtain(
                        upDowntime,
                        upEventTime,
                        MotionEvent.ACTION_UP,
                        upx,
                        upy,
                        upMetaState
                );

                // Down goes before up so the view sees one complete tap. The events are recycled
                // only after both dispatches have returned.
                view.dispatchTouchEvent(motionEvent);
                view.dispatchTouchEvent(motionEvent2);
                motionEvent.recycle();
                motionEvent2.recycle();
            }
        }, 0);
    }

    public static void moveCursorToEnd(final EditText editText) {
        // The tap is posted first and the selection second, both with delay 0 on the same Looper.
        // The selection therefore runs after the tap and overrides any cursor position the tap
        // set.
        simulateTap(editText);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For the text "abc" the length is 3, which puts the cursor after the last
                // character.
                editText.setSelection(editText.getText().length());
            }
        }, 0);
    }

    /** Focuses the view and opens the keyboard for it; a null view does nothing. */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(final Activity activity) {


        if (null == activity) {
            // no calling activity!?
            return;
        }

        // IMM - InputMethodManager - aka hide that keyboard ;)
        final View view = activity.getCurrentFocus();
        // The keyboard is hidden through the window token of the focused view. If nothing has
        // focus, nothing happens.
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void scrollToErrorField(FieldHandler fieldHandler, ScrollView scrollView) {
        // scroll to the first field showing an error
        LogCat.v("EosViewUtils", "scrollToErrorField");
        // Whatever findFocusedField returns is used as the scroll target.
        FieldView firstErrorField = fieldHandler.findFocusedField();
        if (firstErrorField != null) {
            LogCat.v("EosViewUtils", "scrollToErrorField firstErrorField=" + firstErrorField);
            // The field's bottom is measured inside its own block, and the heights of every block
            // before it are added to it. Example: bottom 120 at index 2 with blocks of 300 and 200
            // gives a scroll to 620.
            int height = firstErrorField.getBottom();
            int index = fieldHandler.indexOfField(firstErrorField);
            for (int i = 0; i < index; i++) {
                height += fieldHandler.getBlock(i).getHeight();
            }

            LogCat.v("EosViewUtils", "scrollToErrorField height: " + height);
            scrollView.scrollTo(0, height);
        } else {
            LogCat.d("EosViewUtils", "but no Error Field Found!");
        }
    }

    public static int getThemeColor(Context context, int res) {

        TypedArray a = context.getTheme().obtainStyledAttributes(getThemeResId(context),
                new int[]{res});
        try {
            // getColor returns the default 0 when the theme does not define the attribute.
            return a.getColor(0, 0);
        } catch (Exception ex) {
            context.getResources().getResourceName(res);
        } finally {
            a.recycle();
        }

        // Reached only when getColor throws. The finally block recycles the TypedArray on both
        // paths.
        return 0;
    }

    public static Drawable decodeBase64Drawable(Context context, String base64) {
        BitmapDrawable backgroundDrawable;

        ByteArrayInputStream bis = null;
        try {
            try {
                // Invalid Base64 makes decode throw, and the catch below then returns the
                // fallback_pixel drawable instead.
                byte[] backgroundImage = Base64.decode(base64, Base64.DEFAULT);
                bis = new ByteArrayInputStream(backgroundImage);
                backgroundDrawable = new BitmapDrawable(context.getResources(), bis);

            } catch (Exception e) {
                LogCat.stackTrace("EosViewUtils", e.getMessage(), e);
                // fallback in body
                backgroundDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.fallback_pixel);
            }
        } finally {
            // The stream is closed on both the success path and the fallback path.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogCat.e("EosViewUtils", e.getMessage());
                }
            }
        }
        return backgroundDrawable;
    }

    /**
     * Function to determine the ResID depending on the current theme set by
     * the configuration
     *
     * @param context
     * @return the integer value of the id
     */
    public static int getThemeResId(Context context) {
        // The active backend's theme name is looked up as a style in this app's package. If it is
        // missing, "ThemeDefault" is used, and if that is missing too, this throws.
        final String themeName = BackendRegistry.getActiveBackend().getAppTheme();
        final String txtTheme = ResourceUtils.getPackageName(context.getResources());
        int themeResId = context.getResources().getIdentifier(themeName, "style", txtTheme);
        if (themeResId == 0) {
            final String defaultName = ResourceUtils.getPackageName(context.getResources());
            themeResId = context.getResources().getIdentifier("ThemeDefault", "style", defaultName);
            if (themeResId == 0) {
                throw new RuntimeException("No machting Theme found. Even a default Theme is not available.");
            }
        }

        return themeResId;
    }

    /**
     * method to convert dp to raw pixel.
     *
     * @param dp
     * @return pixel size for the device (resistant to phone scaling).
     */
    public static int dpToPx(final int dp) {
        // Uses the system display density rather than a context's. Example: 3dp at density 1.5
        // gives 4.5, and the cast truncates it to 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Same as getThemeColor. */
    public static int getColorFromAttr(Context context, int attr) {
        return getThemeColor(context, attr);
    }
}
