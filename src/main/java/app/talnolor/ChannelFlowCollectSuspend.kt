package app.talnolor

// Block run by the channel flow operator when collecting undispatched: hands the collector on to ed.j
internal fun ed<Any?, Any?>.collectWithContextUndispatchedBlock(): suspend (x80<Any?>) -> Unit = { collector -> j(collector) }
