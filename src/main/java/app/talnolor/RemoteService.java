/*
 * Binder interface that delivers ProviderResult callbacks and supports disconnecting.
 */
package app.talnolor;

import android.os.IInterface;

/**
 * 远程接口：接收结果回调，并可断开连接。
 */
public interface RemoteService extends IInterface
{
    void registerCallback(ProviderResult result);

    void disconnect();
}
