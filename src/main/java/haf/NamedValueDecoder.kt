package haf

abstract class NamedValueDecoder : xq2<String>() {
    final override fun fe2.T(index: Int): String {
        // Only the nested name is returned; subclasses change it by overriding V.
        val nestedName = V(this, index)
        // the parent name is looked up but not part of the returned name
        val parentName = tg.u2(a_3) ?: ""
        return nestedName
    }

    open fun V(descriptor: fe2, index: Int): String {
        return descriptor.g(index)
    }
}
