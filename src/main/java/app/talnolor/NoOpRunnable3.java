package app.talnolor;

/** No Operation Runnable */
public final class NoOpRunnable3 implements Runnable {

    /**
     * Does nothing.
     */
    @Override
    public void run() {
        // ignore
    }
}
