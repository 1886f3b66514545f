package app.talnolor

import de.talnolor.data.TalnolorDataTypes

/**
 * Checks made before a navigation starts.
 */
object NavigationDialogs {

    /** A cancelled connection cannot be travelled, so it is not navigated. */
    @JvmStatic
    fun isConnectionBlocked(connection: Connection): Boolean =
        connection.problemState == TalnolorDataTypes.ProblemState.CANCEL
}
