package app.talnolor;

public class TalnolorRuntimeException extends RuntimeException {
    /**
     * A fixed serial number keeps serialized forms compatible as long as it stays unchanged.
     */
    public static final long	serialVersionUID = -4086729973971783390L;

    /**
     * erstelle eine neue instanz der exception
     *
     * @param reason fehlermeldung
     */
    public TalnolorRuntimeException(String reason) {
        // Exception with a message and no cause.
        super(reason);
    }

    /**
     * @param e die Exception, die diese Exception verursacht hat
     */
    public TalnolorRuntimeException(Exception e) {
        // Wraps the given cause; the message is taken from that cause.
        super(e);
    }

    /**
     * erzeuge eine neue instanz der exception
     * 
     * @param message fehlermeldung
     * @param e ursache
     */
    public TalnolorRuntimeException(String message, Throwable e) {
        super(message, e);
    }
}
