package app.talnolor;

/**
 * Base class of the screens that are shown through the screen navigation.
 */
public class ScreenHolder extends TalnolorDialogFragment {

    /**
     * Set by screens that want the toolbar's up arrow while they are shown.
     */
    public boolean showsUpButton;

    /**
     * Set by screens that want their title shown in the toolbar while they are shown.
     */
    public boolean showsTitle;

    /**
     * The screen navigation of the activity this screen is shown in (the form the screens' code reads as
     * viewNavigation).
     */
    public ViewNavigation getViewNavigation() {
        return FragmentUtils.getNavigation(this);
    }
}
