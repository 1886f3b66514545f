package app.talnolor

/** Texts for the screen reader of a navigation card's rows (NavigateJourneyCardFragment). */
object NavigateCardDescriptions {
    /**
     * The description of a card's departure or arrival row: the ride ([base], NavigationJourneyCard's
     * getStopTimeDescriptionBase) and the description of the row's time view, which tells the
     * departure or arrival ([departure]) and its time.
     */
    @JvmStatic
    fun getNavigateStopTimeDescription(base: CharSequence, timeDescription: CharSequence, departure: Boolean): CharSequence =
        "$base, $timeDescription"
}
