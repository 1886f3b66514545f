/*
 * Abstract base that passes null to the BinderStub constructor and exposes a zero flags constant.
 */
package app.talnolor;

public abstract class BaseComponent extends BinderStub implements BinderInterface {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BaseComponent() {
        super(null);
    }
}
