/*
 * Holds a protobuf message and its serialized bytes, each filled lazily under the holder's lock
 * with double-checked reads of volatile fields. initValue stores the given message on first use
 * and also caches empty bytes, so getBytes then returns ByteString.EMPTY rather than serializing.
 * equals compares messages when both are present, bytes when neither is, and otherwise fills the
 * empty side from the other's state info.
 */
package app.talnolor;

public class LazyProtoHolder {
    public volatile MessageLite value;
    public volatile ByteString cachedBytes;

    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    public final MessageLite initValue(MessageLite messageLite) {
        // Once a value is set, later arguments are ignored and the first message is returned.
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        this.value = messageLite;
                        this.cachedBytes = ByteString.EMPTY;
                    } catch (InvalidProtocolBufferException e) {
                        this.value = messageLite;
                        this.cachedBytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    public final ByteString getBytes() {
        // Unlocked fast path; volatile makes the cached bytes visible across threads.
        if (this.cachedBytes != null) {
            return this.cachedBytes;
        }
        synchronized (this) {
            if (this.cachedBytes != null) {
                ByteString byteString = this.cachedBytes;
                return byteString;
            }
            if (this.value == null) {
                // With no message, empty bytes are cached so later calls take the fast path.
                this.cachedBytes = ByteString.EMPTY;
            } else {
                this.cachedBytes = this.value.toByteString();
            }
            ByteString byteString2 = this.cachedBytes;
            return byteString2;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyProtoHolder)) {
            return false;
        }
        LazyProtoHolder lazyProtoHolder = (LazyProtoHolder) obj;
        StateHolder stateHolder = this.value;
        StateHolder stateHolder2 = lazyProtoHolder.value;
        if (stateHolder == null && stateHolder2 == null) {
            // Neither side has a message, so both serialize to ByteString.EMPTY through getBytes.
            return getBytes().equals(lazyProtoHolder.getBytes());
        }
        if (stateHolder == null || stateHolder2 == null) {
            // Only one side is set: the unset holder is initialized from the set side's
            // getStateInfo result before comparing, which changes that holder.
            return stateHolder != null ? stateHolder.equals(lazyProtoHolder.initValue(stateHolder.getStateInfo())) : initValue(stateHolder2.getStateInfo()).equals(stateHolder2);
        }
        return stateHolder.equals(stateHolder2);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal holders hashing alike whichever branch of equals decided.
        return 1;
    }
}
