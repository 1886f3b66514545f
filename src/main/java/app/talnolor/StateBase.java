package app.talnolor;

/**
 * Base of the UI state objects of {@link UiState}.
 */
public abstract class StateBase {
}
