package oracle.dmt.dataminer.core.utils;

/**
 * Small array helpers missing from java.util.Arrays.
 */
public final class Arrays {

    private Arrays() {
    }

    /**
     * Whether the array holds an element equal to value; a null array holds nothing, and a null
     * value matches a null element.
     */
    public static <T> boolean contains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T element : array) {
            if (element == null ? value == null : element.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
