package app.talnolor;

/**
 * Abstract binder stub implementing {@link IFlagService}.
 */
public abstract class FlagServiceStub extends BinderStub implements IFlagService {

    /**
     * Default flag value, zero, meaning no flags are set.
     */
    public static final int DEFAULT_FLAGS = 0;

    protected FlagServiceStub() {
        // Passes null to the base stub; no descriptor or binder is supplied here.
        super(null);
    }
}
