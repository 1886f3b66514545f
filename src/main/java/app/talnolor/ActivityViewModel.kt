package app.talnolor

/** The push centre's view model scoped to its activity, as its subscription list names it. */
typealias ActivityViewModel = PushSharedViewModel
