/*
 * Forwards each channel element to a flow collector and, if consume is set, cancels the channel
 * once collection ends or fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talnolor

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ThrowingCollector

suspend fun <T>emitAll2(scope:FlowCollector<T>,channel:ReceiveChannel<T>,consume:Boolean)
{
    // a collector that has already failed rethrows its failure instead of collecting
    if(scope is ThrowingCollector)throw scope.e
    var cause:Throwable?=null
    try{
        for (element in channel){
            scope.emit(element)
        }
    }
    catch (e:Throwable){
        // Kept so the finally block passes the failure as the cancellation cause; it stays null on
        // normal completion.
        cause=e
        throw e
    }
    finally{
        if(consume){channel.cancelConsumed(cause)}
    }
}
