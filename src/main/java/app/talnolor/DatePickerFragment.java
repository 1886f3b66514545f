/*
 * Fragment that restores its theme resource, date selector and calendar constraints from saved
 * state, or from its arguments on first creation, and hands view creation to the selector through
 * an inflater themed with that resource. onSaveInstanceState writes the same three values back
 * under the same three keys that onCreate reads, so the key strings in both methods must stay in
 * step for state to survive recreation.
 */
package app.talnolor;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import com.google.android.material.datepicker.CalendarConstraints;

import java.util.Iterator;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class DatePickerFragment<S> extends PickerFragment<S> 
{
    @Nullable
    public DateSelector<S> dateSelector;
    @Nullable
    public CalendarConstraints calendarConstraints;
    @StyleRes
    public int themeResId;

    @Override
    public final void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        Bundle localBundle = bundle;
        // A null bundle means there is no saved state, so the fragment's arguments must carry all
        // three keys when it is first created.
        if (localBundle == null)
        {
            localBundle = getArguments();
        }
        themeResId = localBundle.getInt("THEME_RES_ID_KEY");
        dateSelector = (DateSelector) localBundle.getParcelable("DATE_SELECTOR_KEY");
        calendarConstraints = (CalendarConstraints)localBundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @NonNull
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle)
    {
        // The selector builds its view with the inflater themed by THEME_RES_ID_KEY.
        LayoutInflater themedInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        DateSelector<S> dateSelector = this.dateSelector;
        
        new ValueHandler<S>() {

            @Override
            public final void onSelectionChanged(S obj)
            {
                ValueHandler valuehandler;
                // Forwards each selection to every listener registered on the fragment, one after
                // another in iteration order.
                for (Iterator iterator = DatePickerFragment.this.listeners.iterator(); iterator.hasNext(); valuehandler.onSelectionChanged(obj))
                    valuehandler = (ValueHandler)iterator.next();
            }
    
        };
        // Relies on onCreate having already filled dateSelector from the bundle or arguments; the
        // selector, not this fragment, builds the returned view.
        return dateSelector.createView(themedInflater);

    }

    public final void onSaveInstanceState(@NonNull Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt("THEME_RES_ID_KEY", themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", dateSelector);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints);
    }
}
