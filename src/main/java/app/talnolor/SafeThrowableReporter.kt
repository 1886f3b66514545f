package app.talnolor

/**
 * A [BaseThrowableReporter] that adds suppressed throwables on compatible
 * systems.
 */
open class SafeThrowableReporter : BaseThrowableReporter()
{
    final override fun recordSuppressed(cause: Throwable, exception: Throwable)
    {
        val sdk = BuildVersion.sdkInt
        // A null SDK means not on Android, where addSuppressed is always available.
        if (sdk == null || sdk >= 19)
        {
            // addSuppressed is available from API 19 on and outside Android
            cause.addSuppressed(exception)
        }
        else
        {
            // Older Android versions fall back to the base reporter's handling.
            super.recordSuppressed(cause, exception)
        }
    }

    /**
     * Yields null off Android, or when SDK_INT is missing, not an Int or not positive.
     */
    object BuildVersion
    {
        // Read by reflection so this also works where android.os.Build is missing
        val sdkInt: Int? = try {
            (Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int)
                ?.takeIf { it > 0 }
        }
        catch (e: Throwable)
        {
            null
        }
    }
}
