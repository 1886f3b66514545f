/*
 * Protocol-buffer-lite message with one int field, keySize_, field number 1. A static initializer
 * creates the shared default instance and registers it with GeneratedMessageLite, which then
 * drives building, parsing and metadata lookups through l, dispatching on the MethodToInvoke
 * ordinal. Builders start from the default instance, and parseFrom decodes bytes against it.
 */
package app.talnolor;

public final class KeyFormat extends GeneratedMessageLite<KeyFormat, KeyFormat.KeyFormatBuilder> implements StateHolder {
    /**
     * Created once in the static block and used as the prototype for builders and the parser.
     */
    private static final KeyFormat DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    /**
     * Volatile so the double-checked creation in l publishes a fully built parser to other
     * threads.
     */
    private static volatile MessageParser<KeyFormat> PARSER;
    private int keySize_;

    public static final class KeyFormatBuilder extends GeneratedMessageLite.Builder<KeyFormat, KeyFormatBuilder> implements StateHolder {
        public KeyFormatBuilder() {
            super(KeyFormat.getDefaultInstance());
        }
    }

    static {
        KeyFormat keyFormat = new KeyFormat();
        DEFAULT_INSTANCE = keyFormat;
        GeneratedMessageLite.registerDefaultInstance(KeyFormat.class, keyFormat);
    }

    public static KeyFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setDefaultKeySize(KeyFormat keyFormat) {
        // Writes the field straight into the given instance, bypassing any builder; the value is
        // always 64.
        keyFormat.keySize_ = 64;
    }

    public static KeyFormatBuilder newBuilder() {
        // The cast relies on case 4 of l returning a KeyFormatBuilder.
        return (KeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        return (KeyFormat) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object l(GeneratedMessageLite.MethodToInvoke method) {
        GeneratedMessageLite.MethodToInvoke methodToInvoke = method;
        // Each case answers one MethodToInvoke ordinal; any ordinal above 6 throws
        // UnsupportedOperationException.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Lists the only field, so the runtime maps field number 1 to keySize_.
                Object[] objects = {"keySize_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser<KeyFormat> messageParser = PARSER;
                MessageParser<KeyFormat> parser = messageParser;
                // The unlocked read skips locking once a parser exists; the second read inside the
                // lock stops two threads from each creating one.
                if (messageParser == null) {
                    Class<KeyFormat> cls = KeyFormat.class;
                    synchronized (cls) {
                        MessageParser<KeyFormat> messageParser2 = PARSER;
                        parser = messageParser2;
                        if (messageParser2 == null) {
                            MessageParser<KeyFormat> newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            parser = newParser;
                            PARSER = newParser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Zero until set, since an int field starts at 0.
     */
    public final int getKeySize() {
        return this.keySize_;
    }
}
