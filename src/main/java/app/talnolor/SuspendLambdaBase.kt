/*
 * Base class for suspend lambdas that exposes their arity. With no completion continuation,
 * toString renders the lambda through Reflection; otherwise the superclass's toString is used.
 */
package app.talnolor

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambdaBase(
    public override val arity: Int,
    completion: Continuation<Any?>?
) : CoroutineContextBase(completion), FunctionBase<Any?> {

    constructor(arity: Int) : this(arity, null)

    public override fun toString(): String = if (completion == null)
        Reflection.renderLambdaToString(this)
    else
        super.toString()
}
