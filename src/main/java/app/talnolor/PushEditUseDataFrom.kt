package app.talnolor

/**
 * Loads one push abo by id and hands it to the edit view model.
 */
internal class PushEditUseDataFrom(
    private val aboId: String,
    private val target: PushEditViewModel
) {

    suspend fun useDataFrom() {
        // The repository block runs on a background dispatcher.
        withPushRepository {
            val abo = getAbo(aboId)
            // A missing abo leaves the view model untouched.
            if (abo != null) {
                target.showAbo(abo, false)
            }
        }
    }
}
