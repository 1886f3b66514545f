package app.talnolor

import de.talnolor.data.Stop

/** The stop "my train" is taken from: the journey's base (reference) stop, if it has one. */
fun StopList.getMyTrainStop(): Stop? =
    baseStopIndex.takeIf { it in 0 until stopCount }?.let { getStop(it) }

/** Whether the journey has stops the operator added outside the timetable. */
fun StopList.containsOperatorStops(): Boolean =
    (0 until stopCount).any { getStop(it).isAdditionalStop }
