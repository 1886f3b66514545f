/*
 * Keeps bitmaps as files in a private app directory, one file per integer id. store writes a
 * bitmap as PNG under a new random id and returns that id, or 0 when writing or closing fails;
 * loadBitmap and remove reach the same file through fileFor.
 */
package app.talnolor;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public final class BitmapFileCache implements BitmapStorage {
    public final Context context;
    public BitmapFileCache(Context context) {
        this.context = context;
    }

    @Override
    public void remove(int cacheId) {
        File file = fileFor(cacheId);
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    @NonNull
    public File fileFor(int cacheId) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("bitmaps", Context.MODE_PRIVATE);
        // The id in lowercase hex names the file, so id 255 maps to ff.jpg; a given id always maps
        // to the same file, which is how store, loadBitmap and remove find one another's files.
        return new File(directory, Integer.toHexString(cacheId) + ".jpg");
    }

    public Bitmap loadBitmap(int cacheId) {
        try (FileInputStream stream = new FileInputStream(fileFor(cacheId))) {
            // A missing file gives null. An undecodable file also makes decodeStream return null.
            // The stream is closed when the decode finishes.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    public int store(Bitmap bitmap) {
        // nextInt(Integer.MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so adding 1 gives an id from 1
        // to MAX_VALUE - 1 and never 0, which stays free to mean failure.
        int cacheId = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        File file = fileFor(cacheId);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            cacheId = 0;
        } finally {
            try {
                StreamUtils.closeStream(stream);
            } catch (Exception e) {
                cacheId = 0;
            }
        }
        return cacheId;
    }
}
