@file:JvmName("CollectionExtensionsKt")

package de.talnolor.utils.extension

import de.talnolor.utils.AppUtils

/**
 * Flattens this [Map] into a String with one "key=value" line per entry.
 */
fun Map<String, String>.flatten(): String {
    return this.entries.joinToString("\n") { "${it.key}=${it.value}" }
}

fun MutableCollection<Runnable>.runAndRemoveAll() {
    val iterator = this.iterator()
    while (iterator.hasNext()) {
        // Each Runnable is removed only after it returns, so one that throws stays in the
        // collection together with all that follow it.
        iterator.next().run()
        iterator.remove()
    }
}

/**
 * Runs all Runnables on the UI Thread
 */
fun MutableCollection<Runnable>.runAndRemoveAllOnMainThreadAndWait() {
    // The caller blocks until every Runnable has run on the UI thread.
    AppUtils.runOnUiThreadAndWait {
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            iterator.next().run()
            iterator.remove()
        }
    }
}

/**
 * Counterpart to flatten, converts this list of "key=value" strings to a Map
 */
fun List<String>.toMap(): Map<String, String?> {
    return associate {
        // Split at the first '=' only, so a value may contain its own '='; a line
        // without '=' maps to null, and for duplicate keys the last line wins.
        val parts = it.split('=', limit = 2)
        parts[0] to parts.getOrNull(1)
    }
}
