package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Adds one element per distinct serializer, named after the serial name of its descriptor.
 */
class DescriptorBuilder(private val serializers: Array<KSerializer<Any>>) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // distinct() drops repeated serializer instances, so each descriptor is added once; two
        // different serializers sharing a serial name would still both be added.
        for (serializer in serializers.distinct()) {
            val element = serializer.descriptor
            builder.element(element.serialName, element)
        }
    }
}
