/*
 * Combines a set of streaming cipher primitives into one. Encryption always uses the set's primary
 * primitive, while decryption hands the whole set to a decrypting input stream.
 */
package app.talnolor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public final class StreamingPrimitiveWrapper implements CipherStreams {
    public KeysetHandleSet<CipherStreams> primitiveSet;

    public StreamingPrimitiveWrapper(KeysetHandleSet<CipherStreams> primitives) throws GeneralSecurityException {
        // A set without a primary is rejected up front, because wrapOutput reads the primary on
        // every call.
        if (primitives.current == null) {
            throw new GeneralSecurityException("Missing primary primitive.");
        }
        this.primitiveSet = primitives;
    }

    @Override
    public final InputStream wrapInput(InputStream ciphertextSource, byte[] associatedData) {
        // The ciphertext source is not read here; decryption happens inside the returned stream.
        return new KeysetDecryptingInputStream(this.primitiveSet, ciphertextSource, associatedData);
    }

    @Override
    public final OutputStream wrapOutput(FileOutputStream ciphertextDestination, byte[] associatedData) throws IOException, GeneralSecurityException {
        return ((CipherStreams) this.primitiveSet.current.primitive).wrapOutput(ciphertextDestination, associatedData);
    }
}
