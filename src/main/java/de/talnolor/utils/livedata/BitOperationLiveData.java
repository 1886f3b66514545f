package de.talnolor.utils.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Livedata, die Operationen wie "AND" und "OR" auf ihre Quellen anwendet.
 * Dabei sammelt also diese LiveData die Daten der übergebenen "sources" und
 * führt folgende Schritte aus:
 * <ul>
 * <li>Empfang eines neuen Wertes der Quelle n</li>
 * <li>Umwandeln des Wertes in ein Bit (true oder false, null wird zu false)</li>
 * <li>Speichern des Bits an Stelle n</li>
 * <li>Operation über alle Bits ausführen</li>
 * <li>neuen Wert kommunizieren</li>
 * </ul>
 */
public class BitOperationLiveData extends MediatorLiveData<Boolean> {

    public final BitOperator operator;
    public final boolean[] bits;

    @SafeVarargs
    public BitOperationLiveData(LiveData<Boolean>... sources) {
        this(new AndOperation(), sources);
    }

    @SafeVarargs
    public BitOperationLiveData(BitOperator operation, LiveData<Boolean>... sources) {
        operator = operation;
        // One slot per source, all starting false, so with AND the result stays false until every
        // source has emitted true.
        bits = new boolean[sources.length];
        for (int i = 0; i < sources.length; i++) {
            // The observer keeps its index so each source writes only its own slot; adding the
            // same LiveData twice throws in MediatorLiveData.
            addSource(sources[i], new AndObserver(i));
        }
    }

    public static class AndOperation implements BitOperator {
        @Override
        public boolean bitOperation(boolean[] bits) {
            // With no sources the array is empty and AND yields true.
            for (boolean bit : bits) {
                if (!bit) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class OrOperation implements BitOperator {
        @Override
        public boolean bitOperation(boolean[] bits) {
            // With no sources the array is empty and OR yields false.
            for (boolean bit : bits) {
                if (bit) {
                    return true;
                }
            }
            return false;
        }
    }

    public class AndObserver implements Observer<Boolean> {
        public int index;

        public AndObserver(int index) {
            this.index = index;
        }

        @Override
        public void onChanged(@Nullable Boolean value) {
            // A null value counts as false, so a source that emits null blocks AND and does not
            // satisfy OR.
            bits[index] = value != null ? value : false;
            // Recomputes over all slots on every change, so the result can repeat the previous
            // value and observers are still notified.
            setValue(operator.bitOperation(bits));
        }
    }

    public interface BitOperator {
        boolean bitOperation(boolean[] bits);
    }

}
