package app.talnolor

import androidx.lifecycle.ViewModel

/**
 * The connection details screen's own view model (ConnectionDetailsScreen obtains it for its lifetime; the selection
 * it shows is in [ConnectionState.Selection], shared with the screen that opens it).
 */
class DetailsScreenViewModel : ViewModel()
