/*
 * Models a list screen as one of four states (content, empty, error or loading), each a final
 * subclass of UiStateBase with a shared INSTANCE.
 */
package app.talnolor;

public abstract class ListState extends UiStateBase {

    /**
     * The int argument is neither stored nor passed on; every subclass passes 0.
     */
    public ListState(int i) {
    }

    public static final class ContentState extends ListState {
        public static final ContentState INSTANCE = new ContentState();

        public ContentState() {
            super(0);
        }
    }

    public static final class EmptyState extends ListState {
        public static final EmptyState INSTANCE = new EmptyState();

        public EmptyState() {
            super(0);
        }
    }

    public static final class ErrorState extends ListState {
        public static final ErrorState INSTANCE = new ErrorState();

        public ErrorState() {
            super(0);
        }
    }

    public static final class LoadingState extends ListState {
        public static final LoadingState INSTANCE = new LoadingState();

        public LoadingState() {
            super(0);
        }
    }
}
