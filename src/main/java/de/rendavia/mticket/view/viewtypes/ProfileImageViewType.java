/*
 * Form field whose value is an image: the user picks one from the gallery or captures one with the
 * camera, a contact photo can also be loaded, and the value is submitted as base64. Every newly
 * loaded image goes through scaleAndRotate, which applies the EXIF rotation, shrinks the image
 * toward the configured width and height (512 by default) and makes the resulting bitmap the data
 * source. A value set from outside through setTextValue instead keeps its raw bytes as the source.
 * imageData and bitmap fill each other lazily through getImageBytes and getBitmap, and
 * dataIsSource records which of the two is authoritative. A camera capture writes to a temp file
 * shared through a FileProvider uri, while a picked uri that cannot be read for lack of storage
 * permission is parked in selectedUri and retried in startLoading. Instance state goes into the
 * Bundle, except for the image itself, which is kept in private SharedPreferences under its SHA-1
 * key.
 */
package de.rendavia.mticket.view.viewtypes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.validator.DimensionValidator;
import de.rendavia.mticket.view.validator.ValidatorList;
import de.rendavia.mticket.view.viewholder.PlainViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * "Profileimage" form field view type: an image picked from the gallery or captured with the camera.
 */
public class ProfileImageViewType extends ViewType {

    /**
     * When false, collectValue adds nothing to the submitted data even if an image is present; it
     * is changed only through setIncludeInSubmit.
     */
    private boolean includeInSubmit = true;
    private TextView hintView;
    /**
     * EXIF orientation of the image being loaded, read in onActivityResult and consumed by
     * scaleAndRotate. Only the normal, 90, 180 and 270 values change anything, and the value
     * persists between loads until it is read again.
     */
    private int exifOrientation;
    /**
     * Both views are assigned in createViewHolder and written by updateView.
     */
    private ImageView imageView;

    /**
     * If non-null, just selected image through system picker, but we don't have permission to read external storage yet.
     */
    @Nullable
    private Uri selectedUri = null;

    public ProfileImageViewType(FieldView fieldView) {
        super(fieldView);
    }

    /**
     * Static setter used by PendingUriPermissionListener to park a uri for the retry in
     * startLoading; it returns the same uri.
     */
    public static Uri applySelectedUri(ProfileImageViewType viewType, Uri uri) {
        viewType.selectedUri = uri;
        return uri;
    }

    /**
     * Builds validators from the product's "validators" JSON array. Each non-empty entry whose
     * "type" DimensionValidator supports becomes a DimensionValidator, and other types are skipped
     * without notice. The base class validators are appended after these, so dimension checks come
     * first in the list.
     */
    @Override
    public ValidatorList createValidators() {
        JsonElement jsonValidators = getProduct().getContent().get("validators");
        ValidatorList validators = new ValidatorList();

        if (!GsonProvider.isJsonNullOrEmpty(jsonValidators)) {
            for (JsonElement element : jsonValidators.getAsJsonArray()) {
                if (!GsonProvider.isJsonNullOrEmpty(element)) {
                    JsonObject validatorDefinition = element.getAsJsonObject();
                    String type = validatorDefinition.get("type").getAsString();
                    DimensionValidator validator = null;
                    if (DimensionValidator.isSupported(type)) {
                        validator = new DimensionValidator(this, type, validatorDefinition);
                    }
                    if (validator != null) {
                        validators.add(validator);
                    }
                }
            }
        }

        validators.addAll(super.createValidators());

        return validators;
    }

    /**
     * FileProvider uri handed to the camera app; its read/write grant is revoked once the capture
     * result arrives, or in clearTempFile.
     */
    private Uri tempUri = null;

    /**
     * Absolute path of the camera output file in the cache dir. It is read for EXIF data and
     * decoding, then deleted by clearTempFile.
     */
    private String tempFilePath = null;

    /**
     * Processed image data, e.g. scaled and rotated, or sources set from outside. Can be null.
     *
     * When <code>byte[] imageData</code> is non-null, <code>Bitmap bitmap</code> is used as a cache and can also be null.
     *
     * When <code>byte[] imageData</code> is null, <code>Bitmap bitmap</code> is the source of the output data and must be
     * non-null. <code>byte[] imageData</code> will be generated lazily in <code>getImageBytes()</code> by compressing the bitmap.
     */
    private byte[] imageData = null;

    /**
     * If true, imageData contains the value set from outside and bitmap is just a cache.
     * If false, bitmap is the data source holding the processed image and imageData is just a cache.
     */
    private boolean dataIsSource;

    /**
     * Whether the value differs from the initial value and has to be submitted.
     */
    private boolean valueModified;

    /**
     * Whether there is a new value to be displayed in the UI.
     */
    private boolean displayPending = true;

    /**
     * Whether the value in the field was set explicitly by the user (camera or picker) or is the initial default value.
     */
    private boolean userSetValue = false;

    /**
     * Displayed image, see {@link #imageData}.
     */
    private Bitmap bitmap;


    /**
     * Placeholder submitted instead of image data when the value is unchanged; setTextValue
     * ignores it when it comes back.
     */
    protected static final String KEEP = "keep";

    /**
     * Retries a pick that earlier failed with a SecurityException. selectedUri is cleared first,
     * and the retry passes requestIfDenied false, so a still-missing permission neither parks the
     * uri again nor prompts again.
     */
    @Override
    public void startLoading() {
        super.startLoading();

        // try again to load external image saved at the time when got SecurityException even it may have failed
        Uri uri = selectedUri;
        selectedUri = null;
        if (uri != null) {
            tryLoadExternalImage(uri, false);
        }
    }

    /**
     * Writes the temp file info, flags and pending uri to the bundle. Only a SHA-1 hash of the
     * image goes into the bundle; the base64 text itself is stored in the "viewTypeProfileImage"
     * preferences under that hash. The hash is stored under IMAGE_DATA when raw bytes are the
     * source and under BITMAP when the bitmap is. A bitmap source is saved as JPEG at quality 100,
     * not the 80 used for submission.
     */
    @Override
    public void onSaveState(Bundle bundle) {
        bundle.putParcelable(createTag(ProfileImageViewType.class, "TEMP_URI"), tempUri);
        bundle.putString(createTag(ProfileImageViewType.class, "TEMP_FILE"), tempFilePath);

        bundle.putBoolean(createTag(ProfileImageViewType.class, "HAS_BITMAP"), hasImage());

        // The image is cached only when a context is available to reach SharedPreferences.
        if (hasImage() && getContext() != null) {
            bundle.putBoolean(createTag(ProfileImageViewType.class, "DATA_IS_SOURCE"), dataIsSource);

            SharedPreferences caches = getContext().getSharedPreferences("viewTypeProfileImage", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = caches.edit();
            // The source side must be non-null by the imageData/bitmap invariant, so a null source
            // is treated as an illegal state.
            if (dataIsSource) {
                byte[] data = this.imageData;
                if (data == null) {
                    throw new IllegalStateException("data == null");
                }
                String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                String hashSha1 = HashAlgorithms.sha1(base64);
                editor.putString(hashSha1, base64);
                bundle.putString(createTag(ProfileImageViewType.class, "IMAGE_DATA"), hashSha1);
            } else {
                Bitmap bitmap = this.bitmap;
                if (bitmap == null) {
                    throw new IllegalStateException("bitmap == null");
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                String hashSha1 = HashAlgorithms.sha1(base64);
                editor.putString(hashSha1, base64);
                bundle.putString(createTag(ProfileImageViewType.class, "BITMAP"), hashSha1);
            }
            // apply() updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            editor.apply();
        }

        bundle.putBoolean(createTag(ProfileImageViewType.class, "USER_SET_VALUE"), userSetValue);
        bundle.putBoolean(createTag(ProfileImageViewType.class, "VALUE_IS_MODIFIED"), valueModified);
        bundle.putParcelable(createTag(ProfileImageViewType.class, "SELECTED_URI"), selectedUri);
    }

    /**
     * Reverses onSaveState by looking up the base64 text through the stored hash. It rebuilds
     * imageData when the bytes were the source (bitmap is then decoded lazily) or bitmap otherwise
     * (imageData is then recompressed lazily).
     */
    @Override
    public void onRestoreState(Bundle bundle) {
        tempUri = bundle.getParcelable(createTag(ProfileImageViewType.class, "TEMP_URI"));
        tempFilePath = bundle.getString(createTag(ProfileImageViewType.class, "TEMP_FILE"));

        boolean hasBitmap = bundle.getBoolean(createTag(ProfileImageViewType.class, "HAS_BITMAP"));
        if (hasBitmap && getContext() != null) {
            SharedPreferences caches = getContext().getSharedPreferences("viewTypeProfileImage", Context.MODE_PRIVATE);
            dataIsSource = bundle.getBoolean(createTag(ProfileImageViewType.class, "DATA_IS_SOURCE"));
            if (dataIsSource) {
                byte[] data = Base64.decode(caches.getString(bundle.getString(createTag(ProfileImageViewType.class, "IMAGE_DATA")), null), Base64.NO_WRAP);
                this.imageData = data;
            } else {
                byte[] data = Base64.decode(caches.getString(bundle.getString(createTag(ProfileImageViewType.class, "BITMAP")), null), Base64.NO_WRAP);
                this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

            // The restored entry is removed after a single restore, so each saved image can
            // be restored only once.
            caches.edit().remove(bundle.getString(createTag(ProfileImageViewType.class, dataIsSource ? "IMAGE_DATA" : "BITMAP"))).apply();
        }

        userSetValue = bundle.getBoolean(createTag(ProfileImageViewType.class, "USER_SET_VALUE"));
        valueModified = bundle.getBoolean(createTag(ProfileImageViewType.class, "VALUE_IS_MODIFIED"));
        selectedUri = bundle.getParcelable(createTag(ProfileImageViewType.class, "SELECTED_URI"));

        // Forces updateView to push the restored image into the ImageView, even if an image was
        // already shown.
        displayPending = true;
        updateView();
    }

    /**
     * Revokes the camera uri grant and deletes the camera output file. Each step is skipped when
     * its field is already null, so a second call has no further effect.
     */
    private void clearTempFile() {
        if (tempUri != null) {
            getContext().revokeUriPermission(tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            tempUri = null;
        }
        if (tempFilePath != null) {
            new File(tempFilePath).delete();
            tempFilePath = null;
        }
    }

    /**
     * Creates a fresh output file "profile_<millis>.jpg" under cache/tickeos_cache, wraps it in a
     * FileProvider uri and sends ACTION_IMAGE_CAPTURE to the resolved camera activity. The result
     * comes back to onActivityResult with REQUEST_CODE_CAPTURE_IMAGE.
     */
    public void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Drops any earlier temp file and grant before the new ones are created.
        clearTempFile();
        File dir = new File(getContext().getCacheDir(), "tickeos_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "profile_" + System.currentTimeMillis() + ".jpg");
        tempFilePath = file.getAbsolutePath();
        // The authority is the package name plus ".tickeos_fileprovider". getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".tickeos_fileprovider", file);
        tempUri = uri;
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        ComponentName componentName = takePictureIntent.resolveActivity(getContext().getPackageManager());

        if (componentName != null) {

            // Permission is requested only when PermissionUtils.hasPermission reports CAMERA and
            // it is not granted at runtime. Once it is granted, onActivityResult with
            // REQUEST_CODE_PERMISSION_CAMERA launches the camera again, which replaces the temp
            // file prepared above.
            if (PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA)
                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                getNavigator().requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                return;
            }
            // let the camera app write to the output uri
            getContext().grantUriPermission(componentName.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            this.tempUri = uri;
            // Targeting the resolved component sends the intent to the same package that received
            // the uri grant.
            takePictureIntent.setComponent(componentName);
            startActivityForField(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);

        } else {
            // TODO: show chooser instead?
            ErrorDialogs.createBuilder(getContext())
                    .setMessage(R.string.tickeos_msg_capture_activity_not_found)
                    .show();
            TrackerRegistry.getTracker().trackErrorEvent("global", getContext().getString(R.string.tickeos_msg_capture_activity_not_found));
        }
    }

    /**
     * Inflates the icon field layout without attaching it and keeps its image and hint views for
     * updateView.
     */
    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull FormField data) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_icon, getFieldView(), false);
        imageView = (ImageView) layout.findViewById(R.id.img_icon);
        hintView = (TextView) layout.findViewById(R.id.tv_hint);
        return new PlainViewHolder(layout);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(R.string.tickeos_msg_pick_or_capture_profileimage)
                .setNeutralButton(R.string.tickeos_btn_profileimage_pick, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        try {
                            // If no gallery activity exists, an error dialog is shown and the
                            // error is tracked instead of the exception propagating.
                            startActivityForField(intent, REQUEST_CODE_PICK_IMAGE);
                        } catch (ActivityNotFoundException e) {
                            ErrorDialogs.createBuilder(getContext())
                                    .setMessage(R.string.tickeos_msg_image_pick_activity_not_found)
                                    .show();
                            TrackerRegistry.getTracker().trackErrorEvent("global", getContext().getString(R.string.tickeos_msg_image_pick_activity_not_found));
                        }
                    }
                })
                .setPositiveButton(R.string.tickeos_btn_profileimage_capture, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchCamera();
                    }
                });
        if (hasImage()) {
            builder.setNegativeButton(R.string.tickeos_btn_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearImage();
                }
            });

        }

        builder.show();
    }

    /**
     * Decodes the uri's content through the content resolver and hands it to scaleAndRotate, which
     * draws it into a new bitmap, so the decoded one is recycled. A SecurityException from
     * openInputStream propagates to tryLoadExternalImage. Content that cannot be decoded is only
     * logged, and the current image stays unchanged.
     */
    private void loadFromUri(@NonNull Uri uri) throws FileNotFoundException {

        InputStream inputStream = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream); // TODO: use decodeResource instead?
            if (bitmap != null) {
                scaleAndRotate(bitmap);
                bitmap.recycle();
            } else {
                LogCat.e(TAG, "loadImage: failed to decode image");
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogCat.stackTrace(TAG, e);
                }
            }
        }
    }

    /**
     * Dispatches on the three request codes. A capture result first revokes the camera's uri
     * grant, even when the capture was cancelled. A cancelled capture or pick returns early and
     * keeps the current image; after a cancelled capture, the temp file stays until the next
     * clearTempFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            // The camera is launched again only once the permission has been granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                this.launchCamera();
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_IMAGE) {
            if (tempUri != null) {
                getContext().revokeUriPermission(tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                tempUri = null;
            }
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // userSetValue is set before decoding, so it becomes true even if the image cannot be
            // decoded.
            this.userSetValue = true;

            try {
                // The orientation must be read before decoding because scaleAndRotate rotates by
                // exifOrientation. On IOException the previous exifOrientation is kept.
                ExifInterface exifInterface = new ExifInterface(tempFilePath);
                exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogCat.v(TAG, "mOrientation: " + exifOrientation);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeFile(tempFilePath); // TODO: use decodeResource instead?
            // Runs whenever the result is RESULT_OK, even if the camera wrote no file; a null
            // decode is only logged.
            if (bitmap != null) {
                scaleAndRotate(bitmap);
                bitmap.recycle();
            } else {
                LogCat.e(TAG, "loadImage: failed to decode image");
            }
            // Deletes the camera file after decoding, whether or not decoding succeeded.
            clearTempFile();
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            this.userSetValue = true;
            Uri uri = data.getData();
            if (uri != null) {
                // Reset to normal first, so an unreadable EXIF block does not reuse the previous
                // image's orientation.
                exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                try {
                    // uri.getPath() is a path inside the content provider, not a file path, so
                    // this usually throws, and the normal orientation is used.
                    ExifInterface exifInterface = new ExifInterface(uri.getPath());
                    exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogCat.v(TAG, "mOrientation: " + exifOrientation);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // requestIfDenied is true here, so a missing storage permission starts the
                // permission prompt flow.
                tryLoadExternalImage(uri, true);
            }
        }
    }


    /**
     * These request codes tell camera capture, gallery pick and the camera permission request
     * apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 10;
    private static final int REQUEST_CODE_PICK_IMAGE = 11;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 12;
    private static final String TAG = "ViewTypeProfileImage";

    /**
     * Makes a decoded image the field's new value: it rotates the image by exifOrientation, scales
     * it down, and stores the result as the source (dataIsSource false, imageData cleared so
     * getImageBytes recompresses it). It then marks the value modified and refreshes the view and
     * listeners. The passed bitmap is recycled by rotateBitmap when it is rotated, and by the
     * caller after return.
     */
    private void scaleAndRotate(Bitmap bitmap) {
        int minEdge2 = 0, maxEdge2 = 0;

        JsonElement width = this.getProduct().getContent().get("width");
        if (!GsonProvider.isJsonNullOrEmpty(width)) {
            maxEdge2 = width.getAsInt();
        }
        JsonElement height = this.getProduct().getContent().get("height");
        if (!GsonProvider.isJsonNullOrEmpty(height)) {
            minEdge2 = height.getAsInt();
        }
        int minEdge = 512, maxEdge = 512;
        if (minEdge2 != 0 || maxEdge2 != 0) {
            // a missing width or height takes the value of the other one
            if (minEdge2 == 0) {
                minEdge2 = maxEdge2;
            } else if (maxEdge2 == 0) {
                maxEdge2 = minEdge2;
            }
            // minEdge becomes the target width and maxEdge the target height. For example, width
            // 300 with no height gives 300 by 300; with neither set, both stay 512.
            minEdge = maxEdge2;
            maxEdge = minEdge2;
        }

        dataIsSource = false;

        // The previous bitmap is recycled before it is replaced; updateView below hands the
        // ImageView the new one.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }

        // Clearing the cached bytes makes getImageBytes compress the new bitmap on its next call.
        this.imageData = null;

        // Flipped and transposed EXIF orientations match no case and leave the image as decoded.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                // Do nothing. The original image is fine.
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateBitmap(bitmap, 270);
                break;
        }

        // Both target edges are clamped to the rotated image's width, not its height.
        minEdge = Math.min(minEdge, bitmap.getWidth());
        maxEdge = Math.min(maxEdge, bitmap.getWidth());
        float width2 = bitmap.getWidth();
        float height2 = bitmap.getHeight();

        // scale so that the image covers the target size, but never upscale
        float scale = Math.max(minEdge / width2, maxEdge / height2);
        // With the default 512 box, a 4000x3000 image gives max(512/4000, 512/3000) ≈ 0.171, so
        // the output is about 682x512. A 400x300 image gives max(1.0, 1.33), which is capped to 1
        // here, so it stays 400x300.
        if (scale > 1.0) {
            scale = 1.0f;
        }
        // The int casts truncate, so each side rounds down.
        Bitmap output = Bitmap.createBitmap((int) (width2 * scale), (int) (height2 * scale), Bitmap.Config.ARGB_8888);
        output.setDensity(bitmap.getDensity());

        Canvas canvas = new Canvas(output);
        // The canvas is first filled with opaque red; the scaled image is then drawn over it from
        // the top-left corner.
        canvas.drawColor(0xFFFF0000);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);

        this.bitmap = output;
        displayPending = true;
        this.valueModified = true;
        reset();

        updateView();
        // Listeners are notified only after the view shows the new image.
        getFieldView().notifyListeners();

    }

    /**
     * Returns a bilinear-filtered rotated copy and recycles the input, so callers must use only
     * the returned bitmap. For 90 and 270 degrees, width and height swap.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }


    /**
     * Tries to load an external image which has been previously returned by a system image picker activity.
     * May need permission READ_EXTERNAL_STORAGE.
     *
     * @param uri             uri of the image
     * @param requestIfDenied if true, asks for permission if denied
     */
    private void tryLoadExternalImage(@NonNull Uri uri, boolean requestIfDenied) {
        // TODO: because of asynchronicity, more complex case may fail: pick photo - pick file - permission issue - asynchronously arrive here - overwrites data even though the user set it in the meantime
        try {
            // On success, scaleAndRotate replaces the image. A FileNotFoundException is only
            // logged, and a SecurityException is handled below according to the permission state.
            loadFromUri(uri);
        } catch (FileNotFoundException e) {
            LogCat.stackTrace(TAG, e);
        } catch (SecurityException e) {
            LogCat.w(TAG, "tryLoadExternalImage: SecurityException");
            // When PermissionUtils.hasPermission is false for READ_EXTERNAL_STORAGE, no request is
            // made and the failure is only logged.
            if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                LogCat.e(TAG, "tryLoadExternalImage: permission READ_EXTERNAL_STORAGE is not enabled");
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // With requestIfDenied false, as in the retry from startLoading, a
                    // still-denied permission ends here silently.
                    if (requestIfDenied) {
                        // When a rationale is due, the uri is not parked yet: the dialog's
                        // positive button parks it and sends the request through
                        // PendingUriPermissionListener, while cancel drops it. Without a
                        // rationale, the uri is parked and the request goes out directly.
                        // startLoading retries a parked uri.
                        if (getNavigator().shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            this.selectedUri = null;
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.tickeos_title_need_permission_storage)
                                    .setMessage(R.string.tickeos_msg_permission_required_profilepicture)
                                    .setNegativeButton(R.string.dialog_cancel, null)
                                    .setPositiveButton(R.string.dialog_set, new PendingUriPermissionListener(this, uri))
                                    .show();
                            return;
                        } else {
                            this.selectedUri = uri;
                            getNavigator().notifyFieldPermissionRequired(Manifest.permission.READ_EXTERNAL_STORAGE);
                            return;
                        }
                    }
                } else {
                    // The permission is granted but access was still refused, so a toast informs
                    // the user instead of asking again.
                    LogCat.e(TAG, "tryLoadExternalImage: permission is enabled but load failed");
                    Toast.makeText(getContext(), R.string.tickeos_msg_image_pick_permission_denied, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    public void setIncludeInSubmit(boolean includeInSubmit) {
        this.includeInSubmit = includeInSubmit;
    }

    /**
     * Writes nothing when the field is excluded or has no image. An unchanged value is sent as
     * KEEP. A changed one is sent as NO_WRAP base64 of getImageBytes, which holds either the
     * source bytes or a quality-80 JPEG of the bitmap.
     */
    @Override
    public void collectValue(JsonObject data, boolean activeFieldsOnly, boolean fullReset) {
        if (includeInSubmit && hasImage()) {
            if (!valueModified) {
                // Keeping old value: use special placeholder
                // DO NOT resubmit initial base64 encoding.
                putStringValue(data, KEEP);
            } else {
                String imageBase64 = Base64.encodeToString(getImageBytes(), Base64.NO_WRAP);
                putStringValue(data, imageBase64);
            }
        }
    }

    /**
     * Only the presence of an image counts; noDefaultMeansEmpty is ignored.
     */
    @Override
    public boolean isValueEmpty(boolean noDefaultMeansEmpty) {
        return !hasImage();
    }

    /**
     * Sets the value from a base64 string. Null or KEEP keeps the current image but still
     * refreshes the view. Decoding with DEFAULT also accepts the NO_WRAP output of collectValue.
     * valueModified is true only when the string differs from the default, which counts as "" when
     * the default is not a JSON primitive.
     */
    @Override
    public void setTextValue(@Nullable String base64) {
        hideHelperText();
        this.reset();

        if (base64 != null && !KEEP.equals(base64)) {
            byte[] newData = Base64.decode(base64, Base64.DEFAULT);
            // Equal bytes leave the field untouched, so a repeated value neither changes
            // valueModified nor notifies listeners.
            if (imageData == null || !Arrays.equals(newData, imageData)) {
                JsonElement defaultValue = getDefaultValue();
                String defaultBase64 = (defaultValue instanceof JsonPrimitive) ? defaultValue.getAsString() : "";
                this.valueModified = !base64.equals(defaultBase64);
                dataIsSource = true;
                this.imageData = newData;
                this.bitmap = null;  // cache, will be generated when needed
                this.displayPending = true;
                getFieldView().notifyListeners();
            }
        }

        updateView();

        // TODO: hide value if hidden, change required flag if needed
    }

    @Override
    public void updateViewHolder(@NonNull ViewHolder holder, String text, int hintNotInitiallyVisibleString) {
        // A third argument of 1 refreshes the image and hint before the base class update; any
        // other value skips the refresh.
        if (hintNotInitiallyVisibleString == 1) {
            updateView();
        }

        super.updateViewHolder(holder, text, hintNotInitiallyVisibleString);
    }

    /**
     * Loads the current profile image from the contacts database.
     *
     * @param contactUri contactUri
     * @throws FileNotFoundException FileNotFoundException
     */
    public void loadContactPhoto(Uri contactUri) throws FileNotFoundException {

        InputStream inputStream = null;
        try {
            // Requests the high-resolution photo (last argument true). A contact without a photo
            // yields a null stream, which is reported as FileNotFoundException.
            inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContext().getContentResolver(), contactUri, true);
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    // exifOrientation is not reset on this path, so the orientation last read from
                    // a camera or gallery image is applied.
                    scaleAndRotate(bitmap);
                    bitmap.recycle();
                } else {
                    LogCat.e(TAG, "loadImage: failed to decode image");
                }
            } else {
                throw new FileNotFoundException();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogCat.stackTrace(TAG, e);
                }
            }
        }
    }

    /**
     * Returns the source bytes; if only a bitmap is held, it compresses the bitmap to JPEG at
     * quality 80 and caches the result. The cache stays until a new bitmap or value clears
     * imageData. The result is null when there is no image.
     */
    public byte[] getImageBytes() {
        if (this.imageData == null && this.bitmap != null) {
            // Always compress with 80% if we need data from bitmap
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            this.imageData = baos.toByteArray();
        }
        return imageData;
    }

    /**
     * Lazily decodes imageData into the cached bitmap. It returns null when there is no image or
     * the bytes cannot be decoded; in that case decoding is tried again on the next call.
     */
    public Bitmap getBitmap() {
        if (this.bitmap == null && imageData != null) {
            this.bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }
        return bitmap;
    }

    /**
     * Makes the given bitmap the source, recycling the previous one and dropping the cached bytes;
     * passing the current bitmap does nothing. Unlike scaleAndRotate, it neither scales nor
     * rotates and does not notify field listeners. Passing null clears the image.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == this.bitmap) {
            return;
        }

        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.dataIsSource = false;
        this.imageData = null;

        this.valueModified = true;
        reset();

        this.bitmap = bitmap;
        this.displayPending = true;
        updateView();
    }


    /**
     * Either representation counts, following the imageData/bitmap invariant.
     */
    public boolean hasImage() {
        return imageData != null || bitmap != null;
    }

    /**
     * Removes the image and counts it as a modification. Afterwards hasImage is false, so
     * collectValue writes nothing for this field rather than KEEP.
     */
    public void clearImage() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.imageData = null;
        this.bitmap = null;  // TODO: without this line, the imageview is not updated if the original image is picked after capturing a new one. Why?
        this.displayPending = true;  // TODO: without this line, the imageview is not updated if the original image is picked after capturing a new one. Why?
        this.valueModified = true;
        reset();
        updateView();
        getFieldView().notifyListeners();
    }

    /**
     * Without an image, the default user picture is shown. With one, the ImageView is set only
     * while displayPending is true, so the bitmap is not re-fetched on every refresh. The hint
     * shows the model's label, or the generic edit hint when the field view, model or label is
     * null.
     */
    private void updateView() {
        if (!hasImage()) {
            imageView.setImageResource(R.drawable.tickeos_default_user_image);
        } else if (displayPending) {
            imageView.setImageBitmap(getBitmap());
            displayPending = false;
        }
        if (this.getFieldView() == null || this.getFieldView().getModel() == null || this.getFieldView().getModel().getLabel() == null) {
            hintView.setText(R.string.tickeos_fieldhint_profileimage_edit);
        } else {
            hintView.setText(this.getFieldView().getModel().getLabel());
        }
    }
}
