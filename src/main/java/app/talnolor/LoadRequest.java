package app.talnolor;

/**
 * A request to load further data of a journey or section, e.g. the data of one of its stops.
 */
public class LoadRequest {
    /** What the load runs in, normally the Android Context of the screen that asks. */
    public final Object context;

    public LoadRequest() {
        this(null);
    }

    public LoadRequest(Object context) {
        this.context = context;
    }
}
