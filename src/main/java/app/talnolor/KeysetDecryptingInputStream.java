/*
 * Decrypts a ciphertext stream by trying each registered cipher-stream entry until one yields
 * data. The first non-empty read wraps the marked ciphertext with an entry; on failure it resets
 * to the mark and tries the next entry. The first entry that succeeds serves every later read. The
 * search runs only once, and all methods that touch this state are synchronised on the instance.
 */
package app.talnolor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.annotation.concurrent.GuardedBy;

public final class KeysetDecryptingInputStream extends InputStream {
    /**
     * Set before the first search; while decryptedStream is still null afterwards, it means every
     * entry has already failed.
     */
    @GuardedBy("this") public boolean attempted = false;
    public byte[] associatedData;
    @GuardedBy("this") public InputStream ciphertextStream;
    @GuardedBy("this") public InputStream decryptedStream = null;
    public KeysetHandleSet<CipherStreams> keysetSet;

    public KeysetDecryptingInputStream(
            KeysetHandleSet<CipherStreams> keysetSet,
            InputStream ciphertextStream,
            byte[] associatedData) {
        this.keysetSet = keysetSet;
        // Rewinding between attempts needs mark/reset, so a stream without mark support is wrapped
        // in a BufferedInputStream.
        if (ciphertextStream.markSupported()) {
            this.ciphertextStream = ciphertextStream;
        } else {
            this.ciphertextStream = new BufferedInputStream(ciphertextStream);
        }
        // Sets the mark to "infinity" so that we can use mark/reset for trying multiple keys.
        this.ciphertextStream.mark(Integer.MAX_VALUE);

        // Defensive copy of the associated data.
        this.associatedData = associatedData.clone();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @GuardedBy("this")
    @Override
    public synchronized int available() throws IOException {
        if (decryptedStream == null) {
            // Before an entry has succeeded nothing has been decrypted, so this returns 0 instead
            // of starting the search.
            return 0;
        }
        return decryptedStream.available();
    }

    @GuardedBy("this")
    @Override
    public synchronized void close() throws IOException {
        ciphertextStream.close();
    }

    @GuardedBy("this")
    @Override
    public synchronized int read() throws IOException {
        byte[] buffer = new byte[1];
        int count = read(buffer);
        if (count == 1) {
            byte b = buffer[0];
            // Convert the byte to an "unsigned byte, stored in an int".
            return ((int) b) & 0xFF;
        }
        return -1;
    }

    @GuardedBy("this")
    @Override
    public synchronized int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    @GuardedBy("this")
    @Override
    public synchronized int read(byte[] dest, int off, int len) throws IOException {
        // A zero-length request returns before the search, so it neither sets attempted nor
        // consumes ciphertext.
        if (len == 0) {
            return 0;
        }

        if (decryptedStream != null) {
            // Already found the correct key.
            return decryptedStream.read(dest, off, len);
        }

        if (attempted) {
            // We've already tried and failed, avoid retrying all keys over and over again.
            throw new IOException("No matching key found for the ciphertext in the stream.");
        }
        attempted = true;

        for (KeysetHandleSet.RegistryEntry<CipherStreams> entry :
                keysetSet.lookup(ByteArrays.EMPTY)) {
            InputStream is = null;
            try {
                is = entry.value.wrapInput(ciphertextStream, associatedData);
                int result = is.read(dest, off, len);
                // A wrapper that returns 0 bytes counts as a failure and leads to a reset and the
                // next entry.
                if (result == 0) {
                    throw new IOException("Could not read bytes from the ciphertext stream");
                }
                decryptedStream = is;
                // Once an entry works no further rewinding is needed, so lowering the read limit
                // lets the buffer drop bytes it already holds.
                ciphertextStream.mark(0);  // Not keeping buffers around unnecessarily.
                return result;
            } catch (IOException | GeneralSecurityException e) {
                // Rewinds to the constructor's mark so the next entry starts at the first
                // ciphertext byte; the exception from the failed entry is discarded.
                ciphertextStream.reset();
            }
        }
        throw new IOException("No matching key found for the ciphertext in the stream.");
    }
}
