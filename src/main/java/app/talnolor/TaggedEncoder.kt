/*
 * Base encoder that turns element-level write calls into abstract encodeTagged* calls, keyed by a
 * tag that tagAt derives from the descriptor and element index. Primitive writes derive the tag
 * and encode in one step. writeNested and writeGroup push the tag on tagStack before encoding the
 * value, and the value's bare encode* call pops it again. A bare encode* call with nothing pushed
 * makes popTag throw.
 */
package app.talnolor

abstract class TaggedEncoder<Tag> : Encoder, FieldWriter {
    /**
     * Pending tags for nested values, used last-in first-out.
     */
    val tagStack = ArrayList<Tag>()

    abstract fun finishStructure(descriptor: SerialDescriptor)

    /**
     * Every caller casts the result to Tag without a check, so the String it returns is used as
     * the tag.
     */
    abstract fun tagAt(descriptor: SerialDescriptor, index: Int): String

    abstract fun encodeTaggedChar(tag: Tag, value: Char)

    abstract fun encodeTaggedEnum(tag: Tag, enumDescriptor: SerialDescriptor, ordinal: Int)

    /**
     * The parameter order (value, tag) differs from most siblings, and likewise for Int and Long;
     * callers use named arguments, so the order does not affect them.
     */
    abstract fun encodeTaggedByte(value: Byte, tag: Tag)

    abstract fun encodeTaggedShort(tag: Tag, value: Short)

    abstract fun encodeTaggedBoolean(tag: Tag, value: Boolean)

    abstract fun encodeTaggedInt(value: Int, tag: Tag)

    abstract fun encodeTaggedLong(value: Long, tag: Tag)

    abstract fun encodeTaggedInline(tag: Tag, inlineDescriptor: SerialDescriptor): Encoder

    abstract fun encodeTaggedDouble(tag: Tag, value: Double)

    abstract fun encodeTaggedFloat(tag: Tag, value: Float)

    abstract fun encodeTaggedString(tag: Tag, value: String)

    abstract override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T)

    /**
     * Removes and returns the most recently pushed tag, and throws SerializationException when the
     * stack is empty.
     */
    fun popTag(): Tag {
        if (tagStack.isEmpty()) {
            throw SerializationException("No tag in stack for requested element")
        }
        return tagStack.removeAt(tagStack.lastIndex)
    }

    /**
     * Drops a leftover tag if there is one, then ends the structure; an empty stack does not throw
     * here.
     */
    final override fun clearField(descriptor: SerialDescriptor) {
        if (tagStack.isNotEmpty()) {
            popTag()
        }
        finishStructure(descriptor)
    }

    /**
     * Returns the inline encoder for the element at index, tagged with that element's tag.
     */
    final override fun getBuffer(descriptor: PrimitiveArrayTypeName, index: Int): Encoder {
        return encodeTaggedInline(tagAt(descriptor, index) as Tag, descriptor.getElementDescriptor(index))
    }

    final override fun writeTag(index: Int, value: Int, descriptor: SerialDescriptor) {
        return encodeTaggedInt(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeBoolean(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeTaggedBoolean(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeChar(descriptor: PrimitiveArrayTypeName, index: Int, value: Char) {
        encodeTaggedChar(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeShort(descriptor: PrimitiveArrayTypeName, index: Int, value: Short) {
        encodeTaggedShort(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeByte(descriptor: PrimitiveArrayTypeName, index: Int, value: Byte) {
        encodeTaggedByte(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeLong(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeTaggedLong(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeFloat(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeTaggedFloat(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeDouble(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeTaggedDouble(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    final override fun writeString(index: Int, value: String, descriptor: SerialDescriptor) {
        encodeTaggedString(tag = (tagAt(descriptor, index) as Tag), value = value)
    }

    /**
     * The tag is pushed first so the encode call for the value can pop it. The nullable path is
     * used because value may be null.
     */
    override fun <T : Any> writeNested(descriptor: SerialDescriptor, index: Int, serializer: KSerializer<T>, value: T?) {
        tagStack.add(tagAt(descriptor, index) as Tag)
        val s = { encodeNullableSerializableValue(serializer, value) }
        s()
    }

    final override fun <T> writeGroup(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        tagStack.add(tagAt(descriptor, index) as Tag)
        val s = { encodeSerializableValue(serializer, value) }
        s.invoke()
    }

    /**
     * Relies on a tag pushed earlier by writeNested or writeGroup.
     */
    final override fun encodeString(value: String) {
        encodeTaggedString(tag = popTag(), value = value)
    }

    final override fun encodeBoolean(value: Boolean) {
        encodeTaggedBoolean(tag = popTag(), value = value)
    }

    final override fun encodeByte(value: Byte) {
        encodeTaggedByte(tag = popTag(), value = value)
    }

    final override fun encodeShort(value: Short) {
        encodeTaggedShort(tag = popTag(), value = value)
    }

    final override fun encodeChar(value: Char) {
        encodeTaggedChar(tag = popTag(), value = value)
    }

    final override fun encodeInt(value: Int) {
        encodeTaggedInt(tag = popTag(), value = value)
    }

    final override fun encodeLong(value: Long) {
        encodeTaggedLong(tag = popTag(), value = value)
    }

    final override fun encodeFloat(value: Float) {
        encodeTaggedFloat(tag = popTag(), value = value)
    }

    final override fun encodeDouble(value: Double) {
        encodeTaggedDouble(tag = popTag(), value = value)
    }


    /**
     * The element index is passed on unchanged as the enum ordinal.
     */
    final override fun encodeEnumElement(enumDescriptor: SerialDescriptor, index: Int) {
        encodeTaggedEnum(tag = popTag(), enumDescriptor = enumDescriptor, ordinal = index)
    }

    final override fun encodeInline(descriptor: SerialDescriptor): Encoder {
        return encodeTaggedInline(tag = popTag(), inlineDescriptor = descriptor)
    }

    final override fun beginStructure(descriptor: SerialDescriptor): FieldWriter {
        return encodeBeginStructure(descriptor)
    }
}
