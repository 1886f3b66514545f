package app.talnolor

import kotlin.random.Random

abstract class RandomSourceBase : Random() {

    abstract fun getRandom(): java.util.Random

    // Takes the upper bitCount bits of a random int; yields 0 when bitCount is 0
    final override fun nextBits(bitCount: Int): Int {
        // The mask is all ones for a positive bitCount and 0 for 0. Example: bitCount 3 keeps the
        // top 3 bits, giving 0..7.
        return getRandom().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)
    }

    /**
     * Fills and returns the same array instead of a new one.
     */
    final override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        return array
    }

    final override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    final override fun nextLong(): Long {
        return getRandom().nextLong()
    }

}
