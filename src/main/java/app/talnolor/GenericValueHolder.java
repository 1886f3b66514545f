package app.talnolor;

/**
 * Keyed entry holding one value; the String argument is cast to T unchecked.
 */
public final class GenericValueHolder<T> extends KeyedEntry
{
    public T value;

    public GenericValueHolder(int id, String value)
    {
        super(id);
        this.value = (T) value;
    }
}
