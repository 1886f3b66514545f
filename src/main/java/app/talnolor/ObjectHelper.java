/*
 * Null-safe equality check plus a builder that collects "name=value" strings in insertion order
 * and renders them as SimpleName{a=1, b=2}.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

public final class ObjectHelper {
    public static boolean equal(@Nullable Object obj, @Nullable Object obj2) {
        // Two nulls are equal through ==. A null first argument with a non-null second gives
        // false. Otherwise the result is the first argument's equals.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static final class ToStringHelper {
        public final Object instance;
        public final ArrayList props;

        public ToStringHelper(Object obj) {
            // Preconditions.checkNotNull throws NullPointerException for a null instance, so
            // toString can always read its class name.
            Preconditions.checkNotNull(obj);
            this.instance = obj;
            this.props = new ArrayList<>();
        }

        @NonNull
        @CanIgnoreReturnValue
        public final void addProperty(@Nullable Object obj, @NonNull String str) {
            // The value comes first and the name second; a null value renders as "null", for
            // example "id=null".
            this.props.add(str + "=" + obj);
        }

        @Override
        @NonNull
        public final String toString() {
            StringBuilder append = new StringBuilder(100).append(this.instance.getClass().getSimpleName()).append('{');
            for (int i = 0; i < this.props.size(); i++) {
                append.append((String) this.props.get(i));
                // The separator goes only between entries: ["a=1", "b=2"] gives "Foo{a=1, b=2}",
                // and no properties give "Foo{}".
                if (i < this.props.size() - 1) {
                    append.append(", ");
                }
            }
            return append.append('}').toString();
        }
    }
}
