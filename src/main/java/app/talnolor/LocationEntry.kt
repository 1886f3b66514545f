package app.talnolor

/** A matched location of a search ([item], its suggestion) as a member of a [LocationGroup]. */
class LocationEntry(@JvmField val item: SearchSuggestion)
