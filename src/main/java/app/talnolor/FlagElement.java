package app.talnolor;

public final class FlagElement extends ContextElementBase {

    /**
     * Single shared key instance; context lookups match on this key, so every FlagElement must use
     * it.
     */
    public static final FlagElement.Key KEY = new FlagElement.Key();
    public boolean enabled;

    public FlagElement() {
        super(KEY);
    }

    /**
     * Key of this element in the coroutine context.
     */
    public static final class Key implements CoroutineContextElement.ContextKey<FlagElement> { }

}
