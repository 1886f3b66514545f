package app.talnolor

/**
 * A suspending fetch whose result SharedRunner hands back.
 */
fun interface FetchCall {
    suspend operator fun invoke(): Any?
}
