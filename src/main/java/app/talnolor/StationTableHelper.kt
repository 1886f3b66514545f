package app.talnolor

import android.content.Context

/**
 * What the station board's result screen keeps of its context for formatting the board's date.
 */
class StationTableHelper(val context: Context)
