/*
 * Clears a station board query's destinations by assigning an empty array.
 */
package app.talnolor

object DirectionClearAction : (StationBoardQuery) -> Unit {
    override fun invoke(departureBoardQuery: StationBoardQuery) {
        departureBoardQuery.destinations = emptyArray()
    }
}
