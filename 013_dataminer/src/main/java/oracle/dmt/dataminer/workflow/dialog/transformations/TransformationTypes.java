/*
 * Supplies the display labels, option lists and helper routines that the transformation dialogs
 * use to read, build, describe and compare TransformationType settings for binning, missing-value
 * replacement, normalization, outlier handling and custom transforms. Labels are loaded once
 * through XformDialogsLrb when the class initializes. They serve both as on-screen text and as
 * identifiers that the string predicates and the init methods compare with equals, so a caller
 * must pass exactly one of these strings. The is* predicates and the readers look at which nested
 * variant of a TransformationType is non-null, testing variants in a fixed order so the first
 * match wins. The init* factories go the other way, building a new TransformationType from a
 * chosen label, a count or replacement value and a TransformNulls setting, while xformToString,
 * binningToString and transformationTypeToString turn one back into a label. All state is static
 * and is set during class initialization.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import static oracle.dmt.dataminer.utils.AttributeTypeHelper.cloneTransformNulls;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.datatype.XMLGregorianCalendar;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration.Auto;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration.Manual;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels.NumberSequence;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels.Range;
import oracle.dmt.dataminer.workflow.xmlschema.CategoricalBin;
import oracle.dmt.dataminer.workflow.xmlschema.CategoricalStatistic;
import oracle.dmt.dataminer.workflow.xmlschema.DateBin;
import oracle.dmt.dataminer.workflow.xmlschema.DateStatistic;
import oracle.dmt.dataminer.workflow.xmlschema.NumericBin;
import oracle.dmt.dataminer.workflow.xmlschema.NumericStatistic;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TimestampTimezoneBin;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.MissingValuesCategorical;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.MissingValuesDate;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.MissingValuesNumeric;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Normalization;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Outlier;

/**
 * A utility class to deal with transformation types settings
 */
public class TransformationTypes {
    /**
     * Integer codes for a column's kind, read by isDateOrTimestampDerived and by initMissValues.
     * initMissValues tests only for CATEGORIC and NUMERIC and sends every other code, including
     * UNDEFINED, down its date branch.
     */
    protected static final int DATA_TYPE_UNDEFINED = 0;
    protected static final int DATA_TYPE_NUMERIC = 1;
    protected static final int DATA_TYPE_CATEGORIC = 2;
    protected static final int DATA_TYPE_DATE = 3;
    protected static final int DATA_TYPE_TIMESTAMP = 4;
    protected static final int DATA_TYPE_TIMESTAMP_WITH_LOCAL_TIME_ZONE = 5;
    protected static final int DATA_TYPE_TIMESTAMP_WITH_TIME_ZONE = 6;


    /**
     * Returns true for codes 3 through 6 (DATE and the three timestamp kinds) and false for
     * UNDEFINED, NUMERIC, CATEGORIC or any other number. For example, 5 gives true and 1 gives
     * false.
     */
    public static boolean isDateOrTimestampDerived(int dataType) {
        if (dataType == DATA_TYPE_DATE || dataType == DATA_TYPE_TIMESTAMP
            || dataType == DATA_TYPE_TIMESTAMP_WITH_LOCAL_TIME_ZONE
            || dataType == DATA_TYPE_TIMESTAMP_WITH_TIME_ZONE)
            return true;
        return false;
    }

    /**
     * Transformation type display strings
     */
    private static String TRANSFORMATION_TYPE_BINNING = XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING");
    /**
     * Each label is fetched once when the class loads and holds the resource text for its key. The
     * same text acts as an identifier: isBinning(String), initBinning, initCustomBinning and the
     * option arrays all match on it with equals. A value held elsewhere therefore has to be the
     * identical string, not a hand-typed equivalent.
     */
    private static String TRANSFORMATION_TYPE_CUSTOM = XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM");
    private static String TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL");
    private static String TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL");
    private static String TRANSFORMATION_TYPE_MISS_VALUES = XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES");
    private static String TRANSFORMATION_TYPE_NORM = XformDialogsLrb.get("TRANSFORMATION_TYPE_NORM");
    private static String TRANSFORMATION_TYPE_OUTLIER = XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER");
    private static String TRANSFORMATION_TYPE_EXISTNG_COLUMN =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_EXISTNG_COLUMN");
    private static String TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP");
    private static String TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE");

    /**
     * Binning method labels. They fill the _binning* option arrays, are matched in initBinning and
     * are emitted by xformToString and binningToString. EQW_NUMBER and EQW_RANGE both describe
     * equal-width binning; which one xformToString prints depends on the bin label kind that is
     * stored.
     */
    private static String TRANSFORMATION_TYPE_BINNING_EQW_NUMBER =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_EQW_NUMBER");
    private static String TRANSFORMATION_TYPE_BINNING_EQW_RANGE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_EQW_RANGE");
    private static String TRANSFORMATION_TYPE_BINNING_EQW_DATE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_EQW_DATE");
    private static String TRANSFORMATION_TYPE_BINNING_TS_TZ =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_TS_TZ");

    private static String TRANSFORMATION_TYPE_BINNING_TOPN =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_TOPN");
    private static String TRANSFORMATION_TYPE_BINNING_QUANTILE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_QUANTILE");
    private static String TRANSFORMATION_TYPE_BINNING_BINS =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_BINS");
    private static String TRANSFORMATION_TYPE_BINNING_AUTO =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_BINNING_AUTO");
    /**
     * initMissValues compares its xformType argument against the STATS label only. Any other
     * string, including the VALUE label, leads to a literal replacement value.
     */
    private static String TRANSFORMATION_TYPE_MISS_VALUES_STATS =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_STATS");
    private static String TRANSFORMATION_TYPE_MISS_VALUES_VALUE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_VALUE");

    /**
     * Per-column-kind labels that xformToString returns for the three missing-value variants.
     * transformationTypeToString reports all three with the single generic missing-values label
     * instead.
     */
    private static String TRANSFORMATION_TYPE_MISS_VALUES_CATEGORICAL =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_CATEGORICAL");
    private static String TRANSFORMATION_TYPE_MISS_VALUES_NUMERICAL =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_NUMERICAL");
    private static String TRANSFORMATION_TYPE_MISS_VALUES_DATE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_DATE");

    /**
     * Full outlier method names, reachable only through their getters. The _ABBR forms below are
     * the ones xformToString writes.
     */
    private static String TRANSFORMATION_TYPE_OUTLIER_ST_DEV =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_ST_DEV");
    private static String TRANSFORMATION_TYPE_OUTLIER_PERCENT =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_PERCENT");
    private static String TRANSFORMATION_TYPE_OUTLIER_VALUE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_VALUE");

    /**
     * Short outlier labels picked by xformToString. The standard-deviation form is the fallback
     * when neither percent nor value is set.
     */
    private static String TRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR");
    private static String TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR");
    private static String TRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR");

    /**
     * Full normalization method names, exposed through getters. xformToString uses the _ABBR forms
     * that follow.
     */
    private static String TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX");
    private static String TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE");
    private static String TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE");
    private static String TRANSFORMATION_TYPE_NORMALIZATION_MANUAL =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_MANUAL");

    /**
     * Short normalization labels written by xformToString. MANUAL_ABBR is its fallback when
     * min-max, z-score and linear scale are all absent.
     */
    private static String TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX_ABBR");
    private static String TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE_ABBR");
    private static String TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE_ABBR");
    private static String TRANSFORMATION_TYPE_NORMALIZATION_MANUAL_ABBR =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_MANUAL_ABBR");

    /**
     * Statistic labels placed in _missValuesNumericStats (mean, min, max) and
     * _missValuesCategoricStats (mode only).
     */
    private static String TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN");
    private static String TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MIN =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MIN");
    private static String TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MAX =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MAX");
    private static String TRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE");

    /**
     * Labels for custom expressions. Within this class they are read only through their two
     * getters.
     */
    private static final String TRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION");
    private static final String TRANSFORMATION_TYPE_CUSTOM_EXPRESSION =
        XformDialogsLrb.get("TRANSFORMATION_TYPE_CUSTOM_EXPRESSION");

    /**
     * Panel names are the same strings as the category labels. They must stay below the label
     * fields: static initializers run in textual order, and if these lines came first the getters
     * would return the labels while they were still null.
     */
    public static final String BINNING_PANEL = getTRANSFORMATION_TYPE_BINNING();
    public static final String MISS_VALUES_PANEL = getTRANSFORMATION_TYPE_MISS_VALUES();
    public static final String CUSTOM_PANEL = getTRANSFORMATION_TYPE_CUSTOM();
    public static final String NORMALIZATION_PANEL =  getTRANSFORMATION_TYPE_NORM();
    public static final String OUTLIER_PANEL =  getTRANSFORMATION_TYPE_OUTLIER();
    public static final String EXISTING_PANEL = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();

    /**
     * Maps a category display label to a three-letter code for getXformAbbreviatedName. It is
     * created here, before the static block fills it, because that block runs after this
     * initializer. The keys are localized text, so a lookup needs the exact label.
     */
    private static Map<String,String > _abbreviations = new HashMap<String,String>();
    /**
     * Abbreviation shared by the custom entry in _abbreviations and by getCUSTOM_ABBREVIATION, so
     * the two cannot drift apart.
     */
    private static String CUSTOM_ABBREVIATION = "CUS";

    /**
     * Option lists built once in the static block. The *TransformationValues methods return them
     * directly when includeExistingColumn is false, so a caller that writes into a returned array
     * changes it for every later caller.
     */
    private static String[] _customXformsvalues;
    private static String[] _numericXformsvalues;
    private static String[] _numericWizardXformsvalues;

    private static String[] _categoricXformsvalues;
    private static String[] _categoricWizardXformsvalues;
    private static String[] _dateWizardXformsvalues;
    private static String[] _dateXformsvalues;

    /**
     * Binning-method choice lists, with and without the custom entry. The getters return these
     * same array instances.
     */
    private static String[] _binningNumericTypes;
    private static String[] _binningNumericTypesNoCustom;

    private static String[] _binningDateTypes;
    private static String[] _binningTimestampTZTypes;

    private static String[] _binningDateTypesNoCustom;
    private static String[] _binningTimestampTimeZoneTypesNoCustom;

    private static String[] _binningCategoricTypes;
    private static String[] _binningCategoricTypesNoCustom;
    private static String[] _missValuesNumericStats;
    private static String[] _missValuesCategoricStats;

    static {
      // Six entries, one per category label. If two resource keys resolve to the same text, the
      // later put replaces the earlier code.
      _abbreviations.put(TRANSFORMATION_TYPE_BINNING, "BIN");
      _abbreviations.put(TRANSFORMATION_TYPE_CUSTOM, CUSTOM_ABBREVIATION);
      _abbreviations.put(TRANSFORMATION_TYPE_MISS_VALUES, "MIS");
      _abbreviations.put(TRANSFORMATION_TYPE_NORM, "NOR");
      _abbreviations.put(TRANSFORMATION_TYPE_OUTLIER, "OUT");
      _abbreviations.put(TRANSFORMATION_TYPE_EXISTNG_COLUMN, "EXS");

      // The only element is the custom label; customTransformationValues copies this array.
      _customXformsvalues = new String[]{TRANSFORMATION_TYPE_CUSTOM};
      // Numeric columns offer four categories: binning, missing values, normalization and outlier.
      // The wizard list has the same contents but is a separate array, so changing one list does
      // not change the other.
      _numericXformsvalues = new String[]{TRANSFORMATION_TYPE_BINNING,
                                          TRANSFORMATION_TYPE_MISS_VALUES, 
                                          TRANSFORMATION_TYPE_NORM, 

                                          TRANSFORMATION_TYPE_OUTLIER};
          _numericWizardXformsvalues = new String[]{TRANSFORMATION_TYPE_BINNING,
                                          TRANSFORMATION_TYPE_MISS_VALUES,  
                                          TRANSFORMATION_TYPE_NORM, 

                                          TRANSFORMATION_TYPE_OUTLIER};
          // Categorical columns, and the date lists below, offer only binning and missing values.
          _categoricXformsvalues = new String[]{TRANSFORMATION_TYPE_BINNING, 
                                                TRANSFORMATION_TYPE_MISS_VALUES};

      _categoricWizardXformsvalues = new String[]{TRANSFORMATION_TYPE_BINNING, 
                                                TRANSFORMATION_TYPE_MISS_VALUES};

      _dateWizardXformsvalues = new String[]{TRANSFORMATION_TYPE_BINNING, 
                                                TRANSFORMATION_TYPE_MISS_VALUES};

      _dateXformsvalues = new String[]{TRANSFORMATION_TYPE_BINNING, 
                                                TRANSFORMATION_TYPE_MISS_VALUES};

      // Numeric binning offers equal width, quantile and custom, with custom last; the NoCustom
      // variant drops that last entry.
      _binningNumericTypes = new String[] {TRANSFORMATION_TYPE_BINNING_EQW_NUMBER,
                                           TRANSFORMATION_TYPE_BINNING_QUANTILE,
                                           TRANSFORMATION_TYPE_CUSTOM};

       _binningNumericTypesNoCustom = new String[] {
                                            TRANSFORMATION_TYPE_BINNING_EQW_NUMBER,
                                            TRANSFORMATION_TYPE_BINNING_QUANTILE};

      // Date columns get one built-in method plus custom, and timestamp-with-time-zone columns do
      // the same with their own method label.
      _binningDateTypes = new String[] {TRANSFORMATION_TYPE_BINNING_EQW_DATE,
                                           TRANSFORMATION_TYPE_CUSTOM

                                           };

      _binningTimestampTZTypes = new String[] {TRANSFORMATION_TYPE_BINNING_TS_TZ,
                                         TRANSFORMATION_TYPE_CUSTOM
                                         };

      _binningDateTypesNoCustom = new String[] {TRANSFORMATION_TYPE_BINNING_EQW_DATE
                                         };

      _binningTimestampTimeZoneTypesNoCustom = new String[] {TRANSFORMATION_TYPE_BINNING_TS_TZ
                                         };


      // Categorical binning offers top-N plus custom; the NoCustom list holds top-N alone.
      _binningCategoricTypes = new String[] {TRANSFORMATION_TYPE_BINNING_TOPN,
                                             TRANSFORMATION_TYPE_CUSTOM
                                           };
                                            
      _binningCategoricTypesNoCustom = new String[] {
                                                    TRANSFORMATION_TYPE_BINNING_TOPN};
      // Three statistics for numeric columns; categorical columns get the mode only.
      _missValuesNumericStats = new String[] {TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN,
                                              TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MIN,
                                              TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MAX };
      _missValuesCategoricStats = new String[] {TRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE};

    }

    /**
     * Compares against the binning category label. A null name throws NullPointerException because
     * equals is called on it.
     */
    public static boolean isBinning(String name) {
        return name.equals(TRANSFORMATION_TYPE_BINNING);
    }
    
    /**
     * Null-safe: a null TransformationType or one with no Binning gives false. Later readers call
     * this first and then read getBinning() freely.
     */
    public static boolean isBinning(TransformationType t) {
        if (t != null)
            if (null != t.getBinning())
                return true;
        return false;
    }


    /**
     * Unlike isBinning, t must not be null; the custom-variant checks below rely on the same
     * precondition.
     */
    public static boolean isCustomNumericBinning(TransformationType t) {
        if (null != t.getBinning() && null != t.getBinning().getCustomNumeric()) {
           return true;
        }
        return false;
    }

    /**
     * True only when the Binning holds a CustomCategorical spec.
     */
    public static boolean isCustomCategoricalBinning(TransformationType t) {
        if (null != t.getBinning() && null != t.getBinning().getCustomCategorical()) {
           return true;
        }
        return false;
    }

    /**
     * True only when the Binning holds a CustomDate spec.
     */
    public static boolean isCustomDateBinning(TransformationType t) {
        if (null != t.getBinning() && null != t.getBinning().getCustomDate()) {
           return true;
        }
        return false;
    }

    /**
     * True only when the Binning holds a CustomTimestamp spec.
     */
    public static boolean isCustomTimestampBinning(TransformationType t) {
        if (null != t.getBinning() && null != t.getBinning().getCustomTimestamp()) {
           return true;
        }
        return false;
    }

    /**
     * Matches the generic missing-values category label, not the per-kind labels that
     * xformToString returns. value must be non-null.
     */
    public static boolean isMissingValues(String value) {
        return value.equals(TRANSFORMATION_TYPE_MISS_VALUES);
    }

    /**
     * The three missing-value checks accept null t and test one variant each. xformToString relies
     * on them and tries categorical, then numeric, then date.
     */
    public static boolean isMissingValuesCategorical(TransformationType t) {
        if (null!= t && null != t.getMissingValuesCategorical())
            return true;
        return false;
    }

    public static boolean isMissingValuesDate(TransformationType t) {
        if (null!= t && null != t.getMissingValuesDate()) 
            return true;
        return false;
    }

    public static boolean isMissingValuesNumeric(TransformationType t) {
        if (null!= t && null != t.getMissingValuesNumeric()) 
            return true;
        return false;
    }


    /**
     * The only string predicate here that returns false for a null name instead of throwing.
     */
    public static boolean isNormalization(String name) {
        if (null != name &&
            name.equals(TRANSFORMATION_TYPE_NORM)) {
            return true;
        }
        return false;
    }

    public static boolean isNormalization(TransformationType t) {
        if (null != t && null != t.getNormalization()) {
            return true;
        }
        return false;
    }


    /**
     * name must be non-null; it is compared with the outlier category label.
     */
    public static boolean isOutlier(String name) {
        if (name.equals(TRANSFORMATION_TYPE_OUTLIER)) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe check for an Outlier variant.
     */
    public static boolean isOutlier(TransformationType t) {
        if (null != t && null != t.getOutlier()) {
            return true;
        }
        return false;
    }

    /**
     * name must be non-null; it is compared with the custom category label.
     */
    public static boolean isCustomXform(String name) {
        if (name.equals(TRANSFORMATION_TYPE_CUSTOM)) {
            return true;
        }
        return false;
    }

    /**
     * Either of the two custom fields is enough for a true result; areEqual compares them
     * separately.
     */
    public static boolean isCustomXform(TransformationType t) {
        if (null != t && (null != t.getCustomTransformation() ||
                          null != t.getCustomTransformationEx()) ) {
            return true;
        }
        return false;
    }

    /**
     * Matches the existing-column label, which the *TransformationValues methods append when
     * asked.
     */
    public static boolean isExistingColumn(String value) {
        return value.equals(TRANSFORMATION_TYPE_EXISTNG_COLUMN);
    }

    /**
     * Copies the one-element shared array and writes the custom label into its last slot, which it
     * already held. The caller gets a fresh array with the same single entry and can change it
     * without touching _customXformsvalues.
     */
    public static String[] customTransformationValues() {
        String[] values = new String[_customXformsvalues.length];
        System.arraycopy(_customXformsvalues, 0, values, 0, _customXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_CUSTOM();
        return values;
    }

    /**
     * With includeExistingColumn false the shared static array itself is returned. With true, a
     * new array one longer is built with the existing-column label at the end; for numeric that
     * gives five entries.
     */
    public static String[] numericTransformationValues(boolean includeExistingColumn) {
        if (!includeExistingColumn) {
            return _numericXformsvalues;
        }
        String[] values = new String[_numericXformsvalues.length + 1];
        System.arraycopy(_numericXformsvalues, 0, values, 0, _numericXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();
        return values;
    }

    /**
     * Same pattern as numericTransformationValues over the wizard list: the shared array, or a
     * copy with the existing-column label appended.
     */
    public static String[] numericWizardTransformationValues(boolean includeExistingColumn) {
        if (!includeExistingColumn) {
            return _numericWizardXformsvalues;
        }
        String[] values = new String[_numericWizardXformsvalues.length + 1];
        System.arraycopy(_numericWizardXformsvalues, 0, values, 0, _numericWizardXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();
        return values;
    }

    /**
     * Categorical: two entries, or three with the existing-column label appended to a new array.
     */
    public static String[] categoricTransformationValues(boolean includeExistingColumn) {
        if (!includeExistingColumn) {
            return _categoricXformsvalues;
        }
        String[] values = new String[_categoricXformsvalues.length + 1];
        System.arraycopy(_categoricXformsvalues, 0, values, 0, _categoricXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();
        return values;
    }

    /**
     * Same as categoricTransformationValues but backed by the separate wizard array.
     */
    public static String[] categoricWizardTransformationValues(boolean includeExistingColumn) {
        if (!includeExistingColumn) {
            return _categoricWizardXformsvalues;
        }
        String[] values = new String[_categoricWizardXformsvalues.length + 1];
        System.arraycopy(_categoricWizardXformsvalues, 0, values, 0, _categoricWizardXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();
        return values;
    }

    /**
     * Date wizard list: binning and missing values, with the existing-column label appended to a
     * new array when requested.
     */
    public static String[] dateWizardTransformationValues(boolean includeExistingColumn) {
        if (!includeExistingColumn) {
            return _dateWizardXformsvalues;
        }
        String[] values = new String[_dateWizardXformsvalues.length + 1];
        System.arraycopy(_dateWizardXformsvalues, 0, values, 0, _dateWizardXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();
        return values;
    }

    /**
     * Date list: the same shape as dateWizardTransformationValues but from its own array.
     */
    public static String[] dateTransformationValues(boolean includeExistingColumn) {
        if (!includeExistingColumn) {
            return _dateXformsvalues;
        }
        String[] values = new String[_dateXformsvalues.length + 1];
        System.arraycopy(_dateXformsvalues, 0, values, 0, _dateXformsvalues.length);
        values[values.length - 1] = getTRANSFORMATION_TYPE_EXISTNG_COLUMN();
        return values;
    }


    /**
     * Uses HashMap.get, so any string other than the six category labels gives null. The custom
     * label gives "CUS", and so does any label returned by transformationTypeToString for a custom
     * transform.
     */
    public static String getXformAbbreviatedName(String xformName) {
        return _abbreviations.get(xformName);
    }

    /**
     * Protected, unlike the other label getters; the public BINNING_PANEL constant exposes the
     * same string.
     */
    protected static String getTRANSFORMATION_TYPE_BINNING() {
        return TRANSFORMATION_TYPE_BINNING;
    }


    public static String getTRANSFORMATION_TYPE_CUSTOM() {
        return TRANSFORMATION_TYPE_CUSTOM;
    }

    /**
     * Returns "CUS", the value stored for the custom label in _abbreviations.
     */
    public static String getCUSTOM_ABBREVIATION() {
        return CUSTOM_ABBREVIATION;
    }


    public static String getTRANSFORMATION_TYPE_MISS_VALUES() {
        return TRANSFORMATION_TYPE_MISS_VALUES;
    }

    public static String getTRANSFORMATION_TYPE_NORM() {
        return TRANSFORMATION_TYPE_NORM;
    }

    public static String getTRANSFORMATION_TYPE_OUTLIER() {
        return TRANSFORMATION_TYPE_OUTLIER;
    }

    public static String getTRANSFORMATION_TYPE_EXISTNG_COLUMN() {
        return TRANSFORMATION_TYPE_EXISTNG_COLUMN;
    }

    public static String getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER() {
        return TRANSFORMATION_TYPE_BINNING_EQW_NUMBER;
    }

    /**
     * The range variant appears in no option array, yet initBinning accepts it and xformToString
     * emits it for equal-width bins that do not use number-sequence labels.
     */
    public static String getTRANSFORMATION_TYPE_BINNING_EQW_RANGE() {
        return TRANSFORMATION_TYPE_BINNING_EQW_RANGE;
    }

    public static String getTRANSFORMATION_TYPE_BINNING_EQW_DATE() {
        return TRANSFORMATION_TYPE_BINNING_EQW_DATE;
    }

    /**
     * Returns the TS_TZ binning label that initBinning matches to build TimestampEqualWidth.
     */
    public static String getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE() {
      return TRANSFORMATION_TYPE_BINNING_TS_TZ;
    }

    public static String getTRANSFORMATION_TYPE_BINNING_TOPN() {
        return TRANSFORMATION_TYPE_BINNING_TOPN;
    }

    /**
     * Returns the custom-numeric label that initCustomBinning matches to cast its object to
     * Binning.CustomNumeric.
     */
    public static String getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC() {
        return TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL;
    }

    public static String getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC() {
        return TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL;
    }

    /**
     * Despite the TIMESTAMP name, initCustomBinning pairs this label with Binning.CustomDate, and
     * xformToString prints it for a CustomDate spec.
     */
    public static String getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP() {
        return TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP;
    }

    /**
     * Label that initCustomBinning pairs with Binning.CustomTimestamp.
     */
    public static String getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE() {
        return TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE;
    }

    public static String getTRANSFORMATION_TYPE_BINNING_QUANTILE() {
        return TRANSFORMATION_TYPE_BINNING_QUANTILE;
    }

    public static String getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION() {
        return TRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION;
    }

    public static String getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION() {
        return TRANSFORMATION_TYPE_CUSTOM_EXPRESSION;
    }

    /**
     * Returns the shared array instance; the same holds for every option-list getter below.
     */
    public static String[] getBinningNumericTypes() {
        return _binningNumericTypes;
    }
    public static String[] getBinningCategoricTypes() {
        return _binningCategoricTypes;
    }


    public static String[] getBinningNumericTypesNoCustom() {
        return _binningNumericTypesNoCustom;
    }


    public static String[] getBinningCategoricTypesNoCustom() {
        return _binningCategoricTypesNoCustom;
    }

    public static String[] getBinningDateTypes() {
          return _binningDateTypes;
    }

    public static String[] getBinningTimestampTZTypes() {
          return _binningTimestampTZTypes;
    }
    public static String[] getBinningDateTypesNoCustom() {
          return _binningDateTypesNoCustom;
    }
    public static String[] getBinningTimestampTimeZoneTypesNoCustom() {
       return _binningTimestampTimeZoneTypesNoCustom;
     }

    /**
     * Mean, min and max labels, in that order.
     */
    public static String[] getMissValuesNumericStats() {
        return _missValuesNumericStats;
    }

    public static String[] getMissValuesCategoricStats() {
        return _missValuesCategoricStats;
    }


    /**
     * The STATS label that initMissValues tests to choose a statistic over a literal replacement
     * value.
     */
    public static String getTRANSFORMATION_TYPE_MISS_VALUES_STATS() {
        return TRANSFORMATION_TYPE_MISS_VALUES_STATS;
    }

    public static String getTRANSFORMATION_TYPE_MISS_VALUES_VALUE() {
        return TRANSFORMATION_TYPE_MISS_VALUES_VALUE;
    }

    
    
    /**
     * Tests the Binning variants in a fixed order and appends the label of the first one present.
     * The result is "" when xform is not binning or when no variant is set. Unlike xformToString
     * it adds no bin count, reports any equal-width spec as EQW_NUMBER whatever its label kind,
     * and prints CUSTOM_TIMESTAMP for a CustomDate spec.
     */
    public static String binningToString(TransformationType xform) {
        StringBuilder result = new StringBuilder("");
        
        if (isBinning(xform)) {
            if (null != xform.getBinning().getCustomCategorical())
                result.append(TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL);
            else if (null != xform.getBinning().getCustomNumeric())
                result.append(TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL);
            else if (null != xform.getBinning().getCustomTimestamp())
                result.append(TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE);
            else if (null != xform.getBinning().getEqualWidth())
                result.append(TRANSFORMATION_TYPE_BINNING_EQW_NUMBER);
            else if (null != xform.getBinning().getDateEqualWidth())
                result.append(TRANSFORMATION_TYPE_BINNING_EQW_DATE);
            else if (null != xform.getBinning().getTimestampEqualWidth())
              result.append(TRANSFORMATION_TYPE_BINNING_TS_TZ);
            else if (null != xform.getBinning().getQuantile())
                result.append(TRANSFORMATION_TYPE_BINNING_QUANTILE);
            else if (null != xform.getBinning().getTopN())
                result.append(TRANSFORMATION_TYPE_BINNING_TOPN);
            else if (null != xform.getBinning().getCustomDate())
                result.append(TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP);
            else if (null != xform.getBinning().getCustomTimestamp())
                result.append(TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE);
        }
        // An empty builder yields "" rather than null, so callers can always use the result
        // directly.
        return result.toString();
    }

    /**
     * Custom specs report the size of their bin list; built-in methods report their stored
     * BigInteger count. The result is -1 when xform is not binning, when no listed variant is set,
     * or when the stored count is null. For example, a CustomCategorical with three bins gives 3.
     * BigInteger.intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE does not
     * keep its value.
     */
    public static int getBinCount(TransformationType xform) {
        BigInteger binCount = null;
        if (isBinning(xform)) {
            if (null != xform.getBinning().getCustomCategorical())
                binCount = BigInteger.valueOf(xform.getBinning().getCustomCategorical().getCategoricalBin().size());
            else if (null != xform.getBinning().getCustomDate())
                binCount = BigInteger.valueOf(xform.getBinning().getCustomDate().getDateBin().size());
            else if (null != xform.getBinning().getCustomTimestamp())
                binCount = BigInteger.valueOf(xform.getBinning().getCustomTimestamp().getTimestampTimezoneBin().size());
            else if (null != xform.getBinning().getCustomNumeric())
                binCount = BigInteger.valueOf(xform.getBinning().getCustomNumeric().getNumericBin().size());
            else if (null != xform.getBinning().getEqualWidth())
                binCount = xform.getBinning().getEqualWidth().getBinCount();
            else if (null != xform.getBinning().getDateEqualWidth())
                binCount = xform.getBinning().getDateEqualWidth().getBinCount();
            else if (null != xform.getBinning().getTimestampEqualWidth())
                binCount = xform.getBinning().getTimestampEqualWidth().getBinCount();
            else if (null != xform.getBinning().getQuantile())
                binCount = xform.getBinning().getQuantile().getBinCount();
            else if (null != xform.getBinning().getTopN())
                binCount = xform.getBinning().getTopN().getBinCount();
        }
        // -1 stands for "no count available".
        return (binCount != null) ? binCount.intValue() : -1;
    }

    /**
     * The four built-in methods with labels return their stored BinLabels object, so changes to it
     * go into xform. A non-binning xform gives null.
     */
    public static BinLabels getBinLabels(TransformationType xform) {
        BinLabels binLabels = null;
        if (isBinning(xform)) {
            if (null != xform.getBinning().getEqualWidth())
                binLabels = xform.getBinning().getEqualWidth().getBinLabels();
            else if (null != xform.getBinning().getDateEqualWidth())
                binLabels = xform.getBinning().getDateEqualWidth().getBinLabels();
            else if (null != xform.getBinning().getTimestampEqualWidth()) // timestamp with time zone
                binLabels = xform.getBinning().getTimestampEqualWidth().getBinLabels();
            else if (null != xform.getBinning().getQuantile())
                binLabels = xform.getBinning().getQuantile().getBinLabels();
            else { // the default behavior for custom / and possibly top n
                // Top-N and every custom spec fall here and get a new BinLabels set to Range on
                // each call; changes to it are not kept in xform.
                binLabels = new BinLabels();
                binLabels.setRange(new Range());
            }
        }
        return binLabels;
    }

    /**
     * Tests all nine binning variants and returns the TransformNulls of the first one present. A
     * non-binning xform gives null.
     */
    public static TransformNulls getTransformNulls(TransformationType xform) {
        TransformNulls transformNulls = null;
        if (isBinning(xform)) {
            if (null != xform.getBinning().getEqualWidth())
                transformNulls = xform.getBinning().getEqualWidth().getTransformNulls();
            else if (null != xform.getBinning().getDateEqualWidth())
                transformNulls = xform.getBinning().getDateEqualWidth().getTransformNulls();
            else if (null != xform.getBinning().getTimestampEqualWidth()) // timestamp with time zone
                transformNulls = xform.getBinning().getTimestampEqualWidth().getTransformNulls();
            else if (null != xform.getBinning().getQuantile())
                transformNulls = xform.getBinning().getQuantile().getTransformNulls();
            else if (null != xform.getBinning().getTopN())
                transformNulls = xform.getBinning().getTopN().getTransformNulls();
            else if (null != xform.getBinning().getCustomCategorical())
                transformNulls = xform.getBinning().getCustomCategorical().getTransformNulls();
            else if (null != xform.getBinning().getCustomDate())
                transformNulls = xform.getBinning().getCustomDate().getTransformNulls();
            else if (null != xform.getBinning().getCustomNumeric())
                transformNulls = xform.getBinning().getCustomNumeric().getTransformNulls();
            else if (null != xform.getBinning().getCustomTimestamp())
                transformNulls = xform.getBinning().getCustomTimestamp().getTransformNulls();

            // Covers both a variant with no TransformNulls and a Binning with no variant set, by
            // substituting what cloneTransformNulls returns for null.
            if (null == transformNulls) {
                transformNulls = cloneTransformNulls(null);
            }
        }
        return transformNulls;
    }

    /**
     * The four built-in methods that carry a generation mode return their stored object; a
     * non-binning xform gives null.
     */
    public static BinGeneration getBinGeneration(TransformationType xform) {
        BinGeneration binGeneration = null;
        if (isBinning(xform)) {
            if (null != xform.getBinning().getEqualWidth())
                binGeneration = xform.getBinning().getEqualWidth().getBinGeneration();
            else if (null != xform.getBinning().getDateEqualWidth())
                binGeneration = xform.getBinning().getDateEqualWidth().getBinGeneration();
            else if (null != xform.getBinning().getTimestampEqualWidth())
                binGeneration = xform.getBinning().getTimestampEqualWidth().getBinGeneration();
            else if (null != xform.getBinning().getQuantile())
                binGeneration = xform.getBinning().getQuantile().getBinGeneration();
            else {// the default behavior for custom / and possibly top n
                // Top-N and custom specs fall here and get a new Manual BinGeneration on each
                // call, which is not stored in xform.
                binGeneration = new BinGeneration();
                binGeneration.setManual(new Manual());
                
            }
        }
        return binGeneration;
    }

    /**
     * Returns the live custom spec, tested as categorical, numeric, date and then timestamp. The
     * result is null for built-in methods or a non-binning xform. Its runtime class matches the
     * cast initCustomBinning makes for the corresponding label.
     */
    public static Object getCustomBinningSpec(TransformationType xform) {
        Object customSpec = null;
        if (isBinning(xform)) {
            if (null != xform.getBinning().getCustomCategorical())
                customSpec = xform.getBinning().getCustomCategorical();
            else if (null != xform.getBinning().getCustomNumeric())
                customSpec = xform.getBinning().getCustomNumeric();
            else if (null != xform.getBinning().getCustomDate())
                customSpec = xform.getBinning().getCustomDate();
            else if (null != xform.getBinning().getCustomTimestamp())
                customSpec = xform.getBinning().getCustomTimestamp();
        }
        return customSpec;
    }

    /**
     * Returns a new, empty spec of the same custom kind, with no bins and no TransformNulls,
     * rather than the stored one. The result is null when xform has no custom binning.
     */
    public static Object getCustomBinningSpecOfExistingColumn(TransformationType xform) {
        Object customSpec = null;
        if (isBinning(xform)) {
            if (null != xform.getBinning().getCustomCategorical())
                customSpec = new Binning.CustomCategorical();
            else if (null != xform.getBinning().getCustomNumeric())
                customSpec = new Binning.CustomNumeric();
            else if (null != xform.getBinning().getCustomDate())
                customSpec = new Binning.CustomDate();
            else if (null != xform.getBinning().getCustomTimestamp())
                customSpec = new Binning.CustomTimestamp();
        }
        return customSpec;
    }


    /**
     * Builds the label for any transform kind. Custom binning gives its custom label; built-in
     * binning gives the method label plus a bin count suffix. Missing values give the per-kind
     * label, outlier and normalization give an abbreviation, and custom transforms give the custom
     * label. The result is "" when nothing matches, including for a null xform, since every check
     * is null-safe.
     */
    public static String xformToString(TransformationType xform) {

        StringBuilder result = new StringBuilder("");

        if (isBinning(xform)) {
            if (null != xform.getBinning().getCustomCategorical())
                result.append(TRANSFORMATION_TYPE_CUSTOM_CATEGORICAL);
            else if (null != xform.getBinning().getCustomNumeric())
                result.append(TRANSFORMATION_TYPE_CUSTOM_NUMERRICAL);
            else if (null != xform.getBinning().getCustomDate())
                result.append(TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP);
            else if (null != xform.getBinning().getCustomTimestamp())
                 result.append(TRANSFORMATION_TYPE_CUSTOM_TIMESTAMP_WITH_TIME_ZONE);
            else {
                BigInteger binCount = null;
                if (null != xform.getBinning().getEqualWidth()) {
                    binCount = xform.getBinning().getEqualWidth().getBinCount();
                    // Number-sequence labels give EQW_NUMBER and anything else gives EQW_RANGE,
                    // the reverse of initBinning's xformNature mapping. getBinLabels() must be
                    // non-null here.
                    if (xform.getBinning().getEqualWidth().getBinLabels().getNumberSequence() != null) {
                        result.append(TRANSFORMATION_TYPE_BINNING_EQW_NUMBER);
                    } else
                        result.append(TRANSFORMATION_TYPE_BINNING_EQW_RANGE);
                    
                    // For a count of 5 this appends "(5 " + the bins label + ")"; the suffix is
                    // left out when the count is null.
                    if (binCount != null) {
                        result.append("(");
                        result.append(binCount.toString());
                        result.append(" ");
                        result.append(TRANSFORMATION_TYPE_BINNING_BINS);
                        result.append(")");
                    }
                } else if (null != xform.getBinning().getDateEqualWidth()) {
                    // Date, timestamp, quantile and top-N branches print their method label first
                    // and then the same optional "(n bins)" suffix.
                    result.append(TRANSFORMATION_TYPE_BINNING_EQW_DATE);
                    binCount = xform.getBinning().getDateEqualWidth().getBinCount();
                    if (binCount != null) {
                        result.append("(");
                        result.append(binCount.toString());
                        result.append(" ");
                        result.append(TRANSFORMATION_TYPE_BINNING_BINS);
                        result.append(")");
                    }
                } else if (null != xform.getBinning().getTimestampEqualWidth()) {//timestamp with time zone
                    result.append(TRANSFORMATION_TYPE_BINNING_TS_TZ);
                    binCount = xform.getBinning().getTimestampEqualWidth().getBinCount();
                    if (binCount != null) {
                        result.append("(");
                        result.append(binCount.toString());
                        result.append(" ");
                        result.append(TRANSFORMATION_TYPE_BINNING_BINS);
                        result.append(")");
                    }
                } else if (null != xform.getBinning().getQuantile()) {
                    result.append(TRANSFORMATION_TYPE_BINNING_QUANTILE);
                    binCount = xform.getBinning().getQuantile().getBinCount();
                    if (binCount != null) {
                        result.append("(");
                        result.append(binCount.toString());
                        result.append(" ");
                        result.append(TRANSFORMATION_TYPE_BINNING_BINS);
                        result.append(")");
                    }
                } else if (null != xform.getBinning().getTopN()) {
                    result.append(TRANSFORMATION_TYPE_BINNING_TOPN);
                    binCount = xform.getBinning().getTopN().getBinCount();
                    if (binCount != null) {
                        result.append("(");
                        result.append(binCount.toString());
                        result.append(" ");
                        result.append(TRANSFORMATION_TYPE_BINNING_BINS);
                        result.append(")");
                    }
                }
            }
        } else if (isMissingValuesCategorical(xform)) {
            result.append(TRANSFORMATION_TYPE_MISS_VALUES_CATEGORICAL);
        } else if (isMissingValuesNumeric(xform)) {
            result.append(TRANSFORMATION_TYPE_MISS_VALUES_NUMERICAL);
        } else if (isMissingValuesDate(xform)) {
            result.append(TRANSFORMATION_TYPE_MISS_VALUES_DATE);
        } else if (isOutlier(xform)) {
            // Percent is tested before value, and the standard-deviation abbreviation is used when
            // neither is set.
            if (null != xform.getOutlier().getPercent())
                result.append(TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR);
            else if (null != xform.getOutlier().getValue())
                result.append(TRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR);
            else
                result.append(TRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR);
        } else if (isNormalization(xform)) {
            // Tested in the order min-max, z-score, linear scale; the manual abbreviation is used
            // when none of them is set.
            if (null != xform.getNormalization().getMinMax())
                result.append(TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX_ABBR);
            else if (null != xform.getNormalization().getZScore())
                result.append(TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE_ABBR);
            else if (null != xform.getNormalization().getLinearScale())
                result.append(TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE_ABBR);
            else
                result.append(TRANSFORMATION_TYPE_NORMALIZATION_MANUAL_ABBR);
        } else if (isCustomXform(xform)) {
            // Reached when either custom field is set.
            result.append(TRANSFORMATION_TYPE_CUSTOM);
        }

        return result.toString();
    }

    /**
     * Gives the coarse category label, testing binning, the three missing-value variants,
     * normalization, outlier and custom in turn. All three missing-value variants map to one
     * label. The output is a key of _abbreviations and is accepted by the matching string
     * predicates. xform must be non-null, and the result is "" when no variant is set.
     */
    public static String transformationTypeToString(TransformationType xform) {
        String xformStr = "";
        

        if (null != xform.getBinning())
            xformStr = getTRANSFORMATION_TYPE_BINNING();
        else if (null != xform.getMissingValuesNumeric())
            xformStr = getTRANSFORMATION_TYPE_MISS_VALUES(); 
        else if (null != xform.getMissingValuesCategorical())
            xformStr = getTRANSFORMATION_TYPE_MISS_VALUES();
        else if (null != xform.getMissingValuesDate())
            xformStr = getTRANSFORMATION_TYPE_MISS_VALUES();
        else if (null != xform.getNormalization())
            xformStr = getTRANSFORMATION_TYPE_NORM();
        else if (null != xform.getOutlier())
            xformStr = getTRANSFORMATION_TYPE_OUTLIER();        
        else if (null != xform.getCustomTransformation() 
                 || null != xform.getCustomTransformationEx())
            xformStr = getTRANSFORMATION_TYPE_CUSTOM();

        return xformStr;
    }
// xformValue bin count; xformNature selects range labels instead of a number sequence.
    public static TransformationType initBinning(String xformType, Integer xformValue, boolean automatic,
                                                 boolean xformNature, 
                                                 TransformNulls transformNulls) {
        // Builds a new TransformationType whose Binning holds the one variant chosen by matching
        // xformType against the method labels. An unmatched xformType leaves the Binning empty:
        // isBinning still reports true, but getBinCount gives -1. xformValue is unboxed by every
        // recognized branch, so it must be non-null there.
        TransformationType xformToSave = new TransformationType();
        Binning binning = new Binning();
        // The number and range equal-width labels both lead here; the stored label kind depends
        // only on xformNature, not on which of the two labels was passed.
        if (xformType.equals(getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER())
            || xformType.equals(getTRANSFORMATION_TYPE_BINNING_EQW_RANGE())) {
            Binning.EqualWidth equalWidth = new Binning.EqualWidth();
            // An xformValue of 10 is stored as BigInteger 10, which getBinCount later reads back
            // as 10.
            equalWidth.setBinCount(BigInteger.valueOf(xformValue.intValue()));
            BinGeneration binGeneration = new BinGeneration();
            // Exactly one of Auto or Manual is set, following the automatic flag.
            if (automatic)
                binGeneration.setAuto(new Auto());
            else
                binGeneration.setManual(new Manual());

            equalWidth.setBinGeneration(binGeneration);

            
            BinLabels binLabels = new BinLabels();
            if(xformNature) {
                binLabels.setRange(new Range());
            } else {
                binLabels.setNumberSequence(new NumberSequence());
            }
            equalWidth.setBinLabels(binLabels);

            // Stores what cloneTransformNulls returns rather than the caller's TransformNulls
            // reference.
            equalWidth.setTransformNulls(cloneTransformNulls(transformNulls)); 
            
            binning.setEqualWidth(equalWidth);
        } else if (xformType.equals(getTRANSFORMATION_TYPE_BINNING_EQW_DATE())) {
            Binning.DateEqualWidth dateEqualWidth = new Binning.DateEqualWidth();
            dateEqualWidth.setBinCount(BigInteger.valueOf(xformValue.intValue()));
            BinGeneration binGeneration = new BinGeneration();
            if (automatic)
                binGeneration.setAuto(new Auto());
            else
                binGeneration.setManual(new Manual());

            dateEqualWidth.setBinGeneration(binGeneration);

            BinLabels binLabels = new BinLabels();
            if(xformNature) {
                binLabels.setRange(new Range());
            } else {
                binLabels.setNumberSequence(new NumberSequence());
            }

            dateEqualWidth.setBinLabels(binLabels);
            dateEqualWidth.setTransformNulls(cloneTransformNulls(transformNulls));

            binning.setDateEqualWidth(dateEqualWidth);
        } else if (xformType.equals(getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE())) {
          TransformationType.Binning.TimestampEqualWidth timestampEqualWidth = new TransformationType.Binning.TimestampEqualWidth();
            timestampEqualWidth.setBinCount(BigInteger.valueOf(xformValue.intValue()));
            BinGeneration binGeneration = new BinGeneration();
            if (automatic)
                binGeneration.setAuto(new Auto());
            else
                binGeneration.setManual(new Manual());

            timestampEqualWidth.setBinGeneration(binGeneration);

            BinLabels binLabels = new BinLabels();
            if(xformNature) {
                binLabels.setRange(new Range());
            } else {
                binLabels.setNumberSequence(new NumberSequence());
            }
            timestampEqualWidth.setBinLabels(binLabels);

            timestampEqualWidth.setTransformNulls(cloneTransformNulls(transformNulls));  
            
            binning.setTimestampEqualWidth(timestampEqualWidth);          
        } else if (xformType.equals(getTRANSFORMATION_TYPE_BINNING_QUANTILE())) {
            Binning.Quantile quantile = new Binning.Quantile();
            quantile.setBinCount(BigInteger.valueOf(xformValue.intValue()));
            BinGeneration binGeneration = new BinGeneration();
            if (automatic)
                binGeneration.setAuto(new Auto());
            else
                binGeneration.setManual(new Manual());

            quantile.setBinGeneration(binGeneration);

            BinLabels binLabels = new BinLabels();
            if(xformNature) {
                binLabels.setRange(new Range());
            } else {
                binLabels.setNumberSequence(new NumberSequence());
            }
            quantile.setBinLabels(binLabels);
            quantile.setTransformNulls(cloneTransformNulls(transformNulls));

            binning.setQuantile(quantile);
        } else if (xformType.equals(getTRANSFORMATION_TYPE_BINNING_TOPN())) {
            Binning.TopN topN = new Binning.TopN();
            topN.setBinCount(BigInteger.valueOf(xformValue.intValue()));
            topN.setOther(XformDialogsLrb.get("TOP_N_OTHER"));
            topN.setTransformNulls(cloneTransformNulls(transformNulls));
            binning.setTopN(topN);
        }
        xformToSave.setBinning(binning);
        return xformToSave;
    }

    /**
     * Returns null at once when object is null. Otherwise object is cast to the spec class named
     * by customName, so a mismatched object throws ClassCastException. The caller's spec object is
     * attached as it is, and its TransformNulls is overwritten. An unknown customName leaves the
     * Binning empty.
     */
    public static TransformationType initCustomBinning(String customName, Object object, TransformNulls transformNulls) {
        if (null == object)
            return null;

        TransformationType xformToSave = new TransformationType();
        Binning binning = new Binning();
        // The Binning is attached before any variant is set; this works because the branches below
        // modify the same instance.
        xformToSave.setBinning(binning);
        if (customName.equals(getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC())) {
            Binning.CustomNumeric customNumeric = (Binning.CustomNumeric)object;
            customNumeric.setTransformNulls(cloneTransformNulls(transformNulls));
            binning.setCustomNumeric(customNumeric);            
        } else if (customName.equals(getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC())) {
            Binning.CustomCategorical customCategorical = (Binning.CustomCategorical)object;
            customCategorical.setTransformNulls(cloneTransformNulls(transformNulls));
            binning.setCustomCategorical(customCategorical);            
        } else if (customName.equals(getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP())) {
          
          // The custom-timestamp label selects a CustomDate spec here, matching the label
          // xformToString prints for CustomDate.
          Binning.CustomDate customDate = (Binning.CustomDate)object;
          customDate.setTransformNulls(cloneTransformNulls(transformNulls));
          binning.setCustomDate(customDate);            
        } else if (customName.equals(getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE())) {

          // The time-zone label selects CustomTimestamp.
          Binning.CustomTimestamp customTimestamp = (Binning.CustomTimestamp)object;
          customTimestamp.setTransformNulls(cloneTransformNulls(transformNulls));
          binning.setCustomTimestamp(customTimestamp);
        }

        return xformToSave;
    }

    /**
     * type selects categorical, numeric, or anything else as date. An xformType equal to the STATS
     * label stores replaceWith.toString() as a statistic; any other xformType stores a literal
     * replacement. replaceWith must be non-null on every path.
     */
    public static TransformationType initMissValues(int type, String xformType, Object replaceWith) {
        TransformationType xformToSave = new TransformationType();

        // Only one missing-value variant is set on the result, which is the one the
        // isMissingValues* checks look for.
        if (type == DATA_TYPE_CATEGORIC) {
            CategoricalStatistic categoricalStatistic = null;
            if (xformType.equals(getTRANSFORMATION_TYPE_MISS_VALUES_STATS())) {
                categoricalStatistic = new CategoricalStatistic();
                categoricalStatistic.setReplaceNullsWith(replaceWith.toString());
            }
            MissingValuesCategorical missingValues = new MissingValuesCategorical();
            // Attached before being filled; later setters change the same instance, so the result
            // ends up complete.
            xformToSave.setMissingValuesCategorical(missingValues);
            if (null != categoricalStatistic)
                missingValues.setCategoricalStatistic(categoricalStatistic);
            else {
                MissingValuesCategorical.Value value = new MissingValuesCategorical.Value();
                value.setReplaceNullsWith(replaceWith.toString());
                missingValues.setValue(value);
            }
            
        } else if (type == DATA_TYPE_NUMERIC) {
            NumericStatistic statistic = null;
            if (xformType.equals(getTRANSFORMATION_TYPE_MISS_VALUES_STATS())) {
                statistic = new NumericStatistic();
                statistic.setReplaceNullsWith(replaceWith.toString());
            }
            MissingValuesNumeric missingValues = new MissingValuesNumeric();
            xformToSave.setMissingValuesNumeric(missingValues);
            if (null != statistic)
                missingValues.setNumericStatistic(statistic);
            else {
                MissingValuesNumeric.Value value = new MissingValuesNumeric.Value();
                // A literal numeric replacement is cast to Double, so a boxed Integer or a String
                // would throw ClassCastException.
                value.setReplaceNullsWith((Double)replaceWith);
                missingValues.setValue(value);
            }
        } else { //Date and timestamp column
            DateStatistic dateStatistic = null;
            if (xformType.equals(getTRANSFORMATION_TYPE_MISS_VALUES_STATS())) {
                dateStatistic = new DateStatistic();
                dateStatistic.setReplaceNullsWith(replaceWith.toString());
            }
           MissingValuesDate missingValues = new MissingValuesDate();
           xformToSave.setMissingValuesDate(missingValues);
           if (null != dateStatistic)
                missingValues.setDateStatistic(dateStatistic);
            else {
                MissingValuesDate.Value value = new MissingValuesDate.Value();
                // Only the TIMESTAMP_WITH_TIME_ZONE code asks TimeUtils to include the zone when
                // converting a Calendar.
                boolean timeZone = (type == DATA_TYPE_TIMESTAMP_WITH_TIME_ZONE);
                // An XMLGregorianCalendar is stored as it is; any other object is cast to Calendar
                // and converted, so other types throw ClassCastException.
                if(replaceWith instanceof javax.xml.datatype.XMLGregorianCalendar)
                    value.setReplaceNullsWith((XMLGregorianCalendar) replaceWith);
                else
                    value.setReplaceNullsWith(TimeUtils.SimpleDate2XMLDate((Calendar)replaceWith, timeZone));
                missingValues.setValue(value);
            }
        }

        return xformToSave;
    }

  /**
   * Both names must first belong to the supported set, or the result is false. VARCHAR2 and CHAR
   * match each other. FLOAT, NUMBER, BINARY_DOUBLE and BINARY_FLOAT each match only themselves.
   * DATE, plain timestamp and timestamp with local time zone match each other, and timestamp with
   * time zone matches only itself. For example, (CHAR, VARCHAR2) is true and (NUMBER, FLOAT) is
   * false. The assert runs only with assertions enabled; otherwise a null name throws
   * NullPointerException.
   */
  public static boolean isComparabelDataTypes(String dtName1,
                                              String dtName2) {
     assert (dtName1 != null && dtName2 != null);
    //there are valid transformations for these data types 
    boolean dt1 = (dtName1.equals("VARCHAR2") || dtName1.equals("CHAR") ||     
                                        dtName1.equals("NUMBER") || dtName1.equals("FLOAT") ||
                                        dtName1.equals("BINARY_DOUBLE") ||
                                        dtName1.equals("BINARY_FLOAT") || 
                                        DatabaseMetadataUtils.isTimestampDerived(dtName1) ||
                                        dtName1.equals("DATE"));
    if(!dt1) 
      return false;
    
    boolean dt2 = (dtName2.equals("VARCHAR2") || dtName2.equals("CHAR") || 
                   dtName2.equals("NUMBER") || dtName2.equals("FLOAT") ||
                   dtName2.equals("BINARY_DOUBLE") || dtName2.equals("BINARY_FLOAT") ||
                   DatabaseMetadataUtils.isTimestampDerived(dtName2) ||
                   dtName2.equals("DATE"));
    if(!dt2) 
      return false;
    
    // Character types match each other in either order.
    if(dtName1.equals("VARCHAR2") || dtName1.equals("CHAR")) {
      if(dtName2.equals("VARCHAR2") || dtName2.equals("CHAR"))
        return true;
      else
        return false;     
    } 
    if(dtName1.equals("FLOAT")) {
      if(dtName2.equals("FLOAT"))
        return true;
      else
        return false;
    }
    if(dtName1.equals("NUMBER")) {
      if(dtName2.equals("NUMBER"))
        return true;
      else
        return false;
    }
    if(dtName1.equals("BINARY_DOUBLE")) {
      if(dtName2.equals("BINARY_DOUBLE"))
        return true;
      else
        return false; 
    }
    if(dtName1.equals("BINARY_FLOAT")) {
      if(dtName2.equals("BINARY_FLOAT"))
        return true;
      else
        return false;      
    }
    // DATE, TIMESTAMP and TIMESTAMP WITH LOCAL TIME ZONE form one group, so (DATE, TIMESTAMP) is
    // true.
    if(dtName1.equals("DATE") || 
       DatabaseMetadataUtils.isTimestamp(dtName1) || 
       DatabaseMetadataUtils.isTimestampWithLocalTimeZone(dtName1)) {
      if(dtName2.equals("DATE") ||
         DatabaseMetadataUtils.isTimestamp(dtName2) || 
         DatabaseMetadataUtils.isTimestampWithLocalTimeZone(dtName2))
        return true;
      else
        return false; 
    }
    if(DatabaseMetadataUtils.isTimestampWithTimeZone(dtName1)) {
      if(DatabaseMetadataUtils.isTimestampWithTimeZone(dtName2))
        return true;
      else
        return false;  
    }
    // Reached by a timestamp-derived name that none of the three specific timestamp tests
    // recognize.
    return false;
  }

  /**
   * Delegates nulls-handling equality to AttributeTypeHelper; the binning branches of the overload
   * below call it.
   */
  public static boolean areEqual(TransformNulls this_transformNulls, 
                                 TransformNulls those_transformNulls) {
    return AttributeTypeHelper.areEqual(this_transformNulls, those_transformNulls);
   }
      
    /**
     * The result is true only when both transforms are non-null and the first kind that both carry
     * matches in its settings. Kinds are tested in the order binning, missing values (categorical,
     * numeric, date), outlier, normalization, custom, custom-ex. Transforms of different kinds
     * fall through every branch and give false.
     */
    public static boolean areEqual(TransformationType xform1, TransformationType xform2) {
        boolean equal = false;
        if (xform1 != null && xform2 != null) {
            if (xform1.getBinning() != null && xform2.getBinning() != null) {
                Binning binning1 = xform1.getBinning();
                Binning binning2 = xform2.getBinning();

                // Within binning, the first variant that both carry decides the result; if they
                // hold different variants, every branch is skipped and equal stays false.
                if (binning1.getEqualWidth() != null && binning2.getEqualWidth() != null) {
                    // Built-in methods need equal counts and the same label kind before nulls
                    // handling is compared. For example, count 5 with Range on both sides goes on
                    // to areEqual, while Range against NumberSequence gives false. The stored
                    // counts and labels must be non-null.
                    if (binning1.getEqualWidth().getBinCount().equals(binning2.getEqualWidth().getBinCount()) &&
                        (binning1.getEqualWidth().getBinLabels().getRange() != null &&
                            binning2.getEqualWidth().getBinLabels().getRange() != null ||
                            binning1.getEqualWidth().getBinLabels().getNumberSequence() != null &&
                            binning2.getEqualWidth().getBinLabels().getNumberSequence() != null)) {
                        TransformNulls tn1 = binning1.getEqualWidth().getTransformNulls();
                        TransformNulls tn2 = binning2.getEqualWidth().getTransformNulls();
                        equal = areEqual(tn1, tn2);
                    }

                } else if (binning1.getDateEqualWidth() != null && binning2.getDateEqualWidth() != null) {
                    if (binning1.getDateEqualWidth().getBinCount().equals(binning2.getDateEqualWidth().getBinCount()) &&
                        (binning1.getDateEqualWidth().getBinLabels().getRange() != null &&
                            binning2.getDateEqualWidth().getBinLabels().getRange() != null ||
                            binning1.getDateEqualWidth().getBinLabels().getNumberSequence() != null &&
                            binning2.getDateEqualWidth().getBinLabels().getNumberSequence() != null)) {
                        TransformNulls tn1 = binning1.getDateEqualWidth().getTransformNulls();
                        TransformNulls tn2 = binning2.getDateEqualWidth().getTransformNulls();
                        equal = areEqual(tn1, tn2);
                    }

                } else if (binning1.getTimestampEqualWidth() != null && binning2.getTimestampEqualWidth() != null) {
                    if (binning1.getTimestampEqualWidth().getBinCount().equals(binning2.getTimestampEqualWidth().getBinCount()) &&
                          (binning1.getTimestampEqualWidth().getBinLabels().getRange() != null &&
                              binning2.getTimestampEqualWidth().getBinLabels().getRange() != null ||
                              binning1.getTimestampEqualWidth().getBinLabels().getNumberSequence() != null &&
                              binning2.getTimestampEqualWidth().getBinLabels().getNumberSequence() != null)) {
                          TransformNulls tn1 = binning1.getTimestampEqualWidth().getTransformNulls();
                          TransformNulls tn2 = binning2.getTimestampEqualWidth().getTransformNulls();
                          equal = areEqual(tn1, tn2);
                    }

                } else if (binning1.getQuantile() != null && binning2.getQuantile() != null) {
                    if (binning1.getQuantile().getBinCount().equals(binning2.getQuantile().getBinCount()) &&
                        (binning1.getQuantile().getBinLabels().getRange() != null &&
                            binning2.getQuantile().getBinLabels().getRange() != null ||
                            binning1.getQuantile().getBinLabels().getNumberSequence() != null &&
                            binning2.getQuantile().getBinLabels().getNumberSequence() != null)) {

                        TransformNulls tn1 = binning1.getQuantile().getTransformNulls();
                        TransformNulls tn2 = binning2.getQuantile().getTransformNulls();
                        equal = areEqual(tn1, tn2);
                    }

                } else if (binning1.getTopN() != null && binning2.getTopN() != null) {
                    // Top-N compares only the count and nulls handling; the "other" text is not
                    // compared.
                    if (binning1.getTopN().getBinCount().equals(binning2.getTopN().getBinCount())) {
                        TransformNulls tn1 = binning1.getTopN().getTransformNulls();
                        TransformNulls tn2 = binning2.getTopN().getTransformNulls();
                        equal = areEqual(tn1, tn2);
                    }
                } else if (binning1.getCustomCategorical() != null &&
                    binning2.getCustomCategorical() != null) {
                    // Custom specs compare nulls handling first and return false early if it
                    // differs; only then are their bin lists compared element by element.
                    List<CategoricalBin> categoricBinning1 =
                        binning1.getCustomCategorical().getCategoricalBin();
                    List<CategoricalBin> categoricBinning2 =
                        binning2.getCustomCategorical().getCategoricalBin();

                    TransformNulls tn1 = binning1.getCustomCategorical().getTransformNulls();
                    TransformNulls tn2 = binning2.getCustomCategorical().getTransformNulls();
                    equal = areEqual(tn1, tn2);
                    if (!equal)
                        return equal;

                    // Null lists or lists of different lengths give false. Otherwise bins are
                    // compared pairwise in order, so the same bins in a different order count as
                    // different.
                    if (categoricBinning1 != null && categoricBinning2 != null &&
                        categoricBinning1.size() == categoricBinning2.size()) {
                        equal = true;
                        for (int i = 0; i < categoricBinning1.size(); i++) {
                            CategoricalBin bin1 = categoricBinning1.get(i);
                            CategoricalBin bin2 = categoricBinning2.get(i);
                            if (!bin1.getName().equals(bin2.getName())) {
                                return false;
                            }
                            StringCollection wrapper1 = bin1.getStringCollectionValues();
                            StringCollection wrapper2 = bin2.getStringCollectionValues();
                            List<String> values1 = wrapper1.getValue();
                            List<String> values2 = wrapper2.getValue();
                            if (values1.size() != values2.size()) {
                                return false;
                            } else {
                                // A value mismatch breaks only this inner loop; equal stays false
                                // while the outer loop goes on, so the final result is false.
                                for (int j = 0; j < values1.size(); j++) {
                                    String value1 = values1.get(j);
                                    String value2 = values2.get(j);
                                    if (!value1.equals(value2)) {
                                        equal = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else
                        equal = false;

                } else if (binning1.getCustomNumeric() != null &&
                    binning2.getCustomNumeric() != null) {
                    // Custom numeric specs must share a label kind first. If they do not, equal
                    // stays false and the bins are never looked at.
                    if (binning1.getCustomNumeric().getBinLabels().getRange() != null &&
                        binning2.getCustomNumeric().getBinLabels().getRange() != null ||
                        binning1.getCustomNumeric().getBinLabels().getNumberSequence() != null &&
                        binning2.getCustomNumeric().getBinLabels().getNumberSequence() != null) {
                        List<NumericBin> numericBinning1 = binning1.getCustomNumeric().getNumericBin();
                        List<NumericBin> numericBinning2 = binning2.getCustomNumeric().getNumericBin();

                        TransformNulls tn1 = binning1.getCustomNumeric().getTransformNulls();
                        TransformNulls tn2 = binning2.getCustomNumeric().getTransformNulls();
                        equal = areEqual(tn1, tn2);
                        if (!equal)
                            return equal;

                        if (numericBinning1 != null && numericBinning2 != null &&
                            numericBinning1.size() == numericBinning2.size()) {
                            equal = true;
                            // Compares bin names and lower bounds in order; the first difference
                            // returns false.
                            for (int i = 0; i < numericBinning1.size(); i++) {
                                NumericBin bin1 = numericBinning1.get(i);
                                NumericBin bin2 = numericBinning2.get(i);
                                if (!bin1.getBinName().equals(bin2.getBinName())) {
                                    return false;
                                }
                                if (bin1.getLowerBound() != bin2.getLowerBound())
                                    return false;
                            }
                        } else
                            equal = false;
                    }


                } else if (binning1.getCustomDate() != null &&
                  binning2.getCustomDate() != null) {
                  // Custom date bins compare names and lower-bound values in order. Each
                  // LowerBound must be non-null, while its value may be null.
                  List<DateBin> dateBinning1 = binning1.getCustomDate().getDateBin();
                  List<DateBin> dateBinning2 = binning2.getCustomDate().getDateBin();

                  TransformNulls tn1 = binning1.getCustomDate().getTransformNulls();
                  TransformNulls tn2 = binning2.getCustomDate().getTransformNulls();
                  equal = areEqual(tn1, tn2);
                  if (!equal)
                      return equal;

                  if (dateBinning1 != null && dateBinning2 != null &&
                      dateBinning1.size() == dateBinning2.size()) {
                      equal = true;
                      for (int i = 0; i < dateBinning1.size(); i++) {
                          DateBin bin1 = dateBinning1.get(i);
                          DateBin bin2 = dateBinning2.get(i);
                          if (!bin1.getName().equals(bin2.getName())) {
                              return false;
                          }

                          DateBin.LowerBound lowerBound1 = bin1.getLowerBound();
                          DateBin.LowerBound lowerBound2 = bin2.getLowerBound();

                          // Two null values count as a match; exactly one null gives false.
                          if (lowerBound1.getValue() != null &&
                              lowerBound2.getValue() != null) {
                              if (!lowerBound1.getValue().equals(lowerBound2.getValue()))
                                  return false;
                          } else if (lowerBound1.getValue() != null ||
                                     lowerBound2.getValue() != null) // one is null and other is not.
                              return false;

                      }
                  } else
                      equal = false;

                } else if (binning1.getCustomTimestamp() != null &&
                  binning2.getCustomTimestamp() != null) {
                  // Timestamp-with-time-zone bins follow the same rules as custom date bins: nulls
                  // handling first, then names and lower bounds in order.
                  List<TimestampTimezoneBin> timestamptzBinning1 = binning1.getCustomTimestamp().getTimestampTimezoneBin();
                  List<TimestampTimezoneBin> timestamptzBinning2 = binning2.getCustomTimestamp().getTimestampTimezoneBin();
      
                  TransformNulls tn1 = binning1.getCustomTimestamp().getTransformNulls();
                  TransformNulls tn2 = binning2.getCustomTimestamp().getTransformNulls();
                  equal = areEqual(tn1, tn2);
                  if (!equal)
                      return equal;
            
                  if (timestamptzBinning1 != null && timestamptzBinning2 != null && 
                      timestamptzBinning1.size() == timestamptzBinning2.size()) {
                      equal = true;
                      for (int i = 0; i < timestamptzBinning1.size(); i++) {
                          TimestampTimezoneBin bin1 = timestamptzBinning1.get(i);
                          TimestampTimezoneBin bin2 = timestamptzBinning2.get(i);
                          if (!bin1.getName().equals(bin2.getName())) {
                              return false;
                          }

                          TimestampTimezoneBin.LowerBound lowerBound1 = bin1.getLowerBound();                           TimestampTimezoneBin.LowerBound lowerBound2 = bin2.getLowerBound();
                          
                          if (lowerBound1.getValue() != null &&
                              lowerBound2.getValue() != null) {
                              if (!lowerBound1.getValue().equals(lowerBound2.getValue()))
                                  return false;
                          } else if (lowerBound1.getValue() != null || 
                                     lowerBound2.getValue() != null) // one is null and other is not.
                              return false; 
                                  
                      }
                  } else
                      equal = false;
                }

            } else if (null != xform1.getMissingValuesCategorical() && 
                       null != xform2.getMissingValuesCategorical()) {
                // Both statistics, or both literal values, must be present and have equal
                // replacement text. Statistic against literal gives false.
                MissingValuesCategorical categorical1 = xform1.getMissingValuesCategorical();
                MissingValuesCategorical categorical2 = xform2.getMissingValuesCategorical();

                if (null != categorical1.getCategoricalStatistic() && 
                    null != categorical2.getCategoricalStatistic()) {
                    if (categorical1.getCategoricalStatistic().getReplaceNullsWith().
                        equals(categorical2.getCategoricalStatistic().getReplaceNullsWith())) {
                        equal = true;
                    }
                } else if (null != categorical1.getValue() &&
                           null != categorical2.getValue()) {
                    if (categorical1.getValue().getReplaceNullsWith().
                        equals(categorical2.getValue().getReplaceNullsWith())) {
                        equal = true;
                    }
                }
            } else if (null != xform1.getMissingValuesNumeric() && 
                       null != xform2.getMissingValuesNumeric()) {
                // Numeric missing values follow the same statistic-or-value pairing as the
                // categorical branch.
                MissingValuesNumeric numeric1 = xform1.getMissingValuesNumeric();
                MissingValuesNumeric numeric2 = xform2.getMissingValuesNumeric();

                if (null != numeric1.getNumericStatistic() && 
                    null != numeric2.getNumericStatistic()) {
                    if (numeric1.getNumericStatistic().getReplaceNullsWith().
                        equals(numeric2.getNumericStatistic().getReplaceNullsWith())) {
                        equal = true;
                    }
                } else if (null != numeric1.getValue() &&
                           null != numeric2.getValue()) {
                    if (numeric1.getValue().getReplaceNullsWith() ==
                        numeric2.getValue().getReplaceNullsWith()) {
                        equal = true;
                    }
                }
            } else if (null != xform1.getMissingValuesDate() && 
                       null != xform2.getMissingValuesDate()) {
                MissingValuesDate date1 = xform1.getMissingValuesDate();
                MissingValuesDate date2 = xform2.getMissingValuesDate();

                if (null != date1.getDateStatistic() && 
                    null != date2.getDateStatistic()) {
                    if (date1.getDateStatistic().getReplaceNullsWith().
                        equals(date2.getDateStatistic().getReplaceNullsWith())) {
                        equal = true;
                    }
                } else if (null != date1.getValue() &&
                           null != date2.getValue()) {
                    // Objects.equals treats two null replacement dates as equal.
                    if (Objects.equals(date1.getValue().getReplaceNullsWith(),
                        date2.getValue().getReplaceNullsWith())) {
                        equal = true;
                    }
                }
            } else if (null != xform1.getOutlier() && 
                       null != xform2.getOutlier()) {
                // The replaceWith settings must match first. Then percent, value and standard
                // deviation are tried in that order, and both sides must use the same one.
                Outlier outlier1 = xform1.getOutlier();
                Outlier outlier2 = xform2.getOutlier();
                if (outlier1.getReplaceWith().equals(outlier2.getReplaceWith())) {
                    if (null != outlier1.getPercent() &&
                        null != outlier2.getPercent()) {
                        if (outlier1.getPercent().getLowerPercent() ==
                            outlier2.getPercent().getLowerPercent() && 
                            outlier1.getPercent().getUpperPercent() ==
                            outlier2.getPercent().getUpperPercent()) {
                            equal = true;
                        }
                    } else if (null != outlier1.getValue() &&
                               null != outlier2.getValue()) {
                        if (outlier1.getValue().getLowerValue() ==
                            outlier2.getValue().getLowerValue() && 
                            outlier1.getValue().getUpperValue() ==
                            outlier2.getValue().getUpperValue()) {
                            equal = true;
                        }
                    } else if (null != outlier1.getStandardDeviation() &&
                               null != outlier2.getStandardDeviation()) {
                        if (outlier1.getStandardDeviation().getMultiplesSigma() ==
                            outlier2.getStandardDeviation().getMultiplesSigma()) {
                            equal = true;
                        }
                    }
                }
            } else if (null != xform1.getNormalization() && 
                       null != xform2.getNormalization()) {
                // Manual normalization compares shift and scale. Z-score, linear scale and min-max
                // match as soon as both sides use the same method, since no parameters are
                // compared.
                Normalization norml1 = xform1.getNormalization();
                Normalization norml2 = xform2.getNormalization();
                if (null != norml1.getManual() &&
                    null != norml2.getManual()) {
                    if (norml1.getManual().getShift() ==
                        norml2.getManual().getShift() && 
                        norml1.getManual().getScale() ==
                        norml2.getManual().getScale()) {
                        equal = true;
                    }
                } else if (null != norml1.getZScore() && 
                    null != norml2.getZScore()) {
                        equal = true;
                } else if (null != norml1.getLinearScale() && 
                    null != norml2.getLinearScale()) {
                        equal = true;
                } else if (null != norml1.getMinMax() && 
                    null != norml2.getMinMax()) {
                        equal = true;
                }
            } else if (null != xform1.getCustomTransformation() && 
                       null != xform2.getCustomTransformation()) {
                // Compares the stored values with equals; a null value on the first side throws
                // NullPointerException.
                TransformationType.CustomTransformation cust1 = 
                  xform1.getCustomTransformation();
                TransformationType.CustomTransformation cust2 = 
                  xform2.getCustomTransformation();
                equal = cust1.getValue().equals(cust2.getValue()); 
            } else if (null != xform1.getCustomTransformationEx() && 
                       null != xform2.getCustomTransformationEx()) {
                // Relies on the equals method of the extended custom transformation class.
                equal = xform1.getCustomTransformationEx().
                  equals(xform2.getCustomTransformationEx());
            }
        }
        return equal;
    }

    /**
     * Returns the numeric-mean label, also the first entry of _missValuesNumericStats.
     */
    public static String getTRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN() {
        return TRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN;
    }


    /**
     * Returns the mode label, the only entry of _missValuesCategoricStats.
     */
    public static String getTRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE() {
        return TRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE;
    }

    /**
     * Full outlier and normalization labels follow; xformToString uses the short forms instead.
     */
    public static String getTRANSFORMATION_TYPE_OUTLIER_ST_DEV() {
        return TRANSFORMATION_TYPE_OUTLIER_ST_DEV;
    }

    public static String getTRANSFORMATION_TYPE_OUTLIER_PERCENT() {
        return TRANSFORMATION_TYPE_OUTLIER_PERCENT;
    }

    public static String getTRANSFORMATION_TYPE_OUTLIER_VALUE() {
        return TRANSFORMATION_TYPE_OUTLIER_VALUE;
    }

    public static String getTRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR() {
        return TRANSFORMATION_TYPE_OUTLIER_ST_DEV_ABBR;
    }

    public static String getTRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR() {
        return TRANSFORMATION_TYPE_OUTLIER_PERCENT_ABBR;
    }

    public static String getTRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR() {
        return TRANSFORMATION_TYPE_OUTLIER_VALUE_ABBR;
    }

    public static String getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX() {
        return TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX;
    }

    public static String getTRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE() {
        return TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE;
    }

    public static String getTRANSFORMATION_TYPE_NORMALIZATION_MANUAL() {
        return TRANSFORMATION_TYPE_NORMALIZATION_MANUAL;
    }

    public static String getTRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE() {
        return TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE;
    }
}
