package app.talnolor;

/**
 * The state of an ObservableViewModel.
 */
public class ViewModelState {
}
