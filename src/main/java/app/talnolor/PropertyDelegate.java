/*
 * Property metadata that is also a two-argument function, with a matching getter and a delegate
 * lookup.
 */
package app.talnolor;

public interface PropertyDelegate<D, E, V> extends PropertyMeta<V>, BinaryFunction<D, E, V> {

    interface Getter<D, E, V> extends PropertyMeta.PropertyMetaRef<V>, BinaryFunction<D, E, V> {
    }

    Object getDelegate(D d, E e);

    Getter<D, E, V> getGetter();
}
