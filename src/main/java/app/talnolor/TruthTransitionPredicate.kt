/*
 * True only when first is true and second is false or null.
 */
package app.talnolor

object TruthTransitionPredicate : Function2<Boolean?,Boolean?, Boolean>{
    override fun invoke(first: Boolean?, second: Boolean?): Boolean = first == true && second != true
}
