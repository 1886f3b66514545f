/*
 * Inflates the connection detail layout into a header stub and shows the given connection and its
 * request parameters in the contained ConnectionView, with the content background colour and a
 * high elevation.
 */
package app.talnolor

import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import de.talnolor.android.R
import de.talnolor.ui.view.ConnectionView

class ConnectionDetailHeader(private val connection: Connection, private val connectionState: ConnectionRequestParams) : TariffHeaderAdapter() {

    override fun inflateHeader(headerStub: ViewStub) {
        headerStub.setLayoutResource(R.layout.haf_view_connection_detail_head)
        // The layout resource must be set before inflate. If the inflated layout has no view with
        // this id, no styling or connection is applied.
        headerStub.inflate().findViewById<ConnectionView>(de.talnolor.spf.R.id.connection_detail_head)?.let { connectionView ->
            connectionView.setBackgroundColor(
                    ContextCompat.getColor(connectionView.context, de.talnolor.spf.R.color.haf_background_content))
            ViewCompat.setElevation(connectionView,
                    connectionView.context.resources.getDimension(de.talnolor.spf.R.dimen.haf_material_elevation_high))

            connectionView.setConnection(connectionState, connection)
        }
    }
}
