package app.talnolor;

/**
 * Holds one tab's title, flags, request code and screen.
 */
public final class TabItem {
    public final String tag;
    public final int iconRes;
    public final int titleRes;
    public final TalnolorDialogFragment talnolorView;

    /**
     * The second argument is stored as requestCode and the third as flags.
     */
    public TabItem(String title, final int i, int i2, TalnolorDialogFragment screenHolder) {
        this.tag = title;
        this.titleRes = i;
        this.iconRes = i2;
        this.talnolorView = screenHolder;
    }

    public TabItem() {
        // Always throws a NullPointerException, so this constructor can never produce an instance.
        throw null;
    }
}
