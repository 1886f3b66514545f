package app.talnolor;

/**
 * Base class of the screens that are shown through the screen navigation.
 */
public class ScreenHolder extends TalnolorDialogFragment {
}
