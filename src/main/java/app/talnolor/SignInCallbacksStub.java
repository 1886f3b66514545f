/*
 * Dispatches incoming Binder calls for the name
 * com.google.android.gms.signin.internal.ISignInCallbacks. Each handled code reads its parcelable
 * arguments in a fixed order and then finishes the parcel. Only code 8 acts on what it reads, by
 * posting a ResultRunnable to the handler of this object as a SignInCallbackHandler. Handled codes
 * write no exception to the reply and return true.
 */
package app.talnolor;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends StubBase {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i == 3) {
            // Arguments must be read in the order they were written, so code 3 reads a
            // ConnectionResult and then an ApiStatusResult.
            ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.read(parcel, ConnectionResult.CREATOR);
            ApiStatusResult apiStatusResult = (ApiStatusResult) ParcelHelper.read(parcel, ApiStatusResult.CREATOR);
            ParcelHelper.finish(parcel);
        } else if (i == 4) {
            Status status = (Status) ParcelHelper.read(parcel, Status.CREATOR);
            ParcelHelper.finish(parcel);
        } else if (i == 6) {
            Status status2 = (Status) ParcelHelper.read(parcel, Status.CREATOR);
            ParcelHelper.finish(parcel);
        } else if (i == 7) {
            Status status3 = (Status) ParcelHelper.read(parcel, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelHelper.read(parcel, GoogleSignInAccount.CREATOR);
            ParcelHelper.finish(parcel);
        } else if (i == 8) {
            ParcelableResult parcelableResult = (ParcelableResult) ParcelHelper.read(parcel, ParcelableResult.CREATOR);
            ParcelHelper.finish(parcel);
            // The cast means only a SignInCallbackHandler can receive code 8.
            SignInCallbackHandler signInCallbackHandler = (SignInCallbackHandler) this;
            // Posting moves the handling onto the handler's thread instead of the Binder thread.
            signInCallbackHandler.handler.post(new ResultRunnable(1, signInCallbackHandler, parcelableResult));
        } else if (i != 9) {
            return false;
        } else {
            SignInResponse signInResponse = (SignInResponse) ParcelHelper.read(parcel, SignInResponse.CREATOR);
            ParcelHelper.finish(parcel);
        }
        parcel2.writeNoException();
        return true;
    }
}
