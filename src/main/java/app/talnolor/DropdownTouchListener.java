/*
 * Handles each finger lift on the dropdown view. It passes the view to the input box's static d
 * method and then records the time of that lift in the box's n field. Before calling d, it clears
 * the box's l flag, unless the previous recorded lift happened within 300 ms. After d returns, it
 * always sets l back to true. This gives later touches both the flag and the timestamp.
 */
package app.talnolor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.b;

public final class DropdownTouchListener
    implements android.view.View.OnTouchListener
{
    public final AutoCompleteTextView dropdownView;
    public final b textInputBox;

    public DropdownTouchListener(b inputBox, AutoCompleteTextView autocompletetextview)
    {
        textInputBox = inputBox;
        dropdownView = autocompletetextview;
    }

    @Override
    public final boolean onTouch(@androidx.annotation.NonNull View view, @androidx.annotation.NonNull MotionEvent motionevent)
    {
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            boolean flag = true;
            // This is the milliseconds elapsed since the last recorded lift. For example, a stamp
            // of 1000 and a current time of 1200 give 200, which is inside the window, so l is
            // left as it was. A negative result, such as after a clock change, falls outside the
            // window, so l is cleared.
            long l = System.currentTimeMillis() - textInputBox.n;
            // a touch within 300 ms of the last one keeps the current state
            if (l >= 0L && l <= 300L)
            {
                flag = false;
            }
            if (flag)
            {
                textInputBox.l = false;
            }
            b.d(textInputBox, dropdownView);
            textInputBox.l = true;
            textInputBox.n = System.currentTimeMillis();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
