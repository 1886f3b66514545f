/*
 * Rebuilds a Scope from a parcel. It validates the header, then loops over tagged fields until the
 * end position, keeping versionCode and scopeUri and skipping unknown fields.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/**
 * Creator for {@link Scope} instances.
 */
public final class ScopeCreator implements Parcelable.Creator<Scope> {
  @Override
  public Scope createFromParcel(Parcel in) {
    int end = ParcelReader.validateObjectHeader(in);
    String scopeUri = null;
    int versionCode = 0;
    while (in.dataPosition() < end) {
      int param = in.readInt();
      // The char cast keeps the low 16 bits of the header word as the field id: 1 is versionCode
      // and 2 is scopeUri. A field absent from the parcel stays 0 or null.
      switch ((char) param) {
        case 1:
          versionCode = ParcelReader.readInt(in, param);
          break;
        case 2:
          scopeUri = ParcelReader.createString(in, param);
          break;
        default:
          ParcelReader.skipUnknownField(in, param);
          break;
      }
    }
    ParcelReader.ensureAtEnd(in, end);
    return new Scope(versionCode, scopeUri);
  }

  @Override
  public Scope[] newArray(int i) {
    return new Scope[i];
  }
}
