package app.talnolor

/** Runs the search that a search field's text asks for (the home screen's one-field search). */
fun interface SearchHandler {
    fun onSearch(input: String)
}
