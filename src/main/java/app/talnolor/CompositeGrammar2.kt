/*
 * Grammar that holds a list of grammars built from the given sources. Any source that is itself a
 * CompositeGrammar2 contributes its members rather than itself, so getGrammars returns one flat
 * list.
 */
package app.talnolor

class CompositeGrammar2 constructor(sourceGrammars: List<Grammar>) : Grammar(), GrammarContainer {
    val flattened: ArrayList<Grammar>

    override fun getGrammars(): List<Grammar> {
        return flattened
    }

    init {
        flattened = ArrayList()
        // nested composites are flattened into this one
        for (grammar in sourceGrammars) {
            if (grammar is CompositeGrammar2) {
                // Copies the nested composite's members in their order, keeping them at the same
                // position among the sources.
                flattened.addAll(grammar.getGrammars())
            } else {
                flattened.add(grammar)
            }
        }
    }
}
