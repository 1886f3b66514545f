/*
 * Builds an OptionStructure from a JSON raw resource, trying a primary resource name first and
 * then a fallback name. getOptionStructure drives the flow: getResourceId turns the name into a
 * raw resource id, readFile loads its text, and Gson parses it. BaseOptionItemDeserializer, built
 * with the stored context and fragment, handles every BaseOptionItem element. After parsing, each
 * non-null group resolves its display name against the app resources. Missing files, read errors
 * and syntax errors do not propagate; they are logged and end in an empty OptionStructure.
 */
package de.rendavia.mticket.options;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.options.items.BaseOptionItem;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Create an instance of an option structure from a json file
 */
public class OptionFileReader {

    private static final String TAG = "OptionFileReader";

    /**
     * Charset used by readFile to decode the raw resource bytes.
     */
    private static final String ENCODING = "UTF-8";

    private String mFilename;
    private String mFallbackFilename;
    private Context mContext;
    private BaseOptionFragment mFragment;

    public OptionFileReader(Context context, String filename, String fallbackFilename, BaseOptionFragment optionFragment) {
        mContext = context;
        mFilename = filename;
        mFallbackFilename = fallbackFilename;
        mFragment = optionFragment;
    }

    /**
     * Returns the res id for the current file or 0 when it couldn't be found
     *
     * @return int of file identifier
     */
    private int getResourceId() {
        Resources resources = mContext.getResources();
        // Resources.getIdentifier returns 0 when no raw resource of that name exists, and that 0
        // triggers the fallback lookup.
        int identifier = resources.getIdentifier(mFilename, "raw", ResourceUtils.getPackageName(resources));

        if (identifier == 0) {
            LogCat.e(TAG, "resource file " + mFilename + " not found");
            // Only consulted when the primary lookup fails; if both names are missing the method
            // returns 0.
            identifier = resources.getIdentifier(mFallbackFilename, "raw", ResourceUtils.getPackageName(resources));

            if (identifier == 0) {
                LogCat.e(TAG, "fallback resource file " + mFallbackFilename + " not found");
            } else {
                LogCat.e(TAG, "using fallback resource file " + mFallbackFilename);
            }
        }

        return identifier;
    }

    private String getResourceName(int resourceId) {
        String resourceName;
        try {
            // Used only for the debug log; an id of 0 or any unknown id throws NotFoundException,
            // which is caught below.
            resourceName = mContext.getResources().getResourceEntryName(resourceId);
        } catch (Resources.NotFoundException e) {
            LogCat.e(TAG, "No Resource found machting the resid " + resourceId + ": " + e.getMessage());
            // The placeholder keeps the log line readable instead of failing the whole load.
            resourceName = "ResourceNotFound";
        }

        return resourceName;
    }

    /**
     * @param resourceId resource id of json file
     * @return String content of file
     */
    private String readFile(int resourceId) {
        String jsonString = "";
        try {
            InputStream inputStream = mContext.getResources().openRawResource(resourceId);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, ENCODING);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;

            // readLine strips line terminators, so the result is the file with its line breaks
            // removed; JSON tolerates this as long as no string literal spans lines.
            while ((line = bufferedReader.readLine()) != null) {
                jsonString += line;
            }

            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            LogCat.e(TAG, "ResourceId " + resourceId + " not found: " + e.getMessage());
        } catch (IOException ex) {
            LogCat.e(TAG, "IOException: " + ex.getMessage());
        }

        return jsonString;
    }

    /**
     * @return OptionStructure with content of json file
     */
    public OptionStructure getOptionStructure() {
        GsonBuilder builder = new GsonBuilder();
        // Registered before create(), so every field or list element typed as BaseOptionItem goes
        // through the custom deserializer.
        builder.registerTypeAdapter(BaseOptionItem.class, new BaseOptionItemDeserializer(mContext, mFragment));
        Gson gson = builder.create();

        try {
            int resourceId = getResourceId();
            // "{}" is parsed when neither resource exists, giving a structure with null vu,
            // instance and language and the empty group list from the field initializer.
            String jsonString = "{}";

            if (resourceId != 0) {
                jsonString = readFile(resourceId);
            }

            // Gson returns null for empty input, for example when readFile hit an IOException and
            // returned "", and that null skips the block below.
            OptionStructure optionStructure = gson.fromJson(jsonString, OptionStructure.class);

            if (optionStructure != null) {
                LogCat.d(TAG, "Read option structure from \"" + getResourceName(resourceId) + "\" VU: "
                        + optionStructure.getVU() + " INSTANCE: " + optionStructure.getInstance() + " LANG: " + optionStructure.getLanguage()
                        + " finished");

                // Group names arrive as plain strings from JSON and are resolved here, after
                // parsing.
                for (OptionGroup optionGroup : optionStructure.getOptionGroups()) {

                    if (optionGroup != null) {
                        optionGroup.resolveName(mContext.getResources());
                    }
                }

                return optionStructure;
            }
        } catch (JsonSyntaxException e) {
            LogCat.e(TAG, "JsonSyntaxException while reading file " + mFilename + ": " + e.getMessage());
        }

        // Reached on a null parse result or after a JsonSyntaxException.
        return new OptionStructure();
    }

}
