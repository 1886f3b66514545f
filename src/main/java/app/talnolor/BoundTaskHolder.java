/*
 * Stub subclass that keeps the marker click listener it was built with as its key.
 */
package app.talnolor;

public final class BoundTaskHolder extends MarkerClickStub {
    public final GoogleMapWrapper.MarkerClickListener key;

    public BoundTaskHolder(GoogleMapWrapper.MarkerClickListener listener) {
        this.key = listener;
    }
}
