package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contains all {@link Validator} for a {@link ViewType}
 */
public class ValidatorList extends ArrayList<Validator> {
    private String errorMessage;

    /**
     * Reset the failed state of all stored {@link Validator}
     */
    public void reset() {
        // Clearing the message first means a later formatMessage returns null until the next
        // validate fails.
        errorMessage = null;
        for (int i = 0; i < size(); i++) {
            final Validator validator = get(i);
            validator.setFailed(false);
        }
    }

    /**
     * Formats the error message of the last failed {@link Validator} of the {@link ValidatorList}.
     * This method will replace the following fields:
     * <ul>
     * <li>%value%: ViewType.getDisplayValue(true)</li>
     * </ul>
     *
     * @param baseViewType The {@link ViewType} to get the display value
     * @return The formated error message
     */
    public String formatMessage(final ViewType baseViewType) {
        // Replaces every "%value%" in place, so a second call finds nothing left to substitute and
        // returns the same text.
        if (errorMessage != null && errorMessage.contains("%value%")) {
            String replacement = baseViewType.getDisplayValue(true);
            // A null display value would otherwise put "null" into the message; it becomes an
            // empty string instead.
            if (replacement == null) {
                replacement = "";
            }
            errorMessage = errorMessage.replace("%value%", replacement);
        }
        return errorMessage;
    }

    /**
     * Run the validation for all stored {@link Validator}
     *
     * @param baseViewType The {@link ViewType} to validate
     * @param allowAutofill Passed on to each {@link Validator}
     * @return Returns true if the {@link ViewType} has passed all {@link Validator}; otherwise false,
     * and the message of the first failed {@link Validator} is stored as error message
     */
    public boolean validate(final ViewType baseViewType, final boolean allowAutofill) {

        for (int i = 0; i < size(); i++) {
            final Validator validator = get(i);
            if (!validator.validate(baseViewType, allowAutofill)) {

                errorMessage = validator.getMessage();
                return false;
            }
        }

        return true;
    }

    /**
     * Returns all {@link Validator} of a specific class. Allows one to get a {@link Validator} of
     * a specified type to fetch some of the contained information.
     *
     * @param <T> The type of the {@link Validator} to search for
     * @param valiClass The class of the {@link Validator} to search for
     * @return A list of all {@link Validator} that match the specified class
     */
    public <T extends Validator> List<T> filterByClass(final Class<T> valiClass) {

        final List<T> returnList = new ArrayList<>();

        for (int i = 0; i < size(); i++) {
            final Validator validator = get(i);
            LogCat.v("ValidatorList", "valiClass =" + validator.getClass());
            // isAssignableFrom also matches subclasses, unlike indexOfClass, which needs the exact
            // class.
            if (valiClass.isAssignableFrom(validator.getClass())) {
                // The cast cannot fail because of the isAssignableFrom check above.
                returnList.add((T) validator);
                LogCat.i("ValidatorList", "isInstance = " + true);
            }
        }

        return returnList;
    }

    /**
     * Returns the index of the first {@link Validator} whose class is exactly the specified class.
     *
     * @param valiClass The class of the {@link Validator} to search for
     * @return The index of the {@link Validator} in the {@link ValidatorList}; -1 if not found
     */
    public int indexOfClass(final Class<? extends Validator> valiClass) {

        for (int i = 0; i < size(); i++) {
            if (get(i).getClass().equals(valiClass)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Collects either the min or the max {@link DateValidator} of the given list and returns them
     * sorted.
     *
     * @param list The list to sort from
     * @param getMin Defines whether you want the min value or the max value.
     * @return The sorted array list
     */
    public static List<DateValidator> collectValidators(final List<DateValidator> list,
            final boolean getMin) {

        // The capacity is only an upper bound; validators that are neither min nor max, for the
        // requested side, are dropped.
        final ArrayList<DateValidator> validators = new ArrayList<>(list.size());

        for (final DateValidator dateValidator : list) {
            if (getMin && dateValidator.isMin()) {
                validators.add(dateValidator);
            }

            if (!getMin && dateValidator.isMax()) {
                validators.add(dateValidator);
            }
        }

        // The order comes from DateValidatorComparator; an empty result is returned sorted and
        // empty.
        Collections.sort(validators, new DateValidatorComparator());

        return validators;
    }
}
