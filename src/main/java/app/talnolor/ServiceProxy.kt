package app.talnolor

import android.os.IBinder
import android.os.IInterface

/**
 * The local side of a remote service interface: the binder that carries calls and the interface
 * token (descriptor) every call parcel starts with.
 */
open class ServiceProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote
}
