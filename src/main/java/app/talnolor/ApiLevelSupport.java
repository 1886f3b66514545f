/*
 * Picks a RandomSource by Android API level. SdkIntHolder reads Build.VERSION.SDK_INT by
 * reflection once, on first access, and keeps null when reading fails or the value isn't positive.
 */
package app.talnolor;

import androidx.annotation.Nullable;

public class ApiLevelSupport extends SafeThrowableReporter {

    public static final class SdkIntHolder {

        @Nullable
        public static final Integer sdkInt;

        static {
            Integer v;
            try {
                v = (Integer) Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT").get(null);
            } catch (Throwable ignored) {
                v = null;
            }
            // Only positive API levels are accepted
            sdkInt = v != null && v > 0 ? v : null;
        }
    }

    @Override
    public final RandomSource createRandomSource() {
        // An unknown level or 34 and up gives ThreadLocalRandomSource; for example, 33 gives
        // FallbackRandomSource.
        boolean predicate = SdkIntHolder.sdkInt == null || SdkIntHolder.sdkInt >= 34;
        return predicate ? new ThreadLocalRandomSource() : new FallbackRandomSource();
    }
}
