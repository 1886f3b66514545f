/*
 * ContextCompat subclass that only adds DEFAULT_FLAGS, which is always zero.
 */
package app.talnolor;

import androidx.core.content.ContextCompat;

public final class ContextUtils extends ContextCompat {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

}
