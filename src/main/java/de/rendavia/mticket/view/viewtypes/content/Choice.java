/*
 * Models one selectable option read from JSON: a key, a display value, an optional second input
 * described by Field2, and a semester type id. fromJson requires key and value, reads the optional
 * "field2_*" and "semester_type_id" attributes, and always builds a Field2. The only mutable state
 * is selectedFieldValue, set through setSelectedFieldValue. Once set, it changes getDisplayValue,
 * getCompositeKey, equals and hashCode. Field2 turns blank strings into null, so hasField depends
 * on a non-blank label.
 */
package de.rendavia.mticket.view.viewtypes.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.common.GsonProvider;

public class Choice {

    /**
     * Describes the extra input an option can ask for: its length, label, hint and a pattern
     * string. It is immutable after construction.
     */
    public static class Field2 {
        private final int length;
        private final String label;
        private final String hint;
        private final String pattern;


        public Field2(int length, String label, String hint, String pattern) {
            super();

            // The length is stored unchanged; fromJson passes 0 when the attribute is absent.
            this.length = length;

            // Each string is trimmed, and an empty or whitespace-only result becomes null, e.g. "
            // Name " gives "Name" and "   " gives null. Hint and pattern get the same treatment,
            // so the getters never return blank strings.
            if (label != null) {
                label = label.trim();
                if (label.length() > 0) {
                    this.label = label;
                } else {
                    this.label = null;
                }
            } else {
                this.label = null;
            }

            if (hint != null) {
                hint = hint.trim();
                if (hint.length() > 0) {
                    this.hint = hint;
                } else {
                    this.hint = null;
                }
            } else {
                this.hint = null;
            }

            if (pattern != null) {
                pattern = pattern.trim();
                if (pattern.length() > 0) {
                    this.pattern = pattern;
                } else {
                    this.pattern = null;
                }
            } else {
                this.pattern = null;
            }
        }


        public String getHint() {
            return hint;
        }


        public String getLabel() {
            return label;
        }


        public int getLength() {
            return length;
        }


        public String getPattern() {
            return pattern;
        }


        /**
         * Returns the label of the given field.
         *
         * @param field The Field instance to get the label from.
         * @return The field label, may return <code>null</code>.
         */
        public static String labelOf(Field2 field) {
            // Reads the field directly, so a null argument throws NullPointerException; hasField
            // checks for null before calling it.
            return field.label;
        }


        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Uses an exact class comparison, so an instance of a subclass is never equal to a
            // Field2.
            if (Field2.class != obj.getClass()) {
                return false;
            }
            final Field2 other = (Field2) obj;
            if (hint == null) {
                if (other.hint != null) {
                    return false;
                }
            } else if (!hint.equals(other.hint)) {
                return false;
            }
            if (label == null) {
                if (other.label != null) {
                    return false;
                }
            } else if (!label.equals(other.label)) {
                return false;
            }
            if (length != other.length) {
                return false;
            }
            if (pattern == null) {
                if (other.pattern != null) {
                    return false;
                }
            } else if (!pattern.equals(other.pattern)) {
                return false;
            }
            return true;
        }


        @Override
        public int hashCode() {
            // Combines the same four fields that equals compares, keeping equal instances at equal
            // hash codes.
            final int prime = 31;
            int result = 1;
            result = (prime * result) + ((hint == null) ? 0 : hint.hashCode());
            result = (prime * result) + ((label == null) ? 0 : label.hashCode());
            result = (prime * result) + length;
            result = (prime * result) + ((pattern == null) ? 0 : pattern.hashCode());
            return result;
        }


        @Override
        public String toString() {
            return StringHelper.concat(
                    new StringBuilder("Field [field2_length=").append(length)
                            .append(", field2_label=").append(label)
                            .append(", field2_hint=").append(hint)
                            .append(", field2_pattern="), pattern, "]");
        }
    }


    private final String key;
    private final String value;
    private final Field2 field;
    private final int semesterTypeId;

    /**
     * Null until setSelectedFieldValue is called. It is the only field that can change after
     * construction.
     */
    private String selectedFieldValue;


    public Choice(String key, String value) {
        // No second field and semester type 0, so hasField returns false for such a choice.
        this(key, value, null, 0);
    }


    public Choice(String key, String value, Field2 field, int semesterTypeId) {
        super();

        this.key = key;
        this.value = value;
        this.field = field;
        this.semesterTypeId = semesterTypeId;
    }


    /**
     * Throws JsonParseException when "key" or "value" is absent or fails
     * GsonProvider.isJsonNullOrEmpty. A non-object element makes getAsJsonObject throw
     * IllegalStateException. Absent numeric attributes default to 0 and absent string attributes
     * to null.
     */
    public static Choice fromJson(JsonElement jsonElement) {
        final JsonObject option = jsonElement.getAsJsonObject();

        final JsonElement keyElement = option.get("key");
        if (GsonProvider.isJsonNullOrEmpty(keyElement)) {
            throw new JsonParseException("missing key");
        }
        final String key = keyElement.getAsString();

        final JsonElement valueElement = option.get("value");
        if (GsonProvider.isJsonNullOrEmpty(valueElement)) {
            throw new JsonParseException("missing value");
        }
        final String value = valueElement.getAsString();

        final JsonElement fieldLengthElement = option.get("field2_length");
        final int fieldLength = !GsonProvider.isJsonNullOrEmpty(fieldLengthElement) ? fieldLengthElement.getAsInt() : 0;

        final JsonElement fieldLabelElement = option.get("field2_label");
        final String fieldLabel = !GsonProvider.isJsonNullOrEmpty(fieldLabelElement) ? fieldLabelElement.getAsString() : null;

        final JsonElement fieldHintElement = option.get("field2_hint");
        final String fieldHint = !GsonProvider.isJsonNullOrEmpty(fieldHintElement) ? fieldHintElement.getAsString() : null;

        final JsonElement fieldPatternElement = option.get("field2_pattern");
        final String fieldPattern = !GsonProvider.isJsonNullOrEmpty(fieldPatternElement) ? fieldPatternElement.getAsString() : null;

        final JsonElement semesterTypeIdElement = option.get("semester_type_id");
        final int semesterTypeId = !GsonProvider.isJsonNullOrEmpty(semesterTypeIdElement) ? semesterTypeIdElement.getAsInt() : 0;

        // A Field2 is built even when every field2 attribute is absent; hasField then still
        // returns false because its label is null.
        final Field2 field = new Field2(fieldLength, fieldLabel, fieldHint, fieldPattern);
        return new Choice(key, value, field, semesterTypeId);
    }


    public String getSelectedFieldValue() {
        return selectedFieldValue;
    }


    public String getValue() {
        return value;
    }


    public String getDisplayValue() {
        // Without a selected value, the plain value is returned.
        if (selectedFieldValue != null) {
            return StringHelper.concat(new StringBuilder().append(value).append("("), selectedFieldValue, ")");
        }
        return value;
    }


    public String getCompositeKey() {
        if (selectedFieldValue != null) {
            // Joins key and selected value with a pipe, e.g. key "A" and selected value "42" give
            // "A|42".
            return key + '|' + selectedFieldValue;
        }
        return key;
    }


    public void setSelectedFieldValue(String selectedFieldValue) {
        this.selectedFieldValue = selectedFieldValue;
    }


    public boolean hasField() {
        // Needs both a Field2 and a non-blank label. A field with only a hint, pattern or length
        // does not count.
        return (field != null) && (Field2.labelOf(field) != null);
    }


    public Field2 getField() {
        return field;
    }


    public String getKey() {
        return key;
    }


    public int getSemesterTypeId() {
        return semesterTypeId;
    }


    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // All five fields take part, including the mutable selectedFieldValue. Setting that value
        // changes equality and hash code, so a Choice must not be changed while it is held as a
        // hash key.
        if (Choice.class != obj.getClass()) {
            return false;
        }
        final Choice other = (Choice) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (field == null) {
            if (other.field != null) {
                return false;
            }
        } else if (!field.equals(other.field)) {
            return false;
        }
        if (selectedFieldValue == null) {
            if (other.selectedFieldValue != null) {
                return false;
            }
        } else if (!selectedFieldValue.equals(other.selectedFieldValue)) {
            return false;
        }
        if (semesterTypeId != other.semesterTypeId) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + ((key == null) ? 0 : key.hashCode());
        result = (prime * result) + ((field == null) ? 0 : field.hashCode());
        result = (prime * result) + ((selectedFieldValue == null) ? 0 : selectedFieldValue.hashCode());
        result = (prime * result) + semesterTypeId;
        result = (prime * result) + ((value == null) ? 0 : value.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return StringHelper.concat(
                new StringBuilder("Choice [key=").append(key)
                        .append(", value=").append(value)
                        .append(", mField=").append(field)
                        .append(", semester_type_id=").append(semesterTypeId)
                        .append(", mSelectedFieldValue="), selectedFieldValue, "]");
    }
}
