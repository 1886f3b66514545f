/*
 * Defines a protobuf-lite message type on GeneratedMessageLite. One default instance, created in
 * the static initializer and registered with the runtime, backs parsing, every builder and the
 * shared parser. dynamicMethod answers the runtime's requests for new instances, builders, message
 * info and that parser, and throws for any request it does not handle.
 */
package app.talnolor;

public final class ProtoMessage
        extends GeneratedMessageLite<ProtoMessage, ProtoMessage.ProtoMessageBuilder> implements ProtoMessageOrBuilder {

    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile Parser<ProtoMessage> PARSER;

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returning 1 makes the message always count as initialized, so the matching set
                // request has nothing to store.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                String info = "\0\0";
                return new RawMessageInfo(DEFAULT_INSTANCE, info, null);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new ProtoMessage();
            }
            case NEW_BUILDER: {
                return new ProtoMessageBuilder();
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER is read without the lock and checked
                // again inside it, so concurrent first calls create only one parser.
                Parser<ProtoMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the runtime look up this default instance by class.
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    public static final class ProtoMessageBuilder
            extends GeneratedMessageLite.Builder<ProtoMessage, ProtoMessageBuilder> implements ProtoMessageOrBuilder {
        public ProtoMessageBuilder() {
            super(ProtoMessage.getDefaultInstance());
        }
    }
}
