/*
 * Represents a ticket user as a numeric id, a string map of attributes and an optional icon byte
 * array, plus a decoded Bitmap the caller can attach. Equality and hashing use only the id and the
 * map, so two users that differ only by icon compare equal. The parcel carries the id, map and
 * icon in that order, and the Parcel constructor reads them back in that order. The decoded bitmap
 * is never parcelled. fillContentValues flattens the user into a database row, and getDisplayName
 * builds a label from the name entries.
 */
package de.rendavia.mticket.model.ticketuser;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.common.GsonProvider;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TicketUser implements Parcelable {

    /**
     * A TypeToken subclass keeps the generic HashMap<String, String> type for Gson, which a plain
     * class literal would lose.
     */
    public static final Type STRING_MAP_TYPE = new TypeToken<HashMap<String, String>>() {
    }.getType();

    @SuppressWarnings({"checkstyle:visibilityModifier", "checkstyle:hiddenField"})
    public static final Creator<TicketUser> CREATOR = new Creator() {
        public TicketUser createFromParcel(Parcel source) {
            return new TicketUser(source);
        }

        public TicketUser[] newArray(int size) {
            return new TicketUser[size];
        }
    };

    private long mId;
    private final HashMap<String, String> mData;
    private byte[] mIcon;

    /**
     * Set only through setDecodedIcon, and left out of equals, hashCode and the parcel.
     */
    private Bitmap mtDecodedIcon;

    /**
     * The map and icon are stored as given, so later changes to them by the caller show through
     * this user.
     */
    public TicketUser(long id, HashMap<String, String> data, byte[] icon) {
        mId = id;
        mData = data;
        mIcon = icon;
    }

    public long getId() {
        return mId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (TicketUser.class != obj.getClass()) {
            return false;
        }

        TicketUser other = (TicketUser) obj;
        if (mId != other.mId) {
            return false;
        } else if (mData == null ? other.mData != null : !mData.equals(other.mData)) {
            return false;
        }

        // mIcon is not compared.

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same way
        // Long.hashCode does.
        result = prime * result + (int) (mId ^ (mId >>> 32));
        result = prime * result + (mData == null ? 0 : mData.hashCode());
        // mIcon is not part of the hash.
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TicketUser").append("{").append("id=").append(mId).append(" data=").append(mData);
        if (mIcon != null) {
            builder.append(" (has icon of length ").append(mIcon.length).append(")");
        }
        return builder.append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeMap(mData);
        dest.writeByteArray(mIcon);
    }

    //region ---------- Getter & Setter ----------

    public void setId(long id) {
        mId = id;
    }

    public HashMap<String, String> getData() {
        return mData;
    }

    public byte[] getIcon() {
        return mIcon;
    }

    //endregion

    public TicketUser(Parcel in) {
        mId = in.readLong();
        mData = new HashMap<>();
        // The final map is created before readMap fills it, because readMap needs a target map.
        in.readMap(mData, String.class.getClassLoader());
        mIcon = in.createByteArray();
    }

    public void setDecodedIcon(Bitmap bitmap) {
        mtDecodedIcon = bitmap;
    }

    public Bitmap getDecodedIcon() {
        return mtDecodedIcon;
    }

    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The square's side is the shorter dimension and the offset centres it on the longer one.
        // For example, 100x160 gives side 100, above 30, left 0. An odd difference rounds down,
        // shifting the crop one pixel toward the top or left.
        int newWidth = (height > width) ? width : height;
        int above = 0;
        int left = 0;
        if(height > width) {
            above = (height - width)/2;
        } else {
            left = (width - height)/2;
        }
        return Bitmap.createBitmap(bitmap, left, above, newWidth, newWidth);
    }

    public CharSequence getDisplayName() {
        CharSequence ret;

        String firstName = mData.get("first_name");
        String lastName  = mData.get("last_name");

        // Returns null when both names are missing. With only one present, that one is used alone,
        // without a space.
        if (firstName == null) {
            ret = lastName;
        } else if (lastName == null) {
            ret = firstName;
        } else {
            ret = firstName + " " + lastName;
        }

        return ret;
    }

    public void fillContentValues(ContentValues values) {
        // A negative id is left out, so _ID is put only for ids of zero or more.
        if (mId >= 0) {
            values.put("_ID", mId);
        }

        values.put("first_name", mData.get("first_name"));
        values.put("last_name", mData.get("last_name"));
        values.put("birthday", mData.get("birthday"));
        values.put("icon", mIcon);
        // The whole map is also stored as JSON, so keys beyond the three copied columns are kept.
        values.put("data", GsonProvider.getGson().toJson(mData));
    }



}
