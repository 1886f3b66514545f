package app.talnolor;

/**
 * Holds one tab's tag, title, icon and screen.
 */
public final class TabItem {
    public final String tag;
    public final int iconRes;
    public final int titleRes;
    public final TalnolorDialogFragment talnolorView;

    /**
     * The tag names the tab; the two resources are its title and its icon.
     */
    public TabItem(String tag, final int titleRes, int iconRes, TalnolorDialogFragment screenHolder) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.talnolorView = screenHolder;
    }

    public TabItem() {
        // Always throws a NullPointerException, so this constructor can never produce an instance.
        throw null;
    }
}
