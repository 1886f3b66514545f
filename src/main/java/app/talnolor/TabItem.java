package app.talnolor;

/**
 * Holds one tab's tag, title (requestCode), icon (flags) and screen.
 */
public final class TabItem {
    public final String tag;
    public final int flags;
    public final int requestCode;
    public final ScreenHolder fragment;

    /**
     * The second argument is stored as requestCode and the third as flags.
     */
    public TabItem(String title, final int i, int i2, ScreenHolder screenHolder) {
        this.tag = title;
        this.requestCode = i;
        this.flags = i2;
        this.fragment = screenHolder;
    }

    public TabItem() {
        // Always throws a NullPointerException, so this constructor can never produce an instance.
        throw null;
    }
}
