package app.talnolor

import android.content.Context

/**
 * Gives the departure board its repository: the journey-planning server's station board.
 */
object RepositoryFactory {
    @JvmStatic
    fun createRepository(context: Context): SearchRepository = HciStationBoardRepository(context)
}
