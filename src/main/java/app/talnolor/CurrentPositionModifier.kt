/*
 * Callback that, when invoked, replaces the request parameters' start location with the current
 * position built from the held Context.
 */
package app.talnolor

import android.content.Context
import de.talnolor.utils.LocationUtils

class CurrentPositionModifier(val context: Context) : Function1<ConnectionRequestParams, Unit> {
    override fun invoke(requestParams: ConnectionRequestParams) {
        requestParams.startLocation = LocationUtils.createCurrentPosition(context)
    }
}
