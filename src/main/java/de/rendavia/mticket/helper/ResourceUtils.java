package de.rendavia.mticket.helper;

import android.content.res.Resources;

import de.tickeos.mobile.android.R;

public class ResourceUtils {

    private static String packageName = null;

    /**
     * parse a string that starts with @string/ and try to find a matching given id from the translations
     * @param res Resources
     * @param maybeTranslationId String to be checked
     * @return input string if no translation could be resolved, no nullpointerexception if
     * maybeTranslationId is null.
     */
    public static CharSequence getStringOrResource(Resources res, String maybeTranslationId) {
        String translation = maybeTranslationId;
        if (null == maybeTranslationId) {
            return maybeTranslationId;
        }

        if (maybeTranslationId.startsWith("@string/")) {
            // remove prefix
            maybeTranslationId = maybeTranslationId.substring("@string/".length());
        }

        int trs = res.getIdentifier(maybeTranslationId, "string", ResourceUtils.getPackageName(res));
        if (trs != 0) {
            return res.getText(trs);
        }

        // fallback - most propably string is not starting with a translation id.
        return translation;
    }

    public static int getResourceId(Resources res, String maybeTranslationId, String type) {
        return res.getIdentifier(maybeTranslationId, type, ResourceUtils.getPackageName(res));
    }

    public static String getPackageName(Resources res) {

        // Taken from a known resource's package and cached statically, so the first Resources
        // passed decides it for all later calls.
        if (packageName == null) {
            // resolved lazily once and cached
            packageName = res.getResourcePackageName(R.raw.info_options);
        }

        return packageName;
    }

}
