package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.NonNull;

/**
 * Exception that wraps a RemoteException to be unchecked.
 */
public final class RemoteCallException extends RuntimeException {
  /**
   * Lets remote failures pass through methods that cannot declare checked exceptions.
   */
  public RemoteCallException(@NonNull RemoteException cause) {
    super(cause);
  }
}
