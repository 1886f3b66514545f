/*
 * Protocol-buffer-style message with three fields: an int version, a ByteString keyValue and a
 * nested TagSizeMessage params. The static block creates one default instance and registers it.
 * Parsing, new instances, builders and the field layout are all served by dynamicMethod, which
 * answers according to the ordinal of the requested operation. Static setters change an instance's
 * fields directly.
 */
package app.talnolor;

public final class KeyValueMessage extends GeneratedMessage<KeyValueMessage, KeyValueMessage.Builder>
        implements StateHolder {
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Created on first request in dynamicMethod with double-checked locking; volatile makes the
     * published parser visible to other threads.
     */
    private static volatile TypedMessage<KeyValueMessage> PARSER;
    private static final KeyValueMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new KeyValueMessage();
        GeneratedMessage.registerDefaultInstance(KeyValueMessage.class, DEFAULT_INSTANCE);
    }

    private int version_;
    /**
     * Starts as the empty ByteString rather than null.
     */
    private ByteString keyValue_ = ByteString.EMPTY;
    private TagSizeMessage params_;

    public static KeyValueMessage parseFrom(
            final ByteString data, final ExtensionRegistryLite extensionRegistry) {
        return GeneratedMessage.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KeyValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void clearVersion(final KeyValueMessage messageInfo) {
        messageInfo.version_ = 0;
    }

    public static void setKeyValue(final KeyValueMessage messageInfo, final ByteString.LiteralByteString value) {
        messageInfo.keyValue_ = value;
    }

    public static void setParams(final KeyValueMessage messageInfo, final TagSizeMessage value) {
        // getClass() throws NullPointerException on a null value before the field is assigned, so
        // params_ cannot be set to null here.
        value.getClass();
        messageInfo.params_ = value;
    }

    @Override
    public Object dynamicMethod(GeneratedMessage.MethodToInvoke method) {
        // Ordinal 0 answers byte 1 and 1 answers null. Ordinal 2 lists the three field names in
        // declaration order, 3 and 4 create a fresh message or builder, 5 returns the default
        // instance and 6 the shared parser. Any other ordinal throws.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                Object[] fieldNames = {"version_", "keyValue_", "params_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
            }
            case 3:
                return new KeyValueMessage();
            case 4:
                return new KeyValueMessage.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                TypedMessage<KeyValueMessage> localParser = PARSER;
                if (localParser == null) {
                    synchronized (KeyValueMessage.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new GeneratedMessage.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ByteString getKeyValue() {
        return keyValue_;
    }

    public TagSizeMessage getParams() {
        // An unset params reads as a new default TagSizeMessage instead of null.
        return params_ == null ? TagSizeMessage.newDefaultInstance() : params_;
    }

    public int getVersion() {
        return version_;
    }

    public static Builder newBuilder() {
        // Builders start from the default instance.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder
            extends GeneratedMessage.Builder<KeyValueMessage, KeyValueMessage.Builder>
            implements StateHolder {
        public Builder() {
            super(KeyValueMessage.getDefaultInstance());
        }
    }
}
