/*
 * An interface for objects that expose a qc0 value and an initialized flag.
 */
package app.talnolor;

public abstract interface StateHolder {
    public abstract qc0 getStateInfo();

    public abstract boolean isInitialized();
}
