/*
 * Schema for message-set style messages that hold only unknown fields and extensions. It delegates
 * storage to an unknown-field schema and an extension schema. Equality, hashing, merging and size
 * all combine the two parts, and they consult extensions only when hasExtensions was found true at
 * construction. Parsing comes in two forms: a byte-array decoder driven by WireDecoder registers,
 * and a stream decoder driven by FieldReader through parseMessageSetItem. Both treat tag 11 as the
 * start group of an item holding a type id (field 2) and a payload (field 3), closed by tag 12.
 */
package app.talnolor;

import java.util.Iterator;
import java.util.Map;

public final class GeneratedMessageSchema<T> implements MessageSchema<T> {
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;
    public final MessageInfo messageInfo;
    public final UnknownFieldSchema<?, ?> unknownFieldSchema;

    public GeneratedMessageSchema(UnknownFieldSchema<?, ?> unknownFieldSchema, ExtensionSchema<?> extensionSchema, MessageInfo messageInfo) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Computed once per schema, so later calls can skip extension work for message types
        // without extensions.
        this.hasExtensions = extensionSchema.hasExtensions(messageInfo);
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    @Override
    public final void mergeFrom(T t, T t2) {
        UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
        Class<?> messageClass = SchemaDescriptors.messageClass;
        // Unknown fields of t2 are merged with those of t and stored back on t, so t ends up
        // holding both sets while t2 is only read.
        unknownFieldSchema.setUnknownFields(t, unknownFieldSchema.merge(unknownFieldSchema.getUnknownFields(t), unknownFieldSchema.getUnknownFields(t2)));
        if (this.hasExtensions) {
            SchemaDescriptors.mergeExtensions(this.extensionSchema, t, t2);
        }
    }

    @Override
    public final void makeImmutable(T t) {
        // Freezes both parts of the message; unlike the other methods, this one calls the
        // extension schema whether or not hasExtensions is set.
        this.unknownFieldSchema.makeImmutable(t);
        this.extensionSchema.makeImmutable(t);
    }

    @Override
    public final boolean isInitialized(T t) {
        // Only extension initialization is checked here; unknown fields never make the message
        // uninitialized.
        if (!this.extensionSchema.getExtensions(t).isInitialized()) {
            return false;
        }
        return true;
    }

    @Override
    public final void mergeFromBytes(T t, byte[] bArr, int i, int i2, WireDecoder.Registers registers) {
        try {
            GeneratedMessage generatedMessage = (GeneratedMessage) t;
            UnknownFieldSet unknownFieldSet = generatedMessage.unknownFields;
            // The shared EMPTY set is swapped for a fresh one before anything is stored, so parsed
            // fields never go into the shared instance.
            if (unknownFieldSet == UnknownFieldSet.EMPTY) {
                unknownFieldSet = new UnknownFieldSet();
                generatedMessage.unknownFields = unknownFieldSet;
            }
            GeneratedMessage.ExtendableMessage extendableMessage = (GeneratedMessage.ExtendableMessage) t;
            FieldSet fieldSet = extendableMessage.extensions;
            // Immutable extensions are cloned so the message gets a writable copy before parsing.
            if (fieldSet.isImmutable) {
                extendableMessage.extensions = fieldSet.clone();
            }
            GeneratedMessage.Extension extension = null;
            // Each iteration reads one tag. The decoded varint lands in registers.intValue, and
            // the returned int is the next offset into bArr.
            while (i < i2) {
                i = WireDecoder.readVarint32(bArr, i, registers);
                int tag = registers.intValue;
                // Outside a set item, length-delimited fields (wire type 2) are looked up as
                // extensions by field number (tag >>> 3) and otherwise kept as unknown fields;
                // other wire types are skipped.
                if (tag != 11) {
                    if ((tag & 7) == 2) {
                        extension = this.extensionSchema.findExtension(registers.extensionRegistry, this.messageInfo, tag >>> 3);
                        if (extension != null) {
                            SchemaRegistry schemaRegistry = SchemaRegistry.instance;
                            throw null;
                        }
                        i = WireDecoder.readUnknownField(tag, bArr, i, i2, unknownFieldSet, registers);
                        continue;
                    }
                    i = WireDecoder.skipField(tag, bArr, i, i2, registers);
                    continue;
                }
                // Inside a set item, field 2 as a varint gives the type id, field 3 as bytes gives
                // the payload, and tag 12 ends the group; other fields are skipped.
                int typeId = 0;
                ByteString byteString = null;
                while (i < i2) {
                    i = WireDecoder.readVarint32(bArr, i, registers);
                    int itemTag = registers.intValue;
                    int fieldNumber = itemTag >>> 3;
                    int wireType = itemTag & 7;
                    if (fieldNumber != 2) {
                        if (fieldNumber == 3) {
                            if (extension != null) {
                                SchemaRegistry schemaRegistry = SchemaRegistry.instance;
                                throw null;
                            }
                            if (wireType == 2) {
                                i = WireDecoder.readBytes(bArr, i, registers);
                                byteString = (ByteString) registers.objectValue;
                                continue;
                            }
                        }
                    } else if (wireType == 0) {
                        i = WireDecoder.readVarint32(bArr, i, registers);
                        typeId = registers.intValue;
                        extension = this.extensionSchema.findExtension(registers.extensionRegistry, this.messageInfo, typeId);
                        continue;
                    }
                    if (itemTag == 12) {
                        break;
                    }
                    i = WireDecoder.skipField(itemTag, bArr, i, i2, registers);
                }
                // The payload is stored under tag typeId << 3 | 2, a length-delimited field
                // numbered by the type id. For type id 5 that is 40 | 2 = 42.
                if (byteString != null) {
                    unknownFieldSet.storeField(typeId << 3 | 2, byteString);
                }
            }
            // Decoding must stop exactly at i2; any other end offset means a field ran past the
            // slice.
            if (i != i2) {
                throw InvalidMessageException.lengthMismatch();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged through sneakyThrow, so the
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean messageEquals(T t, T t2) {
        // Unknown fields are compared first; extensions only take part when the type has them.
        if (!this.unknownFieldSchema.getUnknownFields(t).equals(this.unknownFieldSchema.getUnknownFields(t2))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.getExtensions(t).equals(this.extensionSchema.getExtensions(t2));
        }
        return true;
    }

    @Override
    public final void mergeFromStream(T t, FieldReader reader, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
        UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
        ExtensionSchema extensionSchema = this.extensionSchema;
        // The builder and the mutable extensions are fetched once and filled across all items.
        UnknownFieldSet builder = (UnknownFieldSet) unknownFieldSchema.getBuilder(t);
        FieldSet extensions = extensionSchema.getMutableExtensions(t);
        try {
            // Items are parsed until the reader reports Integer.MAX_VALUE as the field number or
            // an item parse returns false.
            while (reader.getFieldNumber() != Integer.MAX_VALUE && parseMessageSetItem(reader, extensionRegistry, extensionSchema, extensions, unknownFieldSchema, builder)) {
            }
        } finally {
            // The builder is stored back in finally, so fields parsed before an exception stay on
            // the message.
            unknownFieldSchema.setBuilder(t, builder);
        }
    }

    @Override
    public final int getSerializedSize(T t) {
        int i;
        int i2;
        UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
        // The total is the message-set size of the unknown fields, plus, when extensions exist,
        // the message-set entry size of every array entry and every overflow entry of the
        // extension map.
        int i3 = unknownFieldSchema.getMessageSetSize(unknownFieldSchema.getUnknownFields(t)) + 0;
        if (this.hasExtensions) {
            FieldSet<?> extensions = this.extensionSchema.getExtensions(t);
            int i4 = 0;
            for (int i5 = 0; i5 < extensions.fields.getArrayEntryCount(); i5++) {
                i4 += FieldSet.getMessageSetEntrySize(extensions.fields.getArrayEntryAt(i5));
            }
            // Overflow entries are added after the array ones; i holds the running total when the
            // iterator runs out.
            Iterator<Map.Entry<?, Object>> it = extensions.fields.getOverflowEntries().iterator();
            while (true) {
                i = i4;
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<?, Object> next = it.next();
                i4 = FieldSet.getMessageSetEntrySize(next) + i;
            }
            i2 = i + i3;
        } else {
            i2 = i3;
        }
        return i2;
    }

    @Override
    public final T newInstance() {
        // A new instance is the partial build of a fresh builder, so required fields are not
        // checked.
        return (T) this.messageInfo.newBuilder().buildPartial();
    }

    @Override
    public final void writeMessageSetItems(Object obj, FieldWriter writer) throws CodedOutput.WriteException {
        // Every extension must be of message type, or writing aborts with IllegalStateException.
        // Unknown fields are written after all extensions.
        Iterator iterator = this.extensionSchema.getExtensions(obj).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry next = (Map.Entry) iterator.next();
            FieldSet.FieldDescriptor descriptor = (FieldSet.FieldDescriptor) next.getKey();
            if (descriptor.getLiteType() != ProtoType.MESSAGE) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            descriptor.getNumber();
            descriptor.isRepeated();
            // Lazy entries are written from their byte form, and other entries from their stored
            // value.
            if (next instanceof LazyValue.LazyEntry) {
                descriptor.isPacked();
                writer.writeMessageSetItem(0, ((LazyValue) ((LazyValue.LazyEntry) next).entry.getValue()).toByteString());
            } else {
                descriptor.isPacked();
                writer.writeMessageSetItem(0, next.getValue());
            }
        }
        UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
        unknownFieldSchema.writeMessageSet(unknownFieldSchema.getUnknownFields(obj), writer);
    }

    @Override
    public final int messageHashCode(T t) {
        int hashCode = this.unknownFieldSchema.getUnknownFields(t).hashCode();
        if (this.hasExtensions) {
            // Combines the two hashes with multiplier 53; without extensions the hash is the
            // unknown-field hash alone.
            return (hashCode * 53) + this.extensionSchema.getExtensions(t).hashCode();
        }
        return hashCode;
    }

    public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> boolean parseMessageSetItem(FieldReader reader, ExtensionRegistry extensionRegistry, ExtensionSchema<ET> extensionSchema, FieldSet<ET> fieldSet, UnknownFieldSchema<UT, UB> unknownFieldSchema, UB ub) throws InvalidMessageException {
        GeneratedMessage.Extension extension;
        boolean z;
        int i = 0;
        ByteString byteString = null;
        // Handles the field at the reader's current tag and returns whether the caller should keep
        // parsing.
        int i2 = reader.getTag();
        if (i2 != 11) {
            // A length-delimited field with a registered extension is read as that extension, and
            // otherwise merged as unknown. Other wire types are skipped, and the result of
            // skipField decides whether parsing goes on.
            if ((i2 & 7) == 2) {
                GeneratedMessage.Extension found = extensionSchema.findExtension(extensionRegistry, this.messageInfo, i2 >>> 3);
                if (found != null) {
                    extensionSchema.readExtension(found);
                    z = true;
                    extension = found;
                } else {
                    extension = found;
                    z = unknownFieldSchema.mergeField(ub, reader);
                }
            } else {
                z = reader.skipField();
                extension = null;
            }
        } else {
            ByteString byteString2 = null;
            GeneratedMessage.Extension extension2 = null;
            // Group body: tag 16 (field 2, varint) sets the type id and looks up its extension,
            // and tag 26 (field 3, bytes) is read either as that extension or as raw bytes.
            while (true) {
                if (reader.getFieldNumber() == Integer.MAX_VALUE) {
                    break;
                }
                int i3 = reader.getTag();
                if (i3 == 16) {
                    i = reader.readUInt32();
                    extension2 = extensionSchema.findExtension(extensionRegistry, this.messageInfo, i);
                } else if (i3 == 26) {
                    if (extension2 != null) {
                        extensionSchema.readExtension(extension2);
                    } else {
                        byteString2 = reader.readBytes();
                    }
                } else if (!reader.skipField()) {
                    break;
                }
            }
            // The group must close with tag 12, the end-group tag of field 1; anything else is
            // rejected.
            if (reader.getTag() != 12) {
                throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
            }
            ByteString byteString3 = byteString2;
            extension = extension2;
            byteString = byteString3;
            z = true;
        }
        // Only raw bytes taken from a group reach this step. For a type id of 7 with no registered
        // extension, they become an unknown bytes field numbered 7.
        if (byteString != null) {
            if (extension != null) {
                extensionSchema.mergeExtensionBytes(extension);
            } else {
                unknownFieldSchema.addBytesField(ub, i, byteString);
            }
        }
        return z;
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (E) thrown;
    }
}
