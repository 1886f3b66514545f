package app.talnolor

// Suspending lambda that lets a channel flow collect itself into a producer scope.
fun <T> ChannelFlow<T>.collectToLambda(): suspend (ProducerScope<T>) -> Unit = { scope ->
    collectTo(scope)
}
