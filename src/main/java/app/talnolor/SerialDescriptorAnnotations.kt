package app.talnolor

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Puts the annotations of the serializer onto the descriptor being built.
 */
internal class SerialDescriptorAnnotations<T : Any>(
    private val source: AnnotatedSerializer<T>,
) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // Assignment replaces any annotations already set on the builder instead of adding to
        // them.
        builder.annotations = source.annotations
    }
}
