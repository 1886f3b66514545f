/*
 * Writes each JsonElement it is invoked with into the shared Ref, so the caller reads the last
 * element passed.
 */
package app.talnolor

import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

class ElementCapture(
    private val result: Ref.ObjectRef<JsonElement>
) : Function1<JsonElement, Unit> {

    override fun invoke(element: JsonElement) {
        result.element = element
    }
}
