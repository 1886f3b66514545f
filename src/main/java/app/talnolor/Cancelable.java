/*
 * Binder interface that offers a single cancel operation.
 */
package app.talnolor;

import android.os.IInterface;

public interface Cancelable extends IInterface {
    void cancel();
}
