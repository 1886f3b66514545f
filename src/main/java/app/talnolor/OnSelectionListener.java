/*
 * A callback for when a DeepLinkHandler item is selected and for when the selection is cleared.
 */
package app.talnolor;

public interface OnSelectionListener
{
    public abstract void onItemSelected(DeepLinkHandler deepLink);

    public abstract void onSelectionCleared();
}
