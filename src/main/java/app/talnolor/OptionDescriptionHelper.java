/*
 * String concatenation and type-name helpers, plus an option description provider that always
 * returns an empty string.
 */
package app.talnolor;

import androidx.fragment.app.Fragment;

import de.talnolor.utils.OptionDescriptionProvider;

public final class OptionDescriptionHelper implements OptionDescriptionProvider {
    public static StringBuilder concat3(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb;
    }

    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        // The fragment is appended through String.valueOf, so a null fragment becomes "null".
        return str + fragment + str2;
    }

    /**
     * Maps 1 to BOOKEE and 2 to PLACE; any other value reaches throw null, which raises a
     * NullPointerException.
     */
    public static String getTypeName(int i) {
        if (i == 1) {
            return "BOOKEE";
        }
        if (i != 2) {
            throw null;
        }
        return "PLACE";
    }

    @Override
    public String getOptionsDescription() {
        return "";
    }
}
