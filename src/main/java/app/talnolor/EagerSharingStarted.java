/*
 * Sharing policy that always answers with a constant flow holding START, whatever subscriber count
 * is passed in; toString names it Eagerly.
 */
package app.talnolor;

public final class EagerSharingStarted implements SharingStarted
{
    @Override
    public final Flow<SharingCommand> command(ValueHolder<Integer> valueholder)
    {
        SharingCommand command = SharingCommand.START;
        return new ConstantStateFlow(command);
    }

    public final String toString()
    {
        return "SharingStarted.Eagerly";
    }

}
