package lib.app.navigation.screen;

import kotlin.jvm.functions.Function0;

/**
 * Runs the given function when a fragment transaction has been committed.
 */
public final class CommitCallback implements Runnable {

    public final Function0<?> function;

    public CommitCallback(Function0<?> function) {
        this.function = function;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
