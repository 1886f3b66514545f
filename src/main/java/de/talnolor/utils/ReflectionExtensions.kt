package de.talnolor.utils

import java.lang.reflect.Field

/**
 * The value of this field on [receiver] (null for static fields), or null if it can't be read.
 */
fun Field.tryGetValue(receiver: Any?): Any? = try {
    get(receiver)
} catch (e: IllegalAccessException) {
    null
} catch (e: IllegalArgumentException) {
    null
}

/**
 * The class named by this string, or null if there is no such class.
 */
fun String.tryGetClass(): Class<*>? = try {
    Class.forName(this)
} catch (e: ClassNotFoundException) {
    null
} catch (e: LinkageError) {
    null
}
