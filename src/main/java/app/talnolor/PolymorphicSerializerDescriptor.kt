/*
 * Builds a polymorphic descriptor with a string type element and a value element whose name wraps
 * the class's simple name. For example, a class Foo gives kotlinx.serialization.Polymorphic<Foo>.
 * The serializer's annotations are copied onto the builder.
 */
package app.talnolor

class PolymorphicSerializerDescriptor(val serializer: KClassInfo<Any>) :
    Function1<DescriptorBuilder, Unit> {
    public override fun invoke(builder: DescriptorBuilder) {
        BuiltinSerializers.stringSerializer(String.Companion)
        builder.element("type", StringSerializer.descriptor)
        builder.element("value", SharedUtils.buildSimpleSerialDescriptor(
            ("kotlinx.serialization.Polymorphic<" + serializer.kClass.simpleName) + ">",
            UiStateBase.Open,
            arrayOf()
        ))
        builder.annotations = serializer.annotations
    }
}
