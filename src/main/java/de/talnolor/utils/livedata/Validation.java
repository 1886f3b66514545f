/*
 * Builds Boolean validators by mapping a source LiveData through Transformations.map. Each result
 * is recomputed whenever the source emits. Each validator maps a null input to false rather than
 * failing.
 */
package de.talnolor.utils.livedata;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

public class Validation {

    @NonNull
    public static <T> LiveData<Boolean> equalTo(@NonNull LiveData<T> source, @NonNull final T expected) {
        return Transformations.map(source, new Function<T, Boolean>() {
            @Override
            public Boolean apply(T input) {
                // Calling equals on expected rather than on input lets a null input yield false.
                // For that reason expected itself must not be null.
                return expected.equals(input);
            }
        }::apply);
    }

    @NonNull
    public static LiveData<Boolean> isEmail(LiveData<String> source) {
        return Transformations.map(source, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String input) {
                return input != null && input.matches(".+@.+\\..{2,}");
            }
        }::apply);
    }

    @NonNull
    public static LiveData<Boolean> notEmpty(@NonNull LiveData<String> source) {
        return Transformations.map(source, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String input) {
                // TextUtils.isEmpty treats both null and "" as empty, so both map to false.
                return !TextUtils.isEmpty(input);
            }
        }::apply);
    }

}
