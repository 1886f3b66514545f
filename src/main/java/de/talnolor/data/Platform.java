/*
 * Immutable, serializable platform value made of a name and a platform type, with the type
 * defaulting to UNKNOWN. Equality and hashing use both fields, and the display name depends on the
 * type.
 */
package de.talnolor.data;

import androidx.annotation.NonNull;

import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;

import java.io.Serializable;
import java.util.Objects;

@Keep
@KeepFields
public class Platform implements Serializable {
    private static final long serialVersionUID = 3604955145541349217L;
    private final String name;

    @NonNull
    private final TalnolorDataTypes.PlatformType platformType;

    public Platform(String name) {
        this(name, TalnolorDataTypes.PlatformType.UNKNOWN);
    }

    public Platform(String name, @NonNull TalnolorDataTypes.PlatformType platformType) {
        this.name = name;
        this.platformType = platformType;
    }

    public final String getDisplayName() {
        // An INFO platform displays as an empty string. The stored name is still kept and still
        // used by equals and hashCode.
        if (platformType == TalnolorDataTypes.PlatformType.INFO) {
            return "";
        }
        return name;
    }

    @NonNull
    public final TalnolorDataTypes.PlatformType getPlatformType() {
        return platformType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Platform platform = (Platform) o;
        // The name comparison is null-safe and the types must be the same constant. The exact
        // class check means a subclass never equals a plain Platform.
        return Objects.equals(name, platform.name) && platformType == platform.platformType;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(name, platformType);
    }
}
