/*
 * Formats an error message from the exception captured at construction. The Throwable passed to
 * invoke is ignored.
 */
package app.talnolor

import android.content.Context
import de.talnolor.utils.ErrorMessageFormatter

class ErrorTextLambda(
    val context: Context, val exception: Exception
) : Function1<Throwable, Any?> {
    override fun invoke(it: Throwable): Any? {
        return ErrorMessageFormatter.formatErrorForOutput(
            context, exception
        )
    }
}
