/*
 * Concrete subclass of BasePlaceholderFragment that adds nothing of its own.
 */
package app.talnolor;

public class PlaceholderFragment extends BasePlaceholderFragment {
}
