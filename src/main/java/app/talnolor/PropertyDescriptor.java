/*
 * Property with metadata whose setter can also be used as a two-argument function.
 */
package app.talnolor;

import kotlin.Unit;

public interface PropertyDescriptor<T, V> extends Property2<T, V>, PropertyMeta {
	PropertySetter<T, V> getSetter();

	public interface PropertySetter<T, V> extends Setter<V>, BinaryFunction<T, V, Unit> {}
}
