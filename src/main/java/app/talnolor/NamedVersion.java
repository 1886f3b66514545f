/*
 * Parcelable pair of a name and a version. getVersion supplies the effective version, and equals,
 * hashCode, toString and writeToParcel all use it. The long version wins unless it is -1, in which
 * case the deprecated int fallback is used instead.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public final class NamedVersion extends ParcelableBase {
  @NonNull
  public static final Parcelable.Creator<NamedVersion> CREATOR = new NamedVersionCreator();

  public final String name;

  @Deprecated
  public final int fallbackVersion;

  public final long version;

  public final boolean equals(@Nullable Object o) {
    if (o instanceof NamedVersion) {
      NamedVersion namedVersion = (NamedVersion) o;
      // Names match when both are null or both are equal, and versions are compared after
      // fallback, so ("a", 3, -1L) equals ("a", 3L).
      if (((name != null && name.equals(namedVersion.name)) || (name == null && namedVersion.name == null))
        && getVersion() == namedVersion.getVersion())
      {
        return true;
      }
    }

    return false;
  }

  public final int hashCode() {
    // Hashes the effective version, which keeps hashCode consistent with equals.
    return Arrays.hashCode(new Object[] {name, Long.valueOf(getVersion())});
  }

  @NonNull
  public final String toString() {
    ObjectUtils.ToStringHelper helper = new ObjectUtils.ToStringHelper(this);
    helper.add(name, "name");
    helper.add(getVersion(), "version");
    return helper.toString();
  }

  public final void writeToParcel(@NonNull Parcel dest, int flags) {
    // Fields 1 to 3 are written between beginObjectHeader and finishObjectHeader, and
    // finishObjectHeader must get the position that beginObjectHeader returned. Both the raw
    // fallback and the effective version are written.
    int counterPosition = MiscUtils.beginObjectHeader(dest, 20293);
    MiscUtils.writeString(dest, 1, name);
    MiscUtils.writeInt(dest, 2, fallbackVersion);
    MiscUtils.writeLong(dest, 3, getVersion());
    MiscUtils.finishObjectHeader(dest, counterPosition);
  }

  public NamedVersion(@NonNull String name, int fallbackVersion, long version) {
    this.name = name;
    this.fallbackVersion = fallbackVersion;
    this.version = version;
  }

  public NamedVersion(@NonNull String name, long version) {
    this.name = name;
    this.version = version;
    // Because the fallback is -1, passing a version of -1 here makes getVersion return -1 as well.
    this.fallbackVersion = -1;
  }

  // Falls back to the deprecated int version when no long version is set.
  public final long getVersion() {
    return this.version == -1L ? this.fallbackVersion : this.version;
  }
}
