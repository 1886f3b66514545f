package app.talnolor

/**
 * Erzeugt eine Exception die auf einen Fehler mit dem Content-Type
 * hinweisen kann.
 */
open class ContentTypeException : Exception {

    constructor(value: String) : super("Bad Content-Type format: $value")
    /**
     * The error code is not stored, and no cause is attached.
     */
    constructor(message: String, errorCode: Int) : super(message, null)
    /**
     * Wraps the cause under a fixed message.
     */
    constructor(e: Throwable) : super("Illegal input", e)
}
