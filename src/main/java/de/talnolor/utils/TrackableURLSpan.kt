package de.talnolor.utils

import android.os.Parcel
import android.text.style.URLSpan
import android.view.View
import de.talnolor.tracking.Webbug

/**
 * A link in a text that records a tracking event under [trackingName] (when given) before it is
 * opened. The tracking name travels with the span through parcels.
 */
open class TrackableURLSpan : URLSpan {
    val trackingName: String?

    constructor(url: String, trackingName: String? = null) : super(url) {
        this.trackingName = trackingName
    }

    constructor(src: Parcel) : super(src) {
        trackingName = src.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(trackingName)
    }

    override fun onClick(widget: View) {
        trackingName?.let { Webbug.trackEvent(it) }
        super.onClick(widget)
    }
}
