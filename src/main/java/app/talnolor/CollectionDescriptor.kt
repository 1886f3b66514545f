/*
 * Gives a list-like element descriptor a serial name chosen by kind: 0 names an ArrayList and
 * every other value names a LinkedHashSet.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talnolor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ListLikeDescriptor

class CollectionDescriptor(
    elementDesc: SerialDescriptor, val kind: Int
) : ListLikeDescriptor(elementDesc) {
    override val serialName: String
        get() = when (kind) {
            0 -> "kotlin.collections.ArrayList"
            else -> "kotlin.collections.LinkedHashSet"
        }
}
