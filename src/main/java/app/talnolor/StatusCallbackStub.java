/*
 * Binder stub for the status-callback interface, whose descriptor it passes to StubBase.
 * Transaction code 1 reads a Status parcel, checks that no data is left and reports success; any
 * other code returns false.
 */
package app.talnolor;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Stub für das Binder-Interface IStatusCallback.
 */
public abstract class StatusCallbackStub extends StubBase {
   public StatusCallbackStub() {
      super("com.google.android.gms.common.api.internal.IStatusCallback");
   }

   @Override
   public final boolean onTransact(int code, @NonNull Parcel data, @NonNull Parcel reply) {
      if (code == 1) {
         // Der Status wird gelesen, aber nicht weiter ausgewertet
         Status status = (Status) ParcelHelper.readTypedObject(data, Status.CREATOR);
         ParcelHelper.enforceNoDataAvail(data);
         return true;
      } else {
         return false;
      }
   }
}
