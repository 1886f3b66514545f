/*
 * Opens the system permission settings for this app, using the presenter's context, when invoked
 * as a no-argument function.
 */
package app.talnolor

import de.talnolor.utils.AppUtils

class OpenPermissionSettingsAction(val connectionRequestPresenter: ConnectionRequestPresenter) :
        Function0<Unit> {

    override operator fun invoke() {
        AppUtils.openSystemPermissionSettingsForApp(connectionRequestPresenter.context)
    }
}
