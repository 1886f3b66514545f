/*
 * Gives each thread its own Random, created on that thread's first getRandom call.
 */
package app.talnolor

import java.util.Random

class ThreadLocalRandomSource : RandomSourceBase() {

    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getRandom(): Random = implStorage.get()
}
