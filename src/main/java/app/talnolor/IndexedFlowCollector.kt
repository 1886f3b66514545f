/*
 * Pairs each emitted value with a shared, incrementing index and forwards it downstream.
 */
package app.talnolor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class IndexedFlowCollector<T>(val index:Ref.IntRef,val upstream:FlowCollector<IndexedValue<T>>):FlowCollector<T>{
    override suspend fun emit(value:T){
        // Post-increment: the first value gets 0, and a wrap turns negative.
        val element=index.element++
        if(element<0)throw ArithmeticException("Index overflow has happened")
        upstream.emit(IndexedValue(element, value))
    }
}
