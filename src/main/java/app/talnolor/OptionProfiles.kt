package app.talnolor

/**
 * The options profile the connection request uses (CONN_OPTIONS_PROFILES), by its id; none while
 * null.
 */
class OptionProfiles private constructor() {
    var selectedProfileId: String? = null
        private set

    fun selectProfile(profileId: String?) {
        selectedProfileId = profileId
    }

    companion object {
        private val instance = OptionProfiles()

        @JvmStatic
        fun getInstance(): OptionProfiles = instance
    }
}
