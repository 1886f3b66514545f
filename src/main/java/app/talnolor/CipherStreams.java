/*
 * Declares a pair of key-based stream wrappers: one around any InputStream, the other around a
 * FileOutputStream only; both may fail with IOException or GeneralSecurityException.
 */
package app.talnolor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public interface CipherStreams {
    
    InputStream wrapInput(InputStream stream, byte[] key) throws IOException, GeneralSecurityException;
    
    OutputStream wrapOutput(FileOutputStream stream, byte[] key) throws IOException, GeneralSecurityException;
    
}
