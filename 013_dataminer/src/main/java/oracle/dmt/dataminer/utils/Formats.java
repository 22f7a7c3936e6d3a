package oracle.dmt.dataminer.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.EnumSet;

import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.dprofiler.DataProfilePanelSettings;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;

/**
 * Number formats whose precision comes from the model viewer and data profile preference settings.
 * The settings are read on every call.
 */
public class Formats {

    /**
     * Returns an Integer number formatter
     * @return
     */
    public static final NumberFormat getInteger() {
        // Integer format with no fraction digits.
        return NumericFormat.getInstance(true, 0, 0, 1);
    }

    /**
     * Returns scientific format with precision of percentage format
     * @see ModelViewer
     * @return
     */
    public static final NumberFormat getScientific() {
        // Builds "0." plus one '#' per maximum fraction digit of the model viewer percentage
        // format, then "E0". For example, precision 2 gives "0.##E0".
        NumberFormat percentage = ModelViewer.getPercentage();
        StringBuilder pattern = new StringBuilder("0.");

        for (int i = 0; i < percentage.getMaximumFractionDigits(); i++) {
            pattern.append("#");
        }
        pattern.append("E0");

        NumberFormat retval = new DecimalFormat(pattern.toString());
        retval.setMinimumIntegerDigits(1);
        return retval;

    }

    public enum Type {
        PERCENTAGE, NUMERICAL
    }

    public static class DataExplore {
        public static final NumberFormat getPercentage() {
            // Data profile formats use the same precision for both precision arguments and
            // rounding mode 1.
            int precision = dataProfileSettings.getPercentagePrecisionLevel();
            return NumericFormat.getInstance(true, precision, precision, 1);
        }

        public static final NumberFormat getNumeric() {
            int precision = dataProfileSettings.getNumericalPrecisionLevel();
            return NumericFormat.getInstance(true, precision, precision, 1);
        }
    }

    public enum Options {
        MIN, MAX
    };

    /**
     * Both settings objects are fetched once when Formats is initialized. The nested classes read
     * their precision levels from these shared instances on each call.
     */
    private static final ModelViewerPreferenceSettings mvPrefs = ModelViewerPreferenceSettings.getInstance();
    private static final DataProfilePanelSettings dataProfileSettings = DataProfilePanelSettings.getInstance();

    public static class ModelViewer {
        /**
         * Returns percentage format based on user settings
         * @see Formats.Type
         * @see ModelViewer#getPercentage(EnumSet, int)
         * @return
         */
        public final static NumberFormat getPercentage() {
            // Both MAX and MIN are given, so both precision arguments equal the user's percentage
            // precision.
            return getPercentage(EnumSet.of(Options.MAX, Options.MIN), 1);

        }

        /**
         * @param options is either
         *   <ul>
         *   <li>{@link Options#MAX MAX} maximum options is set to user settings, minimum option is zero
         *   <li>{@link Options#MIN MIN} minimum option is set to user settings, maximum option is zero
         *   <li>{@link Options#MAX|MIN MAX|MIN}, minimum and maximum options are set to user settings
         *   </ul>
         * @see ModelViewer#getPercentage()
         * @return
         */
        private final static NumberFormat getPercentage(EnumSet<Options> options, int roundingMode) {
            // With an empty set both precisions would fall to 0. This is only checked when
            // assertions are enabled.
            assert !options.isEmpty();
            
            // MAX supplies the first precision argument and MIN the second. For example, {MAX}
            // with precision 3 passes 3 and 0.
            return NumericFormat.getInstance(true,
                    options.contains(Options.MAX) ? mvPrefs.getPercentagePrecisionLevel() : 0, 
                    options.contains(Options.MIN) ? mvPrefs.getPercentagePrecisionLevel() : 0,
                    roundingMode);
        }

        /**
         * Returns numeric format with precision specified by user
         * settings
         * @see ModelViewer#getNumeric(EnumSet, int) 
         * @return
         */
        public final static NumberFormat getNumeric() {
            // Both options are given, so both precision arguments equal the user's numerical
            // precision.
            return getNumeric(EnumSet.of(Options.MAX, Options.MIN), 1);
        }

        /**
         * @param options is either
         *   <ul>
         *   <li>{@link Options#MAX MAX} maximum option is set to user settings, minimum option is zero
         *   <li>{@link Options#MIN MIN} minimum option is set to user settings, maximum option is zero
         *   <li>{@link Options#MAX|MIN MAX|MIN}, minimum and maximum options are set to user settings
         *   </ul>
         * @see ModelViewer#getNumeric()
         * @return
         */
        public final static NumberFormat getNumeric(EnumSet<Options> options, int roundingMode) {
            assert !options.isEmpty();
            
            // Same mapping as getPercentage, using the numerical precision level. For example,
            // {MIN} with precision 4 passes 0 and 4.
            return NumericFormat.getInstance(true,
                    options.contains(Options.MAX) ? mvPrefs.getNumericalPrecisionLevel() : 0, 
                     options.contains(Options.MIN) ? mvPrefs.getNumericalPrecisionLevel() : 0,
                         roundingMode);
        }
    }

}
