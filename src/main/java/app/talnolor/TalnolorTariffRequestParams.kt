/*
 * Parcelable form of a tariff request's origin, destination, date and context. writeToParcel and
 * createFromParcel must handle the four fields in the same order, because the parcel holds no
 * field names.
 */
package app.talnolor

import android.os.Parcel
import android.os.Parcelable
import de.talnolor.data.Location

data class TalnolorTariffRequestParams(
    val origin: Location?,
    val destination: Location?,
    val date: CalendarDate?,
    var tariffContext: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(origin?.serialize())
        dest.writeString(destination?.serialize())
        // A null date is written as -1. On reading, only values of zero or more become a date, so
        // a null date comes back as null.
        dest.writeLong(date?.timeInMillis ?: -1L)
        dest.writeString(tariffContext)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TalnolorTariffRequestParams> {

            override fun createFromParcel(parcel: Parcel): TalnolorTariffRequestParams {
                return TalnolorTariffRequestParams(
                    Location.deserialize(parcel.readString()),
                    Location.deserialize(parcel.readString()),
                    // -1 marks a missing date
                    parcel.readLong().let { if (it > -1) CalendarDate(it) else null },
                    parcel.readString()
                )
            }

            // Returns an array of size null slots for the framework to fill.
            override fun newArray(size: Int): Array<TalnolorTariffRequestParams?> = arrayOfNulls(size)
        }
    }
}
