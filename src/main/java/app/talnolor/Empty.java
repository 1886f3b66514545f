/*
 * Wraps one value and prints it as Empty[value]. A null value prints as Empty[null], because
 * StringBuilder.append writes the word null.
 */
package app.talnolor;

public final class Empty
{
    public final Object value;


    public Empty(Object value)
    {
        this.value = value;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("Empty[");
        stringbuilder.append(value);
        stringbuilder.append(']');
        return stringbuilder.toString();
    }
}
