package app.talnolor

import android.app.Application

/**
 * The overview's view model with the connection groups of the online configuration (argument
 * de.talnolor.planner.overview.enable_groups).
 */
class GroupedConnectionOverviewViewModel(application: Application) : ConnectionOverviewViewModel(application, false)
