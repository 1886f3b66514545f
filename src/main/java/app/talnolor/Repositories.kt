package app.talnolor

/**
 * The app's data repositories.
 */
object Repositories {

    private var profiles: RequestProfileStore? = null

    /** The planner's options profiles (CONN_OPTIONS_PROFILES). */
    @JvmStatic
    @Synchronized
    fun getProfileRepository(): RequestProfileStore =
        profiles ?: RequestProfileRepository(ProfileJsonSerializer()).also { profiles = it }

    /**
     * A source of data that the app's screens search through (see [LocationRepository]).
     */
    interface Repository
}
