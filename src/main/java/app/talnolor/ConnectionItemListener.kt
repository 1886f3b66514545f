package app.talnolor

/**
 * The row listener of the kids trip list (ConnectionSimpleAdapter.itemListener): the screen that
 * lists the trips, from which ConnectionClickListener opens a trip's details.
 */
class ConnectionItemListener(val target: TalnolorDialogFragment) : ConnectionSimpleAdapter.ConnectionItemListener
