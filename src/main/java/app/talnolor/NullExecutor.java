package app.talnolor;

import java.util.concurrent.Executor;

/**
 * Executor stub whose methods always throw a {@link NullPointerException}.
 */
public final class NullExecutor implements Executor {

	@Override
	public final void execute(Runnable command) {
		// throw null raises a NullPointerException for any command.
		throw null;
	}

	@Override
	public final String toString() {
		throw null;
	}
}
