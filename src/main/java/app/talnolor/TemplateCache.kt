/*
 * Holds a template list and an insertion-ordered cache keyed by template id and zoom level.
 */
package app.talnolor

import java.util.LinkedHashMap

class TemplateCache(templates: ArrayList<Template>) {
    val templates: List<Template> = templates
    val cache = LinkedHashMap<TemplateCacheKey, Any>()

    /**
     * Data-class equality makes equal id and zoom pairs hit one entry.
     */
    data class TemplateCacheKey(
        val templateId: String,
        val zoomLevel: Int,
    ) {
        override fun toString(): String = "Key(templateId=$templateId, zoomLevel=$zoomLevel)"
    }
}
