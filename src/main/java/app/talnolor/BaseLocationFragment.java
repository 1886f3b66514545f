package app.talnolor;

/**
 * Base of the screens around a location (location info, departures, station board, trip
 * overview...): a {@link TalnolorDialogFragment} these screens share.
 */
public class BaseLocationFragment extends TalnolorDialogFragment {
}
