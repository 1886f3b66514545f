package app.talnolor

import kotlinx.coroutines.CoroutineScope

/** A task on the app's push store: runs [check] on the stored subscriptions ([PushStore]). */
@Suppress("FunctionName")
fun <T> PushStoreTask(check: suspend (PushStore) -> T): suspend CoroutineScope.() -> T = { check(PushStore.getInstance()) }
