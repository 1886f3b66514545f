package app.talnolor;

import android.content.Context;

import androidx.activity.result.ActivityResultCaller;

public interface IconPickerFactory {
    /**
     * Builds an IconPicker for the given context and result caller.
     */
    IconPicker create(Context context, ActivityResultCaller caller);
}
