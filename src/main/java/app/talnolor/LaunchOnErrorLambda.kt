/*
 * Each invocation launches an ErrorReportTask for the held dialog on the IO dispatcher.
 */
package app.talnolor

class LaunchOnErrorLambda(
    private val dialog: DialogHolder
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        val scope = AppScope
        KotlinUtils.launchIn(
            DispatcherProvider.io(),
            ErrorReportTask(dialog, null)
        )
    }
}
