/*
 * Declares a single operation that runs a cipher over a byte array in a mode chosen by the caller,
 * behind an immutable interface.
 */
package app.talnolor;

import com.google.errorprone.annotations.Immutable;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@Immutable
public interface KeyedCipher {
  /**
   * The declared checked exceptions are JCA cipher errors, so implementations can pass them
   * straight through.
   */
  public byte[] process(int mode, byte[] data)
      throws InvalidAlgorithmParameterException,
          InvalidKeyException,
          NoSuchAlgorithmException,
          BadPaddingException,
          IllegalBlockSizeException,
          NoSuchPaddingException;
}
