/*
 * Runs one of two completion actions chosen by mode: 0 disposes target as a Disposer, and any
 * other value resumes it as a SuspendContinuation with UnitValue.INSTANCE.
 */
package app.talnolor;

public final class ResumeOrDisposeHandler extends CompletionHandlerNode {
    
    public final int mode;
    
    public final Object target;
    
    public ResumeOrDisposeHandler(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void onCompletion(Throwable cause) {
        // The cause is ignored; a target that does not match its mode fails with
        // ClassCastException.
        switch (mode) {
            case 0:
                ((Disposer) target).dispose();
                break;
            default:
                ((SuspendContinuation) target).resumeWith(UnitValue.INSTANCE);
                break;
        }
    }
    
    @Override
    public final Object invoke(Object p1) {
        // Both branches forward to onCompletion and return UnitValue.INSTANCE.
        switch (mode) {
            case 0:
                onCompletion((Throwable) p1);
                return UnitValue.INSTANCE;
            default:
                onCompletion((Throwable) p1);
                return UnitValue.INSTANCE;
        }
    }
    
}
