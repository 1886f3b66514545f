package app.talnolor

import android.os.Parcelable

/**
 * A request that is sent to a remote service written into a parcel.
 */
interface ParcelableRequest : Parcelable
