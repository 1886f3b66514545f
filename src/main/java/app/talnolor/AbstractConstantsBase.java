/*
 * Abstract binder stub base wrapping no binder, with a NONE constant of zero.
 */
package app.talnolor;

public abstract class AbstractConstantsBase extends BinderStubBase implements BinderStubInterface {
    public static final int NONE;

    static {
        NONE = 0;
    }

    protected AbstractConstantsBase() {
        super(null);
    }
}
