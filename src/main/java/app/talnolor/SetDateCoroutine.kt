/*
 * Loads event details for one date by handing loadForDate to the view model's runner.
 */
package app.talnolor

class SetDateCoroutine(
        private val viewModel: EventDetailsViewModel,
        private val date: CalendarDate,
) {
    suspend operator fun invoke() {
        viewModel.run {
            runner.cancelPreviousThenRun {
                loadForDate(this@SetDateCoroutine.date)
            }
        }
    }
}
