/*
 * Combines a keyset handle set of input type B into one primitive of type P, reports both class
 * types, and may fail with GeneralSecurityException.
 */
package app.talnolor;

import java.security.GeneralSecurityException;

public interface PrimitiveWrapper<B, P> {
    public Class<B> getInputClass();
    public P wrap(KeysetHandleSet<B> keysetHandleSet) throws GeneralSecurityException;
    public Class<P> getPrimitiveClass();

}
