package app.talnolor

/**
 * Marks a flyout provider whose panel can't be dragged: the flyout shows no drag handle for it and
 * turns dragging off while it is shown.
 */
interface NonDraggableFlyoutProvider
