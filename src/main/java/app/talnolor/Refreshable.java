/*
 * Contract for views that can redraw their content on request; RepaintTask calls refresh on each
 * such view.
 */
package app.talnolor;

public interface Refreshable {
	void refresh();
}
