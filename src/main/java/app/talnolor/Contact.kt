package app.talnolor

import android.graphics.Bitmap

/**
 * A contact of the device's address book as the location search uses it.
 */
class Contact(
    val id: Long,
    val name: String,
    /** The contact's postal address(es), if read. */
    val description: String? = null,
    /** The contact's photo, if read. */
    val image: Bitmap? = null
)
