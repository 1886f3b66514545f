package app.talnolor;

/**
 * A property whose value can be read through its getter and which may have a delegate.
 */
public interface DelegatedPropertyMeta<V> extends PropertyMeta<V>, kotlin.jvm.functions.Function0<V> {


    /**
     * Returns the getter used to read the value.
     */
    DelegatedPropertyMeta.Getter<V> getGetter();

    /**
     * Returns the delegate object behind the property, if it has one.
     */
    Object getDelegate();

    /**
     * The getter of such a property.
     */
    interface Getter<V> extends PropertyMeta.PropertyMetaRef<V>, kotlin.jvm.functions.Function0<V> {
    }
}
