/*
 * Readable property accessor with metadata that also exposes a setter usable as a three-argument
 * function.
 */
package app.talnolor;

public interface PropertyAccessor<D, E, V> extends ReadablePropertyAccessor<D, E, V>, PropertyMeta {

	PropertySetter<D, E, V> getSetter();

	interface PropertySetter<D, E, V> extends Setter<V>, ThreeArgFunction<D, E, V, UnitValue> {
	}
}
