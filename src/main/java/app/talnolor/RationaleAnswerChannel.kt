package app.talnolor

/**
 * The permission flow's answer channel ([PermissionRequestFlow]): the flow hands it to its rationale
 * handler (a [PayloadHandler]), which sends true once its rationale closes, and the flow then asks for
 * the permissions; false means the user left the rationale without being asked. The first answer
 * counts, later ones are dropped.
 */
class RationaleAnswerChannel(private val onAnswer: (Boolean) -> Unit) {
    private var answered = false

    fun send(ask: Boolean) {
        if (answered) return
        answered = true
        onAnswer(ask)
    }
}
