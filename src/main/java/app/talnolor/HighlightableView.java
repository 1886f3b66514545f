package app.talnolor;

/**
 * A view that can take a dragged item: it is highlighted while an item is dragged and while the
 * item hovers over it, and reports whether it accepted the drop.
 */
public abstract interface HighlightableView {
	void onDragStarted();
	void onDragEnded();
	void onDragEntered();
	void onDragExited();
	boolean onDrop();
}
