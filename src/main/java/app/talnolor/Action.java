package app.talnolor;

/**
 * Represents some run-able code
 */
public interface Action {

    /**
     * Executes the code
     */
    void execute();
}
