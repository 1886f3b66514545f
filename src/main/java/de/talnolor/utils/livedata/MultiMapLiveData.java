/*
 * Recomputes its value through one shared transform each time any source emits. The constructor
 * registers one TransformObserver per source, and each observer keeps a reference to its own
 * source. On a change, the observer passes that source to the transform, not the emitted value,
 * and publishes the result.
 */
package de.talnolor.utils.livedata;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * MediatorLiveData, die bei jeder Änderung einer Quelle ihren Wert mit der übergebenen Funktion neu berechnet.
 */
public class MultiMapLiveData<T> extends MediatorLiveData<T> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MultiMapLiveData(Function<LiveData, T> transform, LiveData... sources) {
        for (LiveData source : sources) {
            addSource(source, new TransformObserver(transform, source));
        }
    }

    public class TransformObserver implements Observer {

        public final Function<LiveData, T> transform;
        public final LiveData source;

        public TransformObserver(Function<LiveData, T> transform, LiveData source) {
            this.transform = transform;
            this.source = source;
        }

        @Override
        public void onChanged(@Nullable Object data) {
            // The emitted data is ignored. When several sources share one transform, the transform
            // receives whichever source fired and reads values from it.
            setValue(transform.apply(source));
        }
    }
}
