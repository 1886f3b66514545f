/*
 * Combines several grammars into one. A CompositeGrammar passed in adds the contents of its own
 * list rather than itself, and getGrammars returns that same mutable list.
 */
package app.talnolor

class CompositeGrammar(sourceGrammars: List<Grammar>) : Grammar(), GrammarContainer {
    val flattened: MutableList<Grammar> = ArrayList<Grammar>()

    init {
        // nested composites are flattened into a single list
        for (grammar in sourceGrammars) {
            when (grammar) {
                is CompositeGrammar -> flattened.addAll(grammar.getGrammars())
                else -> flattened.add(grammar)
            }
        }
    }

    override fun getGrammars(): MutableList<Grammar> = flattened
}
