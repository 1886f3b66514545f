/*
 * Closed set of UI status values with two stateless singletons, Loading and Idle; the constructor
 * ignores its int argument.
 */
package app.talnolor;

public abstract class SealedStatus extends UiStateBase {
    public SealedStatus(int i) {
    }

    public static final class Loading extends SealedStatus {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(0);
        }
    }

    public static final class Idle extends SealedStatus {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(0);
        }
    }
}
