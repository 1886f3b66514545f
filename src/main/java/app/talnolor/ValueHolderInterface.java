package app.talnolor;

/**
 * Generic holder interface that extends IndexListener and adds no members.
 */
public interface ValueHolderInterface<T> extends IndexListener
{
}
