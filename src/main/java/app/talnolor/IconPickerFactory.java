package app.talnolor;

import android.content.Context;

import androidx.activity.result.ActivityResultCaller;

public interface IconPickerFactory {
    /**
     * Builds a CandidateIcon for the given context and result caller.
     */
    CandidateIcon create(Context context, ActivityResultCaller caller);
}
