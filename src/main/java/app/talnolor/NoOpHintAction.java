package app.talnolor;

/** No Operation Runnable */
public final class NoOpHintAction implements Runnable {

    /**
     * Does nothing.
     */
    @Override
    public void run() {
        // ignore
    }
}
