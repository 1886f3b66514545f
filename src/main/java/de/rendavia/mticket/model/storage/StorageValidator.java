/*
 * Static checks that throw StorageValidatorException when a storage key, name or value breaks its
 * length or character rules, and return nothing when it passes.
 */
package de.rendavia.mticket.model.storage;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public class StorageValidator {

    public static void validateKey(@NonNull String key) throws StorageValidatorException {
        // Keys are 3 to 50 chars of lowercase letters and digits, with runs of _ or - allowed only
        // between them; "ab-1" passes, "ab_" fails on the trailing separator and "A1b" fails on
        // case.
        Pattern pattern = Pattern.compile("^[a-z0-9]+(?:[_-]+[a-z0-9]+)*$");
        if (key.length() < 3 || key.length() > 50 || !pattern.matcher(key).matches()) {
            throw new StorageValidatorException("The Storage key has a minimum length of 3 characters " +
                    "and a maximum length of 50 characters." +
                    "The key has to match the following pattern: " + pattern.pattern());
        }
    }

    public static void validateName(@NonNull String name) throws StorageValidatorException {
        // Names allow only lowercase letters, with single underscores between groups; "my_list"
        // passes, while "my__list", "list2" and "my-list" fail.
        Pattern pattern = Pattern.compile("^[a-z]+(_[a-z]+)*$");
        if (name.length() < 3 || name.length() > 50 || !pattern.matcher(name).matches()) {
            throw new StorageValidatorException("The Storage name has a minimum length of 3 characters " +
                    "and a maximum length of 50 characters. " +
                    "The name has to match the following pattern: " + pattern.pattern());
        }
    }

    public static void validateValue(@NonNull String value) throws StorageValidatorException {
        // Only an upper bound applies, so an empty value is accepted; length counts UTF-16 chars,
        // so 1024 is not a byte limit.
        if (value.length() > 1024) {
            throw new StorageValidatorException("The value has a maximum length of 1024 characters. " +
                    "The provided value is " + value.length() + " long.");
        }
    }
}
