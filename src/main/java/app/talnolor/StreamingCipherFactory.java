/*
 * Base for segmented streaming encryption. Subclasses supply the header and segment sizes, the
 * first segment offset, the ciphertext overhead, the HKDF algorithm and a SegmentDecrypter for
 * given associated data. The final wrap methods pass this factory and that data to
 * SegmentInputStream or SegmentOutputStream.
 */
package app.talnolor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public abstract class StreamingCipherFactory implements CipherStreams {
    public abstract int getHeaderSize();

    public abstract int getSegmentSize();

    public abstract int getFirstSegmentOffset();

    public abstract int getCiphertextOverhead();

    public abstract SegmentDecrypter createDecrypter(byte[] aad)
            throws GeneralSecurityException;

    public abstract HkdfAlgorithm getHkdfAlgorithm();

    @Override
    public final InputStream wrapInput(InputStream stream, byte[] aad) {
        return new SegmentInputStream(
                this, stream, aad);
    }

    @Override
    public final OutputStream wrapOutput(FileOutputStream stream, byte[] aad)
            throws IOException, GeneralSecurityException {
        // Creating the output wrapper may throw IOException or GeneralSecurityException, which
        // pass to the caller; the input wrapper declares neither.
        SegmentOutputStream outputStream =
                new SegmentOutputStream(this, stream, aad);
        return outputStream;
    }
}
