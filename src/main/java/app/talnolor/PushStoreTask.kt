package app.talnolor

import kotlinx.coroutines.CoroutineScope

/** A task on the app's push store: runs [check] on the stored subscriptions ([ConnectionFilter]). */
@Suppress("FunctionName")
fun <T> PushStoreTask(check: suspend (ConnectionFilter) -> T): suspend CoroutineScope.() -> T = { check(ConnectionFilter.getInstance()) }
