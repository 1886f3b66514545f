/*
 * A generated message type with one int field, tagSize_, whose field number is 1. It is backed by
 * a shared default instance that the static block creates and registers. dynamicMethod chooses its
 * result by the ordinal of MethodToInvoke. The choices are an initialization marker, null, schema
 * info, a fresh message, a builder, the default instance, or a parser created on first use. Any
 * other ordinal throws.
 */
package app.talnolor;

public final class TagSizeMessage extends GeneratedMessage<TagSizeMessage, TagSizeMessage.Builder>
    implements StateHolder
{
    public static final class Builder extends GeneratedMessage.Builder<TagSizeMessage, TagSizeMessage.Builder>
        implements StateHolder
    {

        public Builder()
        {
            super(TagSizeMessage.getDefaultInstance());
        }

    }


    public static final int TAG_SIZE_FIELD_NUMBER = 1;
    private static final TagSizeMessage DEFAULT_INSTANCE;
    private static volatile TypedMessage<TagSizeMessage> PARSER;
    /**
     * This is read by getTagSize and stays 0 unless it is assigned elsewhere.
     */
    private int tagSize_;

    public static TagSizeMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same shared object as getDefaultInstance.
     */
    public static TagSizeMessage emptyInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodtoinvoke)
    {
        switch (methodtoinvoke.ordinal())
        {
        default:
            throw new UnsupportedOperationException();

        case 0: // '\0'
            // Ordinal 0 answers with the byte 1.
            return (byte) 1;

        case 1: // '\001'
            return null;

        case 2: // '\002'
        {
            Object[] objects = new Object[] {
                "tagSize_"
            };
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
        }

        case 3: // '\003'
            return new TagSizeMessage();

        case 4: // '\004'
            return new Builder();

        case 5: // '\005'
            return DEFAULT_INSTANCE;

        case 6: // '\006'
            break;
        }
        // This is double-checked locking. Because PARSER is volatile, the usual path reads it
        // without locking. The second read inside the lock stops two threads from each creating
        // and storing a parser.
        TypedMessage<TagSizeMessage> parser = PARSER;
        if (parser == null)
        {
            synchronized (TagSizeMessage.class)
            {
                parser = PARSER;
                if (parser == null)
                {
                    parser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                    PARSER = parser;
                }
            }
        }
        return parser;
    }

    public final int getTagSize()
    {
        return tagSize_;
    }

    /**
     * The default instance is built and registered when the class loads, before getDefaultInstance
     * or a Builder can use it.
     */
    static 
    {
        DEFAULT_INSTANCE = new TagSizeMessage();
        GeneratedMessage.registerDefaultInstance(TagSizeMessage.class, DEFAULT_INSTANCE);
    }
}
