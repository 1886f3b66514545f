package app.talnolor

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import de.talnolor.utils.AppUtils

/**
 * Opens the dialer with phoneNumber as a tel: number; the user still places the call.
 */
class BookingLinkSpan(private val screen: EmobilContext, private val phoneNumber: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        // When this check fails, the click does nothing.
        if (AppUtils.isSMSAvailable(screen.context)) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            // NEW_TASK is needed because screen.context may not be an Activity.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            screen.context.startActivity(intent)
        }
    }
}
