package app.talnolor

// Collects the flow and drops every emitted value.
suspend fun Flow<Any>.collectIgnoringValues() = collect(NullCollector)
