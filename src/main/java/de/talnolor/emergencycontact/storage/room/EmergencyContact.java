package de.talnolor.emergencycontact.storage.room;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.talnolor.DrawableSpec;

/**
 * An emergency contact as stored in the table emergency_contact: name, phone number and photo (kept
 * as a bitmap file whose id the column bitmap_storage_id holds, see DrawableConverter).
 */
@Entity(tableName = "emergency_contact")
public class EmergencyContact {

    /** 0 until stored; the database assigns the key on insert. */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "uid")
    private int uid;

    @ColumnInfo(name = "phone_number")
    @Nullable
    private final String phoneNumber;

    @ColumnInfo(name = "name")
    @Nullable
    private final String name;

    @ColumnInfo(name = "bitmap_storage_id")
    @Nullable
    private final DrawableSpec storageDrawable;

    public EmergencyContact(@Nullable String name, @Nullable String phoneNumber, @Nullable DrawableSpec storageDrawable) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.storageDrawable = storageDrawable;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public DrawableSpec getStorageDrawable() {
        return storageDrawable;
    }

    /** The contact's photo, or null without one. */
    @Nullable
    public Drawable getDrawable() {
        return storageDrawable != null ? storageDrawable.drawable : null;
    }

    /** The id of the stored photo's bitmap file (DrawableConverter keeps it in the spec), 0 for none. */
    public int getBitmapStorageId() {
        return storageDrawable != null ? storageDrawable.tint : 0;
    }
}
