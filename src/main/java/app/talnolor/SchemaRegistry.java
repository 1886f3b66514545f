/*
 * Looks up a MessageSchema per message class, building it on first request and caching it in a
 * ConcurrentHashMap shared through the static instance. getSchema reads the cache, falls back to
 * createSchema on a miss and stores the result with putIfAbsent, so threads that race on one class
 * all end up with the same schema. createSchema checks the class, obtains its MessageInfo from the
 * factory's provider, and picks descriptors, extension schemas and flags. The choice depends on
 * whether the message is a message set, whether it extends GeneratedMessage and whether its syntax
 * is 1.
 */
package app.talnolor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of available Schemas. Provides the {@link #getSchema} method which can be used to load a
 * Schema instance from a {@link Class}.
 */
public final class SchemaRegistry {
    public final ConcurrentHashMap<Class<?>, MessageSchema<?>> schemaCache;
    public final MessageInfoFactory factory;

    public static final SchemaRegistry instance = new SchemaRegistry();

    public SchemaRegistry() {
        schemaCache = new ConcurrentHashMap<>();
        factory = new MessageInfoFactory();
    }

    public final <T> MessageSchema<T> getSchema(Class<T> messageType) {
        if (messageType == null) {
            // Rejecting null here gives a named exception before the map lookup, which would also
            // reject a null key.
            throw new NullPointerException("messageType");
        }
        @SuppressWarnings("unchecked")
        MessageSchema<T> schema = (MessageSchema<T>) schemaCache.get(messageType);

        if (schema == null) {
            // Building happens outside any lock, so two threads may each build a schema; only one
            // is kept.
            schema = this.createSchema(messageType);
            schema = putSchemaIfAbsent(messageType, schema);
        }

        return schema;
    }

    private  <T> MessageSchema<T> putSchemaIfAbsent(
            Class<T> messageType, MessageSchema<T> newSchema) {
        MessageSchema<T> oldSchema = (MessageSchema<T>) schemaCache.putIfAbsent(messageType, newSchema);

        // When another thread stored first, its schema wins and newSchema is dropped.
        return (oldSchema != null) ? oldSchema : newSchema;
    }

    private  <T> MessageSchema<T> createSchema(Class<T> messageType) {
        // Only rejects a class that does not extend GeneratedMessage when the optional message
        // class is loaded and is not a supertype either; with optionalMessageClass null every
        // class passes.
        if (!GeneratedMessage.class.isAssignableFrom(messageType) &&
                SchemaDescriptors.optionalMessageClass != null &&
                !SchemaDescriptors.optionalMessageClass.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
        }

        MessageInfo messageInfo = factory.provider.messageInfoFor(messageType);

        MessageSchema<T> schema;

        // Message sets get a GeneratedMessageSchema built from the default message, and their
        // syntax is not checked.
        if (messageInfo.isMessageSet()) {
            if (GeneratedMessage.class.isAssignableFrom(messageType)) {
                GeneratedDescriptor fullDescriptor = SchemaDescriptors.generated;
                GeneratedExtensions fullExtensions = ExtensionSchemas.generated;
                DefaultMessage structure = messageInfo.getDefaultMessage();
                schema = (MessageSchema<T>) new GeneratedMessageSchema<>(fullDescriptor, fullExtensions, structure);
            } else {
                StandardDescriptor fullDescriptor = SchemaDescriptors.standard;
                StandardExtensions fullExtensions = ExtensionSchemas.standard;

                // The non-generated paths need ExtensionSchemas.standard to be loaded and fail
                // fast with IllegalStateException otherwise.
                if (fullExtensions == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }

                DefaultMessage structure = messageInfo.getDefaultMessage();
                schema = (MessageSchema<T>) new GeneratedMessageSchema<>(fullDescriptor, fullExtensions, structure);
            }
        } else {
            if (GeneratedMessage.class.isAssignableFrom(messageType)) {
                // syntax 1 is the one that gets an extension schema
                boolean extensionsAllowed = messageInfo.getSyntax() == 1;

                if (extensionsAllowed) {
                    schema = SchemaBuilder.newSchema(messageInfo,
                            FieldReader.generated,
                            ExtensionRegistry.generated,
                            SchemaDescriptors.generated,
                            ExtensionSchemas.generated,
                            SchemaFlags.generated);
                } else {
                    schema = SchemaBuilder.newSchema(messageInfo,
                            FieldReader.generated,
                            ExtensionRegistry.generated,
                            SchemaDescriptors.generated,
                            null,
                            SchemaFlags.generated);
                }
            } else {
                // For syntax 1 the standard extension schemas are required; any other syntax gets
                // the basic descriptors and no extension schema.
                boolean extensionsAllowed = messageInfo.getSyntax() == 1;

                if (extensionsAllowed) {
                    StandardExtensions fullExtensions = ExtensionSchemas.standard;

                    if (fullExtensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }

                    schema = SchemaBuilder.newSchema(messageInfo,
                            FieldReader.standard,
                            ExtensionRegistry.standard,
                            SchemaDescriptors.standard,
                            fullExtensions,
                            SchemaFlags.standard);
                } else {
                    schema = SchemaBuilder.newSchema(messageInfo,
                            FieldReader.standard,
                            ExtensionRegistry.standard,
                            SchemaDescriptors.basic,
                            null,
                            SchemaFlags.standard);
                }
            }
        }

        return schema;
    }
}
