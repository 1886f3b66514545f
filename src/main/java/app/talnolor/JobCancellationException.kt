package app.talnolor

import java.util.concurrent.CancellationException

/**
 * A [CancellationException] that refers to the [Job] it was raised for.
 *
 * @param message the detail message string.
 * @param cause the cause of this exception.
 * @param job the job this exception refers to.
 */
public class JobCancellationException(
    message: String?,
    cause: Throwable?,
    job: Job
) : CancellationException(message), WrappedException {
    /**
     * Excluded from Java serialization.
     */
    @Transient
    public val job: Job

    init {
        this.job = job
        if (cause != null) {
            initCause(cause)
        }
    }

    override fun createCopy(): Throwable? {
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Equal only when message, job and cause all match.
        return other is JobCancellationException && other.message == message && other.job == job
                && other.cause == cause
    }

    /**
     * Leaves the stack trace empty and skips capturing it, so instances carry no frames.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun hashCode(): Int {
        // Requires a non-null message; a null one throws here even though equals accepts it.
        val m = message!!
        return (m.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "${super.toString()}; job=$job"
    }
}
