/*
 * Turns a JSON array of validator descriptions into Validator objects for one view type, keeping
 * their input order. Each object's "type" chooses the validator class and which further keys are
 * read: pattern, field, or min and max values. Patterns are compiled through PhpPatternCompiler,
 * and dates are parsed with DateValidator.dateFormat. Entries whose type
 * GsonProvider.isJsonNullOrEmpty flags are skipped. An unknown type or an unparsable date aborts
 * the whole parse with a JsonParseException.
 */
package de.rendavia.mticket.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.helper.PhpPatternCompiler;
import de.rendavia.mticket.view.validator.DateValidator;
import de.rendavia.mticket.view.validator.FieldEqualsValidator;
import de.rendavia.mticket.view.validator.ForbiddenPatternValidator;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.validator.MaxLengthValidator;
import de.rendavia.mticket.view.validator.MaxValueValidator;
import de.rendavia.mticket.view.validator.MinLengthValidator;
import de.rendavia.mticket.view.validator.MinMaxDateValidator;
import de.rendavia.mticket.view.validator.MinValueValidator;
import de.rendavia.mticket.view.validator.PatternValidator;
import de.rendavia.mticket.view.validator.RelativeDateValidator;
import de.rendavia.mticket.view.validator.RequiredForOthersValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValidatorParser {
    public static List<Validator> parseValidators(ViewType viewType, JsonArray validatorsArray) {
        // Capacity follows the input size, but skipped entries make the result shorter.
        ArrayList<Validator> validators = new ArrayList<Validator>(validatorsArray.size());

        for (JsonElement validatorElement : validatorsArray) {
            // Every element must be a JSON object; otherwise Gson throws an IllegalStateException,
            // which is not caught here.
            JsonObject validatorObj = validatorElement.getAsJsonObject();

            try {
                String validatorType = GsonProvider.isJsonNullOrEmpty(validatorObj.get("type")) ? null : validatorObj.get("type").getAsString();
                if (validatorType == null) {
                    continue;
                }

                // Every typed entry must carry "message". A missing key makes get return null, and
                // this call then fails.
                String message = validatorObj.get("message").getAsString();

                Validator validator;
                // The "required" type is built as a HiddenFieldValidator.
                if ("required".equals(validatorType)) {
                    validator = new HiddenFieldValidator(viewType, message);
                } else if ("required_for_others".equals(validatorType)) {
                    validator = new RequiredForOthersValidator(viewType, message);
                } else if ("required_if".equals(validatorType)) {
                    // "required_if" ties a compiled pattern to another field named by "field".
                    String pattern = validatorObj.get("pattern").getAsString();
                    String forField = validatorObj.get("field").getAsString();
                    validator = new ForbiddenPatternValidator(viewType, message, PhpPatternCompiler.compilePhpPattern(pattern), forField);
                } else if ("regexp".equals(validatorType)) {
                    String pattern = validatorObj.get("pattern").getAsString();
                    validator = new PatternValidator(viewType, message, PhpPatternCompiler.compilePhpPattern(pattern));
                } else if ("min_length".equals(validatorType)) {
                    int minLength = validatorObj.get("min_length").getAsInt();
                    validator = new MinLengthValidator(viewType, message, minLength);
                } else if ("max_length".equals(validatorType)) {
                    int maxLength = validatorObj.get("max_length").getAsInt();
                    validator = new MaxLengthValidator(viewType, message, maxLength);
                } else if ("min".equals(validatorType)) {
                    int min = validatorObj.get("min").getAsInt();
                    validator = new MinValueValidator(viewType, message, min);
                } else if ("max".equals(validatorType)) {
                    int max = validatorObj.get("max").getAsInt();
                    validator = new MaxValueValidator(viewType, message, max);
                } else if ("min_date".equals(validatorType)) {
                    // The date bounds reuse the "min" and "max" keys of the numeric validators but
                    // read them as date strings. The type string is passed on so that
                    // MinMaxDateValidator can tell a lower bound from an upper bound.
                    String minDateStr = validatorObj.get("min").getAsString();
                    Date minDate;
                    minDate = DateValidator.dateFormat.parse(minDateStr);
                    validator = new MinMaxDateValidator(viewType, validatorType, message, minDate);
                } else if ("max_date".equals(validatorType)) {
                    String maxDateStr = validatorObj.get("max").getAsString();
                    Date maxDate;
                    maxDate = DateValidator.dateFormat.parse(maxDateStr);
                    validator = new MinMaxDateValidator(viewType, validatorType, message, maxDate);
                } else if ("min_relative_date".equals(validatorType)) {
                    // Relative bounds use their own keys, "min_relative" and "max_relative", read
                    // as ints.
                    int relative = validatorObj.get("min_relative").getAsInt();
                    validator = new RelativeDateValidator(viewType, validatorType, message, relative);
                } else if ("max_relative_date".equals(validatorType)) {
                    int relative = validatorObj.get("max_relative").getAsInt();
                    validator = new RelativeDateValidator(viewType, validatorType, message, relative);
                } else if ("equal_to_field".equals(validatorType)) {
                    String relativeField = validatorObj.get("field").getAsString();
                    validator = new FieldEqualsValidator(viewType, message, relativeField);
                } else {
                    // An unknown type is thrown rather than skipped, so a single unknown entry
                    // fails the whole array. The catch below does not intercept it.
                    throw new JsonParseException("unknown Validator type: " + validatorType);
                }
                validators.add(validator);
            } catch (ParseException e) {
                // Date ParseExceptions are rethrown as JsonParseException, so callers only need to
                // handle Gson's exception type.
                throw new JsonParseException(e);
            }
        }

        return validators;
    }
}
