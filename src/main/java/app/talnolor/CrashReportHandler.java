/*
 * Uncaught exception handler that, when the active backend has crash logging enabled, saves the
 * exception as a GELF error entry to the database. The save runs on a second thread that the
 * crashing thread joins for up to ten seconds. ErrorMessageException instances are not logged.
 */
package app.talnolor;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.peer.LogMessagePeer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * This class handles uncaught exceptions and logs them to a database.
 */
public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	public Context context;

	public CrashReportHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable exception) {

		// With crash logging disabled, the handler returns without recording anything.
		if (BackendRegistry.getActiveBackend().isCrashLoggingEnabled() == false) {
			return;
		}

		try {

			// The save runs on its own thread, so the join timeout below bounds how long the
			// crashing thread waits for a slow database write.
			Thread thread2 = new Thread(new Runnable() {
				@Override
				public void run() {

					String logMessage;
					String title;
					LogEntry entry;

					if (!(exception instanceof ErrorMessageException)) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						// Writing the trace into a StringWriter turns the full stack trace, causes
						// included, into text for the log message.
						exception.printStackTrace(pw);

						logMessage = "" + "Exception: " + sw.toString();
						title = exception.getClass().getSimpleName() + ": " + exception.getMessage();
						entry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_ERROR, title, context);
						entry.setDateFormatted(new Date());
						entry.setMessage(logMessage);

						final LogMessagePeer logMessagePeer =
								new LogMessagePeer(DatabaseProvider.getInstance(context));
						logMessagePeer.save(entry);
					}
				}
			});

			thread2.start();
			// Allow up to ten seconds to insert data to database
			thread2.join(10000);
		} catch (final Exception ex) {
			// Failures from starting or joining the thread, such as an interrupt, are only printed
			// and do not propagate.
			ex.printStackTrace();
		}

	}
}
