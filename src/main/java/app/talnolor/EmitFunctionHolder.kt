package app.talnolor

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

object EmitFunctionHolder {

    // FlowCollector.emit als gewöhnliche Funktion mit Continuation als drittem Parameter
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val emitFunction =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
