package app.talnolor

import android.app.Application

/**
 * The overview's view model with one search, from the data source of the configured search method.
 */
class SimpleConnectionOverviewViewModel(application: Application) : ConnectionOverviewViewModel(application, true)
