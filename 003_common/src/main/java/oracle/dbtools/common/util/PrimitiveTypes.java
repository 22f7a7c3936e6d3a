/*
 * Turns text into String, Boolean, the numeric wrappers, BigDecimal, BigInteger or Character, and
 * formats long, int and boolean back to text. The target is picked by exact class comparison, so
 * primitive class objects such as int.class are refused.
 */
package oracle.dbtools.common.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts text to and from the primitive wrapper types.
 */
public abstract class PrimitiveTypes {

    private PrimitiveTypes() {
    }

    /**
     * The text as a value of the type; null text gives null.
     *
     * @throws IllegalArgumentException when the text is not a value of the type
     */
    public static <T> T valueOf(String text, Class<T> type) {
        if (text == null) {
            return null;
        }
        // Surrounding whitespace is trimmed for every target except String, which keeps the text
        // as given, so " 64 " becomes 64 as an Integer.
        String value = text.trim();
        Object result;
        if (type == String.class) {
            result = text;
        } else if (type == Boolean.class) {
            // This never fails: any text other than true, in any case, gives false.
            result = Boolean.valueOf(value);
        } else if (type == Integer.class) {
            result = Integer.valueOf(value);
        } else if (type == Long.class) {
            result = Long.valueOf(value);
        } else if (type == Short.class) {
            result = Short.valueOf(value);
        } else if (type == Byte.class) {
            result = Byte.valueOf(value);
        } else if (type == Double.class) {
            result = Double.valueOf(value);
        } else if (type == Float.class) {
            result = Float.valueOf(value);
        } else if (type == BigDecimal.class) {
            result = new BigDecimal(value);
        } else if (type == BigInteger.class) {
            result = new BigInteger(value);
        } else if (type == Character.class && value.length() == 1) {
            result = value.charAt(0);
        } else {
            throw new IllegalArgumentException("Cannot convert to " + type.getName() + ": " + text);
        }
        return type.cast(result);
    }

    public static String string(long value) {
        return Long.toString(value);
    }

    public static String string(int value) {
        return Integer.toString(value);
    }

    public static String string(boolean value) {
        return Boolean.toString(value);
    }
}
