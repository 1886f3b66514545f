package app.talnolor;

/**
 * Callbacks for a view that can be shown, hidden, refreshed and cleared.
 */
public abstract interface HighlightableView {
	void onShow();
	void onHide();
	boolean isEnabled();
	void onRefresh();
	void onClear();
}
