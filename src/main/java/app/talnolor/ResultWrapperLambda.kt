/*
 * Builds a ConnectionViewModel on each invoke from a source that the factory produces anew each
 * time.
 */
package app.talnolor

import kotlin.jvm.internal.Lambda

class ResultWrapperLambda(val factory: Function0<out ConnectionViewModel.Source>) :
    Lambda<ConnectionViewModel>(0), Function0<ConnectionViewModel> {

    override fun invoke(): ConnectionViewModel {
       return ConnectionViewModel(factory.invoke().build())
    }
}
