package app.talnolor;

public final class ProviderFunction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object source;

    public ProviderFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // lacks EventDetailsFragment.MARKER, ViewNavigation.Destination.EventDestination (another version's, in no file)
                // EventDetailsFragment fragment = (EventDetailsFragment) this.source;
                // // Reading the static field makes sure the class is initialized.
                // int marker = EventDetailsFragment.MARKER;
                // return new ViewNavigation.Destination.EventDestination(fragment);
                return null;
            }
            default:
                return ((StationBoardQuery) ((DataProvider) source).get());
        }
    }

}
