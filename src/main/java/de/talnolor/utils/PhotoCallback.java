package de.talnolor.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the result of a camera or gallery photo request, either a bitmap or an error code.
 */
public interface PhotoCallback {
    /** Enumeration for error codes that can be returned while reading out a photo. */
    enum ErrorCode {
        /** Camera was requested, but required authorization has not been granted. */
        CAMERA_PERMISSION_MISSING,
        /** User backed out before taking a photo or selecting from the gallery. */
        CANCELED_BY_USER,
        /** Any problem that is not yet regarded as a known specific error. */
        UNKNOWN;

        ErrorCode() {
        }
    }

    /**
     * Callback for returning a photo. The photo is in the form of a Bitmap.
     * @param photo the photo as a Bitmap
     */
    void onPhotoTaken(@Nullable Bitmap photo);

    /**
     * Callback for returning an error code that could have occurred during the photo process.
     * @param errorCode the error code for the error that occurred.
     */
    void onPhotoError(@NonNull ErrorCode errorCode);
}
