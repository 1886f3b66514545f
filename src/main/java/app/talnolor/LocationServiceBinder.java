package app.talnolor;

import android.os.IInterface;

/**
 * Binder interface that reports a status code and a CertDataHolder service.
 */
public interface LocationServiceBinder extends IInterface
{
    int getStatus();

    CertDataHolder getService();
}
