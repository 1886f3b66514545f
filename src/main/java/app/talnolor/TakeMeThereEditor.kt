package app.talnolor

import android.graphics.Bitmap

/** The editor of a take-me-there location, as the icon picker reports to it. */
interface TakeMeThereEditor {

    /** A change of the edited location: its [name], [iconKey] or [picture]; [flags] name the changed parts. */
    class Change(val name: String?, val iconKey: String?, val picture: Bitmap?, val flags: Int)

    interface Callback {
        fun onChange(change: Change)
        fun onDone()
    }
}
