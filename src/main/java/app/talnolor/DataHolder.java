package app.talnolor;

/**
 * An immutable holder for one DataSource reference, which is fixed when the holder is built.
 */
public final class DataHolder
{
    public final DataSource source;

    public DataHolder(DataSource source)
    {
        this.source = source;
    }
}
