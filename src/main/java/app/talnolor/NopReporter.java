/*
 * A ReporterBase that ignores every error and message and gives its name as NOP. INSTANCE provides
 * one shared object.
 */
package app.talnolor;

public final class NopReporter extends ReporterBase {

    /**
     * A fixed value, so serialized instances stay compatible when the class is recompiled.
     */
    private static final long serialVersionUID = -517220405410904473L;
    public static final NopReporter INSTANCE = new NopReporter();

    @Override
    public void onError(String err) {
        // intentionally left blank
    }

    @Override
    public void onMessage(String msg) {
        // intentionally left blank
    }

    @Override
    public String getName() {
        return "NOP";
    }

}
