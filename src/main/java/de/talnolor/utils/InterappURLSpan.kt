/*
 * A link span that opens URIs passing WebContentUtils.isUriValid inside WebViewActivity without
 * animation, logging a Webbug event when a tracking name is set. Other URIs fall back to the
 * superclass click, and the span can be rebuilt from a Parcel.
 */
package de.talnolor.utils

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import de.talnolor.app.WebViewActivity
import de.talnolor.tracking.Webbug

private class InterappURLSpan : TrackableURLSpan {
    constructor(url: String, trackingName: String? = null) : super(url, trackingName)
    constructor(src: Parcel) : super(src)

    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        if (WebContentUtils.isUriValid(widget.context, uri)) {
            trackingName?.let {
                Webbug.trackEvent(it)
            }

            widget.context.startActivity(
                Intent(widget.context, WebViewActivity::class.java).setData(uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            )
        } else {
            super.onClick(widget)
        }
    }

    companion object {
        /**
         * This must stay a JVM static field named CREATOR, because the Android framework looks it
         * up to rebuild the span through the Parcel constructor.
         */
        @JvmField
        var CREATOR: Parcelable.Creator<*> =
            object : Parcelable.Creator<Any> {
                override fun createFromParcel(source: Parcel) = InterappURLSpan(source)
                override fun newArray(size: Int) = arrayOfNulls<Any>(size)
            }
    }
}
