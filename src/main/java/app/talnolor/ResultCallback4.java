/*
 * Android IInterface callback reporting a required status with optional details.
 */
package app.talnolor;

import android.os.IInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback4 extends IInterface {
	void notifyResult(@NonNull CallbackStatus result, @Nullable CallbackDetails details);
}
