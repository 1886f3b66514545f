package de.talnolor.net.hci;

import android.content.Context;
import android.util.Log;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.utils.StreamUtils;

import app.talnolor.AppRuntimeException;
import app.talnolor.ConverterRegistry;
import app.talnolor.CoroutineUtils;
import app.talnolor.aq2;
import app.talnolor.os;
import app.talnolor.r23;
import app.talnolor.uo;
import app.talnolor.up;
import app.talnolor.vb0;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

/**
 * Suspend body of a playback step that answers an HCI request from a stored result instead of the
 * network; created and run through invoke/create with two arguments.
 */
@os(c = "de.talnolor.net.hci.HciRecorder$playback$2", f = "HciRecorder.kt", l = {}, m = "invokeSuspend")
public final class PlaybackCoroutine extends aq2 implements vb0 {
    public final Context context;
    public final HciRecorder.FileNameGenerator generator;
    public final HCIRequest request;
    public final ConverterRegistry store;

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PlaybackCoroutine) (Object) create((up) coroutineScope, (uo) continuation)).invokeSuspend(r23.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, so a cancelled or failed start never
        // reaches the file lookup.
        CoroutineUtils.throwOnFailure(obj);
        String str = this.generator.buildFileName(this.request, this.store);
        this.store.toJson(this.request);
        // The config stack and the toJson result are read but not used by the lookup below.
        Stack<HciRecorder.FileNameGenerator> stack = HciRecorder.configStack;
        Context context = this.context;
        InputStream inputStream = null;
        InputStream resourceAsStream = null;
        ClassLoader classLoader = HciRecorder.class.getClassLoader();
        // A result bundled on the classpath under "assets/" wins over one saved in app-private
        // storage under the same file name.
        String key = "assets/" + str;
        if (classLoader != null) {
            resourceAsStream = classLoader.getResourceAsStream(key);
        }
        if (resourceAsStream == null) {
            FileInputStream fileInputStream;
            try {
                // openFileInput reports a missing file by throwing, so the exception is turned
                // into null and handled with the classpath miss.
                fileInputStream = context.openFileInput(str);
            } catch (FileNotFoundException e) {
                fileInputStream = null;
            }
            if (fileInputStream == null) {
                Log.e("HciRecorder", "result file not found: " + str);
            } else {
                inputStream = fileInputStream;
            }
        } else {
            inputStream = resourceAsStream;
        }
        // Neither source had the file: playback fails rather than returning null as a result.
        if (inputStream == null) {
            throw new AppRuntimeException("HciRecorder: no result stored for this request");
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        try {
            // Only the result field of the stored file content is returned; any parse or read
            // error is rethrown with its message.
            return this.store.fromJson(inputStreamReader, HciRecorder.FileContent.class).getResult();
        } catch (Exception e) {
            throw new AppRuntimeException("HciRecorder: Error reading result: " + e.getMessage());
        } finally {
            // Both the raw stream and its reader are closed on every path, including after a parse
            // error.
            StreamUtils.closeStream(inputStream);
            StreamUtils.closeStream(inputStreamReader);
        }
    }

    public PlaybackCoroutine(Context context, ConverterRegistry store, HCIRequest hCIRequest, HciRecorder.FileNameGenerator generator, uo completion) {
        super(2, completion);
        this.generator = generator;
        this.request = hCIRequest;
        this.store = store;
        this.context = context;
    }

    @Override
    public final uo<r23> create(Object value, uo<?> completion) {
        HciRecorder.FileNameGenerator fileNameGenerator = this.generator;
        HCIRequest hCIRequest = this.request;
        ConverterRegistry converterRegistry = this.store;
        return (uo<r23>) (uo) new PlaybackCoroutine(this.context, converterRegistry, hCIRequest, fileNameGenerator, completion);
    }
}
