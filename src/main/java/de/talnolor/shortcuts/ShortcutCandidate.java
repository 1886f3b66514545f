/*
 * Room entity for a shortcut candidate, identified logically by its type and key, which carry a
 * unique index, while systemId is the primary key. The short constructor derives systemId as the
 * type name, a colon and the key, so a type named A with key 42 gets A:42. equals and hashCode use
 * only type and key. priority, lastUsage, registered and payload are mutable fields.
 */
package de.talnolor.shortcuts;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(indices = {@Index(value = {"type", "key"}, unique = true)})
public class ShortcutCandidate {

    @PrimaryKey
    @NonNull
    private final String systemId;
    @NonNull
    private final ShortcutType type;
    @NonNull
    private final String key;

    private int priority;
    private Date lastUsage;
    private boolean registered;
    private String payload;

    // @Ignore keeps Room from choosing this constructor, so Room builds rows through the
    // three-argument one with the stored systemId.
    @Ignore
    public ShortcutCandidate(@NonNull ShortcutType type, @NonNull String key) {
        this(type.name() + ":" + key, type, key);
    }

    public ShortcutCandidate(@NonNull String systemId, @NonNull ShortcutType type, @NonNull String key) {
        this.systemId = systemId;
        this.type = type;
        this.key = key;
    }

    // Compares only type and key, matching the unique index, and ignores systemId and the mutable
    // fields. The getClass check means an instance of a subclass never equals a plain instance.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShortcutCandidate candidate = (ShortcutCandidate) o;

        if (type != candidate.type) return false;
        return key.equals(candidate.key);
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public Date getLastUsage() {
        return lastUsage;
    }

    public String getPayload() {
        return payload;
    }

    public int getPriority() {
        return priority;
    }

    @NonNull
    public String getSystemId() {
        return systemId;
    }

    @NonNull
    public ShortcutType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, as 31 times the type hash plus the key hash.
        int result = type.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setLastUsage(Date lastUsage) {
        this.lastUsage = lastUsage;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
