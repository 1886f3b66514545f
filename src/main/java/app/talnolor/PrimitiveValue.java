/*
 * JSON-style primitive holding a Boolean, a Number or a String, with a Character stored as a
 * one-character String. setValue checks the type. The accessors convert between forms when they
 * are called. equals and hashCode compare integral numbers by long value and other numbers by
 * double value, so Integer 1 equals Long 1 and 1 equals 1.0.
 */
package app.talnolor;

import java.math.BigInteger;

public final class PrimitiveValue extends JsonElement2 {
    /**
     * Sixteen entries; the loop in setValue relies on this exact count as its bound.
     */
    public static final Class<?>[] PRIMITIVE_TYPES = {Integer.TYPE, Long.TYPE, Short.TYPE, Float.TYPE, Double.TYPE, Byte.TYPE, Boolean.TYPE, Character.TYPE, Integer.class, Long.class, Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class};
    public Object value;

    /**
     * BigInteger counts as integral and BigDecimal does not. A number held as a String is never
     * integral, because the check looks at the stored object.
     */
    public static boolean isIntegral(PrimitiveValue primitiveValue) {
        Object obj = primitiveValue.value;
        if (!(obj instanceof Number)) {
            return false;
        }
        Number number = (Number) obj;
        return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
    }

    public PrimitiveValue(Boolean bool) {
        setValue(bool);
    }

    public PrimitiveValue(Number number) {
        setValue(number);
    }

    public PrimitiveValue(String str) {
        setValue(str);
    }

    public PrimitiveValue(Object obj) {
        setValue(obj);
    }


    @Override
    public final int getAsInt() {
        // Numbers are truncated through intValue, so 2.9 gives 2. Other values are parsed as text,
        // so "12" gives 12 and a Boolean true fails with NumberFormatException.
        return this.value instanceof Number ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    @Override
    public final boolean equals(Object obj) {
        double doubleValue;
        double doubleValue2;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrimitiveValue primitiveValue = (PrimitiveValue) obj;
        if (this.value == null) {
            return primitiveValue.value == null;
        } else if (isIntegral(this) && isIntegral(primitiveValue)) {
            // Compares by long value, so Integer 5 equals Long 5. A BigInteger beyond the long
            // range is compared by the truncated result of longValue.
            return getAsNumber().longValue() == primitiveValue.getAsNumber().longValue();
        } else {
            Object obj2 = this.value;
            // Mixed numeric kinds fall back to doubles, so Integer 1 against Double 1.0 compares
            // 1.0 with 1.0 and is equal.
            if ((obj2 instanceof Number) && (primitiveValue.value instanceof Number)) {
                doubleValue = getAsNumber().doubleValue();
                doubleValue2 = primitiveValue.getAsNumber().doubleValue();
            } else {
                // A non-numeric side compares with the stored object's equals, so the String "1"
                // is not equal to the Integer 1.
                return obj2.equals(primitiveValue.value);
            }
        }
        // NaN never equals itself under ==, so two NaN values are matched explicitly.
        return doubleValue == doubleValue2 || (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2));
    }

    @Override
    public final int hashCode() {
        long doubleToLongBits;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            doubleToLongBits = getAsNumber().longValue();
        } else {
            Object obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        // Folds the 64 bits into 32 by xoring the high half into the low half, so a value of 5
        // hashes to 5.
        return (int) ((doubleToLongBits >>> 32) ^ doubleToLongBits);
    }

    @Override
    public final String getAsString() {
        Object obj = this.value;
        if (obj instanceof Number) {
            return getAsNumber().toString();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).toString();
        }
        // After setValue, Number and Boolean are handled above and a Character has become a
        // String, so only a String reaches this cast.
        return (String) obj;
    }

    public final boolean getAsBoolean() {
        Object obj = this.value;
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "1" or "yes"
        // give false.
        return obj instanceof Boolean ? ((Boolean) obj).booleanValue() : Boolean.parseBoolean(getAsString());
    }

    public final Number getAsNumber() {
        Object obj = this.value;
        // A String value is wrapped in a LazyParsedNumber built from the text. A Boolean value
        // fails this cast with ClassCastException.
        return obj instanceof String ? new LazyParsedNumber((String) obj) : (Number) obj;
    }

    public final void setValue(Object obj) {
        if (obj instanceof Character) {
            // Stored as a String, so 'a' and "a" compare equal afterwards.
            this.value = String.valueOf(((Character) obj).charValue());
            return;
        }
        boolean z = true;
        if (!(obj instanceof Number)) {
            // A null argument throws NullPointerException here, so null is never stored.
            Class<?> cls = obj.getClass();
            Class<?>[] clsArr = PRIMITIVE_TYPES;
            int i = 0;
            while (true) {
                // After all sixteen types are checked without a match, only a String is still
                // accepted. Anything else leaves z false, and checkArgument decides how to reject
                // it.
                if (i >= 16) {
                    if (!(obj instanceof String)) {
                        z = false;
                        break;
                    }
                    break;
                } else if (clsArr[i].isAssignableFrom(cls)) {
                    break;
                } else {
                    i++;
                }
            }
        }
        AppConstants.checkArgument(z);
        this.value = obj;
    }
}
