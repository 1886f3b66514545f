package app.talnolor

import de.talnolor.data.Journey
import de.talnolor.data.Stop

/**
 * The quick actions of one stop row of a journey's details: the stop, and the journey for the
 * first row (the actions that concern the whole journey are offered there).
 */
class StopQuickactionViewModel(val stop: Stop, val journey: Journey?)
