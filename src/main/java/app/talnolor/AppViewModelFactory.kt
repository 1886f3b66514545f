/*
 * Configures DetailsScreenBuilder with the application and a fixed true flag.
 */
package app.talnolor

import android.app.Application

class AppViewModelFactory(application: Application) : DetailsScreenBuilder(application, true)
