/*
 * Describes a serial type by a name and a fixed number of elements. Callers register each element
 * in order with addElement, and the name-to-index map exists only after the last one. Element
 * descriptors and type-parameter descriptors are read lazily from the optional generated
 * serializer. Equality compares the name, type parameters, count, and each element's name and
 * kind, and the hash code is computed once and cached.
 */
package app.talnolor

open class PluginGeneratedSerialDescriptor(
	override val serialName: String,
	private val serializer: GeneratedSerializer<*>?,
	private val elementCount: Int
) : SerialDescriptor, StringSetProvider {

	override val kind: UiStateBase
		get() = ListState.EmptyState

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other is PluginGeneratedSerialDescriptor) {
			return true
				&& (serialName == other.serialName)
				&& other.typeParameterDescriptors.contentEquals(typeParameterDescriptors)
				&& (elementsCount == other.elementsCount)
				&& (0 until elementCount).all {
					getElementDescriptor(it)
						.serialName == other.getElementDescriptor(it).serialName &&
							getElementDescriptor(it).kind == other.getElementDescriptor(
								it
							).kind
				}
		}
		return false
	}

	override val annotations: List<Annotation>
		get() = emptyList()
	override val isNullable: Boolean
		get() = false
	override val isInline: Boolean
		get() = false

	/**
	 * Every slot is reset to null in addElement, so this returns an empty list for each element.
	 */
	override fun getElementAnnotations(index: Int): List<Annotation> =
		elementAnnotations[index] ?: emptyList()

	override fun getElementDescriptor(index: Int): SerialDescriptor =
		childSerializers[index].descriptor

	override fun isElementOptional(index: Int): Boolean = elementOptional[index]

	/**
	 * Must be called exactly elementCount times. The pre-increment moves lastElementIndex from -1
	 * to 0 on the first call. With elementCount 2, the second call reaches index 1, which equals
	 * elementCount - 1, so the map is built. A further call would index past the arrays. If two
	 * elements share a name, the later index wins in the map.
	 */
	fun addElement(name: String, isOptional: Boolean) {
		elementNames[++lastElementIndex] = name
		elementOptional[lastElementIndex] = isOptional
		elementAnnotations[lastElementIndex] = null
		if (lastElementIndex == elementCount - 1) {
			val indices = HashMap<String, Int>()
			for (elementIndex in elementNames.indices)
				indices[elementNames[elementIndex]] = elementIndex
			indexByName = indices
		}
	}

	override fun toString() =
		(0 until elementCount).joinToString(", ", "$serialName(", ")") {
			"${elementNames[it]}: ${getElementDescriptor(it).serialName}"
		}

	override fun getStrings(): Set<String> = indexByName.keys
	override fun getElementName(index: Int): String = elementNames[index]
	/**
	 * Until the last element has been added, indexByName is empty, so every name gives -3.
	 */
	override fun getElementIndex(name: String): Int = indexByName[name] ?: -3

	private var lastElementIndex: Int = -1

	private val elementNames: Array<String> =
		Array(elementCount) { "[UNINITIALIZED]" }

	private val elementAnnotations: Array<List<Annotation>?> =
		arrayOfNulls(elementCount)

	private val elementOptional: BooleanArray =
		BooleanArray(elementCount)

	private var indexByName: Map<String, Int> = emptyMap()

	/**
	 * PUBLICATION lets several threads run the initializer, but only the first result is kept.
	 * When there is no serializer the array is empty, so no element index can be looked up.
	 */
	private val childSerializers: Array<DeserializationStrategy<*>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		serializer?.childSerializers() ?: FragmentUtils.emptySerializerArray
	}

	private val typeParameterDescriptors: Array<SerialDescriptor> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		APIUtils.compactArray(
			serializer
				?.typeParametersSerializers()
				?.map {
					it.descriptor
				}
		)
	}

	private val hashCodeValue: Int by lazy(LazyThreadSafetyMode.PUBLICATION) {
		APIUtils.hashCodeImpl(this, typeParameterDescriptors)
	}

	override fun hashCode(): Int = hashCodeValue

	override val elementsCount: Int
		get() = elementCount
}
