package app.talnolor

/**
 * The line abos of the line push ([PushLineSync]): each an [Abo] named after its line, one per
 * time range of the line's filter.
 */
class PushLineList(val abos: List<Abo>) {

    /** The abos of [line], in the list's order. */
    fun getAbosForLine(line: String?): List<Abo> = abos.filter { it.name == line }
}
