/*
 * Declares a set of string keys and a static lookup surface that resolves them against one shared
 * message source built on MessagesBase. Each key constant holds its own name as its value, so a
 * caller passing APPLY_WIZ_TITLE to getString looks up an entry literally named APPLY_WIZ_TITLE.
 * One instance is built eagerly when the class initializes and lives in a static field. Every
 * static accessor forwards to the matching inherited implementation method on that instance, so
 * callers never create or hold an object. Text, formatted text, images, icons and integers all use
 * the same key strings.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Apply dialog LRB.
 */
public class DialogsLrb extends MessagesBase
{
  /** Apply dialog title. */
  public static final String APPLY_WIZ_TITLE = "APPLY_WIZ_TITLE";

  /** Apply node name. */
  public static final String APPLY_WIZ_NAME = "APPLY_WIZ_NAME";

  /** Generate output label. */
  public static final String APPLY_WIZ_GENERATE_OUTPUT = "APPLY_WIZ_GENERATE_OUTPUT";

  /** Model node tab. */
  public static final String APPLY_MODEL_TAB = "APPLY_MODEL_TAB";

  /** APPLY_MODEL_TABLE_TITLE. */
  public static final String APPLY_MODEL_TABLE_TITLE = "APPLY_MODEL_TABLE_TITLE";

  /** Select Model. */
  public static final String APPLY_SELECT_MODEL = "APPLY_SELECT_MODEL";

  /** Model node. */
  public static final String APPLY_MODEL_NODE = "APPLY_MODEL_NODE";

  /** Model column. */
  public static final String APPLY_MODEL_MODEL = "APPLY_MODEL_MODEL";

  /** Model column. */
  public static final String APPLY_MODEL_COLUMN = "APPLY_MODEL_COLUMN";

  /** Function column. */
  public static final String APPLY_MODEL_FUNCTION = "APPLY_MODEL_FUNCTION";

  /** Algorithm column. */
  public static final String PAGE_MODEL_ALGO_COL = "PAGE_MODEL_ALGO_COL";

  /** Data type. */
  public static final String APPLY_DATA_TYPE = "APPLY_DATA_TYPE";

  /** Model target. */
  public static final String PAGE_MODEL_TARGET = "PAGE_MODEL_TARGET";
  
  /** Additional parameters. */
  public static final String APPLY_MODEL_PARAMETER = "APPLY_MODEL_PARAMETER";

  /** Error title. */
  public static final String ERROR_TITLE = "ERROR_TITLE";

  /** Warning title. */
  public static final String WARNING_TITLE = "WARNING_TITLE";

  /** APPLY_DATA_TAB. */
  public static final String APPLY_DATA_TAB = "APPLY_DATA_TAB";

  /** APPLY_DATA_TABLE_TITLE. */
  public static final String APPLY_DATA_TABLE_TITLE = "APPLY_DATA_TABLE_TITLE";

  /** EDIT_DIALOG_TITLE. */
  public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";

  /** APPLY_DATA_EDIT_OUTPUT_COLUMNS. */
  public static final String APPLY_DATA_EDIT_OUTPUT_COLUMNS = "APPLY_DATA_EDIT_OUTPUT_COLUMNS";

  /** Alias dialog title. */
  public static final String APPLY_DATA_SUPPL_DIALOG_TITLE = "APPLY_DATA_SUPPL_DIALOG_TITLE";

  /** The column alias. */
  public static final String APPLY_DATA_ALIAS = "APPLY_DATA_ALIAS";

  /** APPLY_DATA_DELETE_OUTPUT_COLUMNS. */
  public static final String APPLY_DATA_DELETE_OUTPUT_COLUMNS = "APPLY_DATA_DELETE_OUTPUT_COLUMNS";

  /** APPLY_DATA_ALIAS_DUPLICATE. */
  public static final String APPLY_DATA_ALIAS_DUPLICATE = "APPLY_DATA_ALIAS_DUPLICATE";

  /** APPLY_DATA_ALIAS_TOO_LONG. */
  public static final String APPLY_DATA_ALIAS_TOO_LONG = "APPLY_DATA_ALIAS_TOO_LONG";

  /** APPLY_DATA_AUTO_SETTING_ON. */
  public static final String APPLY_DATA_AUTO_SETTING_ON = "APPLY_DATA_AUTO_SETTING_ON";

  /** APPLY_DATA_REMOVE_ATTRIBUTE. */
  public static final String APPLY_DATA_REMOVE_ATTRIBUTE = "APPLY_DATA_REMOVE_ATTRIBUTE";

  /** preferences auto mode setting model. */
  public static final String PREF_AUTOMATE_MODEL_SETTING = "PREF_AUTOMATE_MODEL_SETTING";

  /** preferences auto mode setting model ada. */
  public static final String PREF_AUTOMATE_MODEL_SETTING_ADA = "PREF_AUTOMATE_MODEL_SETTING_ADA";

  /** preferences auto mode setting model on. */
  public static final String PREF_AUTOMATE_MODEL_SETTING_ON = "PREF_AUTOMATE_MODEL_SETTING_ON";

  /** preferences auto mode setting model off. */
  public static final String PREF_AUTOMATE_MODEL_SETTING_OFF = "PREF_AUTOMATE_MODEL_SETTING_OFF";

  /** preferences auto mode data. */
  public static final String PREF_AUTOMATE_DATA_SETTING = "PREF_AUTOMATE_DATA_SETTING";

  /** preferences auto mode data ada. */
  public static final String PREF_AUTOMATE_DATA_SETTING_ADA = "PREF_AUTOMATE_DATA_SETTING_ADA";

  /** preferences auto mode data on. */
  public static final String PREF_AUTOMATE_DATA_SETTING_ON = "PREF_AUTOMATE_DATA_SETTING_ON";

  /** preferences auto mode data off. */
  public static final String PREF_AUTOMATE_DATA_SETTING_OFF = "PREF_AUTOMATE_DATA_SETTING_OFF";

  /**PREF_OUTPUT_ORDER_PARTITIONS_SETTING. */
  public static final String PREF_OUTPUT_ORDER_PARTITIONS_SETTING = "PREF_OUTPUT_ORDER_PARTITIONS_SETTING";

  /**PREF_OUTPUT_ORDER_PARTITIONS_SETTING_ADA. */
  public static final String PREF_OUTPUT_ORDER_PARTITIONS_SETTING_ADA = "PREF_OUTPUT_ORDER_PARTITIONS_SETTING_ADA";

  /**PREF_OUTPUT_ORDER_SETTING. */
  public static final String PREF_OUTPUT_ORDER_SETTING = "PREF_OUTPUT_ORDER_SETTING";
  
  /**PREF_OUTPUT_ORDER_SETTING_ADA. */
  public static final String PREF_OUTPUT_ORDER_SETTING_ADA = "PREF_OUTPUT_ORDER_SETTING_ADA";

  
  /**
   * Like every key in this class, the string repeats the constant name exactly, so renaming the
   * identifier without editing the string, or the reverse, silently sends callers to a different
   * entry.
   */
  public static final String PREF_OUTPUT_ORDER_SETTING_DATA  = "PREF_OUTPUT_ORDER_SETTING_DATA";
  /**
   * A second order-setting key beside the _DATA one; this class declares it but performs no check
   * that any entry exists for it, so a missing entry surfaces only at lookup time.
   */
  public static final String PREF_OUTPUT_ORDER_SETTING_APPLY  = "PREF_OUTPUT_ORDER_SETTING_APPLY";
  
  
  /**
   * Five tooltip keys start here; this class only defines the strings, and attaching the resolved
   * text to a control is left to whatever code passes the key to getString, get or format.
   */
  public static final String APPLY_MODEL_ADD_APPLY_COLUMN_TOOLTIP = "APPLY_MODEL_ADD_APPLY_COLUMN_TOOLTIP";
  public static final String APPLY_MODEL_DEFINE_APPLY_COLUMNS_TOOLTIP = "APPLY_MODEL_DEFINE_APPLY_COLUMNS_TOOLTIP";
  public static final String APPLY_MODEL_EDIT_APPLY_COLUMN_TOOLTIP = "APPLY_MODEL_EDIT_APPLY_COLUMN_TOOLTIP";
  public static final String APPLY_MODEL_DELETE_APPLY_COLUMN_TOOLTIP = "APPLY_MODEL_DELETE_APPLY_COLUMN_TOOLTIP";
  /**
   * Key values must stay distinct from one another, because two constants holding the same string
   * would resolve to the same entry and show identical text.
   */
  public static final String APPLY_MODEL_PARTITION_APPLY_COLUMN_TOOLTIP = "APPLY_MODEL_PARTITION_APPLY_COLUMN_TOOLTIP";
  
  /** APPLY_SELECT_NODE. */
  public static final String APPLY_SELECT_NODE = "APPLY_SELECT_NODE";

  /** APPLY_SELECT_FUNCTION. */
  public static final String APPLY_SELECT_FUNCTION = "APPLY_SELECT_FUNCTION";

  /** APPLY_AUTO_SETTING. */
  public static final String APPLY_AUTO_SETTING = "APPLY_AUTO_SETTING";

  /** APPLY_OUTPUT_AUTO_SETTING_ON. */
  public static final String APPLY_OUTPUT_AUTO_SETTING_ON = "APPLY_OUTPUT_AUTO_SETTING_ON";
  
  /** APPLY_ADDITIONAL_OUTPUT_RESET. */
  public static final String APPLY_ADDITIONAL_OUTPUT_RESET = "APPLY_ADDITIONAL_OUTPUT_RESET";

  /** APPLY_OUTPUT_NODE. */
  public static final String APPLY_OUTPUT_NODE = "APPLY_OUTPUT_NODE";

  /** APPLY_OUTPUT_FUNCTION. */
  public static final String APPLY_OUTPUT_FUNCTION = "APPLY_OUTPUT_FUNCTION";

  /** APPLY_OUTPUT_AUTO. */
  public static final String APPLY_OUTPUT_AUTO = "APPLY_OUTPUT_AUTO";

  /** APPLY_OUTPUT_SORT. */
  public static final String APPLY_OUTPUT_SORT = "APPLY_OUTPUT_SORT";

  /** APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR. */
  public static final String APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR = "APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR";

  /** APPLY_OUTPUT_DIALOG_ADD_TITLE. */
  public static final String APPLY_OUTPUT_DIALOG_ADD_TITLE = "APPLY_OUTPUT_DIALOG_ADD_TITLE";
  /** APPLY_TOPN_DIALOG_TITLE. */
  public static final String APPLY_TOPN_DIALOG_TITLE = "APPLY_TOPN_DIALOG_TITLE";
  /** APPLY_PREDICTION_DETAILS_DIALOG_TITLE. */
  public static final String APPLY_PREDICTION_DETAILS_DIALOG_TITLE = "APPLY_PREDICTION_DETAILS_DIALOG_TITLE";

  /** APPLY_OUTPUT_DIALOG_EDIT_TITLE. */
  public static final String APPLY_OUTPUT_DIALOG_EDIT_TITLE = "APPLY_OUTPUT_DIALOG_EDIT_TITLE";

  /** APPLY_OUTPUT_COLUMN. */
  public static final String APPLY_OUTPUT_COLUMN = "APPLY_OUTPUT_COLUMN";

  /** APPLY_OUTPUT_COLUMN_TOO_LONG. */
  public static final String APPLY_OUTPUT_COLUMN_TOO_LONG = "APPLY_OUTPUT_COLUMN_TOO_LONG";

  /** APPLY_OUTPUT_COLUMN_TOO_LONG_EX. */
  public static final String APPLY_OUTPUT_COLUMN_TOO_LONG_EX = "APPLY_OUTPUT_COLUMN_TOO_LONG_EX";

  /** APPLY_OUTPUT_MODEL. */
  public static final String APPLY_OUTPUT_MODEL = "APPLY_OUTPUT_MODEL";

  /** APPLY_OUTPUT_MODEL_NOT_SELECTED. */
  public static final String APPLY_OUTPUT_MODEL_NOT_SELECTED = "APPLY_OUTPUT_MODEL_NOT_SELECTED";

  /** APPLY_OUTPUT_FUNCTION_NOT_SELECTED. */
  public static final String APPLY_OUTPUT_FUNCTION_NOT_SELECTED = "APPLY_OUTPUT_FUNCTION_NOT_SELECTED";

  /** APPLY_OUTPUT_TARGET. */
  public static final String APPLY_OUTPUT_TARGET = "APPLY_OUTPUT_TARGET";

  /** APPLY_OUTPUT_FEATURE. */
  public static final String APPLY_OUTPUT_FEATURE = "APPLY_OUTPUT_FEATURE";

  /** APPLY_OUTPUT_CLUSTER. */
  public static final String APPLY_OUTPUT_CLUSTER = "APPLY_OUTPUT_CLUSTER";

  /** APPLY_OUTPUT_CONFIDENCE. */
  public static final String APPLY_OUTPUT_CONFIDENCE = "APPLY_OUTPUT_CONFIDENCE";

  /** APPLY_OUTPUT_COST_VALUE. */
  public static final String APPLY_OUTPUT_COST_VALUE = "APPLY_OUTPUT_COST_VALUE";

  /** APPLY_OUTPUT_COST_VALUE_TIP. */
  public static final String APPLY_OUTPUT_COST_VALUE_TIP = "APPLY_OUTPUT_COST_VALUE_TIP";

  /** APPLY_OUTPUT_MAX_ATTRS. */
  public static final String APPLY_OUTPUT_MAX_ATTRS = "APPLY_OUTPUT_MAX_ATTRS";

  /** APPLY_OUTPUT_MAX_ATTRS_VALUE. */
  public static final String APPLY_OUTPUT_MAX_ATTRS_VALUE = "APPLY_OUTPUT_MAX_ATTRS_VALUE";

  /** APPLY_OUTPUT_MAX_ATTRS_TIP. */
  public static final String APPLY_OUTPUT_MAX_ATTRS_TIP = "APPLY_OUTPUT_MAX_ATTRS_TIP";

  /** APPLY_OUTPUT_PROB_VALUE. */
  public static final String APPLY_OUTPUT_PROB_VALUE = "APPLY_OUTPUT_PROB_VALUE";

  /** APPLY_OUTPUT_PROB_VALUE_TIP. */
  public static final String APPLY_OUTPUT_PROB_VALUE_TIP = "APPLY_OUTPUT_PROB_VALUE_TIP";

  /** APPLY_OUTPUT_REMOVE_OUTPUT. */
  public static final String APPLY_OUTPUT_REMOVE_OUTPUT = "APPLY_OUTPUT_REMOVE_OUTPUT";

  /** APPLY_OUTPUT_USE_CUTOFF. */
  public static final String APPLY_OUTPUT_USE_CUTOFF = "APPLY_OUTPUT_USE_CUTOFF";

  /** APPLY_OUTPUT_USE_BEST_N. */
  public static final String APPLY_OUTPUT_USE_BEST_N = "APPLY_OUTPUT_USE_BEST_N";

  /** APPLY_OUTPUT_N_VALUE. */
  public static final String APPLY_OUTPUT_N_VALUE = "APPLY_OUTPUT_N_VALUE";

  /** APPLY_NODE_EDIT_TRANSACTION_NAME. */
  public static final String APPLY_NODE_EDIT_TRANSACTION_NAME = "APPLY_NODE_EDIT_TRANSACTION_NAME";

  /** APPLY_NODE_EDIT_ERROR_MESG. */
  public static final String APPLY_NODE_EDIT_ERROR_MESG = "APPLY_NODE_EDIT_ERROR_MESG";
  
  /** APPLY_NODE_EDIT_ORDER_PARTITIONS. */
  public static final String APPLY_NODE_EDIT_ORDER_PARTITIONS = "APPLY_NODE_EDIT_ORDER_PARTITIONS";
  
  /** PAGE_OUTPUT_SPEC_OPTION. */
  public static final String PAGE_OUTPUT_SPEC_OPTION = "PAGE_OUTPUT_SPEC_OPTION";

  /** PAGE_OUTPUT_SPEC_DETAILS. */
  public static final String PAGE_OUTPUT_SPEC_DETAILS = "PAGE_OUTPUT_SPEC_DETAILS";

  /** PAGE_OUTPUT_TITLE. */
  public static final String PAGE_OUTPUT_TITLE = "PAGE_OUTPUT_TITLE";

  /** PAGE_NODE_TITLE. */
  public static final String PAGE_NODE_TITLE = "PAGE_NODE_TITLE";

  /** PAGE_MODEL_TITLE. */
  public static final String PAGE_MODEL_TITLE = "PAGE_MODEL_TITLE";

  /** PAGE_NODE_NAME_COL. */
  public static final String PAGE_NODE_NAME_COL = "PAGE_NODE_NAME_COL";
  /**
   * These three keys carry no doc comment but follow the same rule as the rest: the value equals
   * the identifier, and they reach a lookup only through the static accessors below.
   */
  public static final String PAGE_NODE_NO_SELECTION = "PAGE_NODE_NO_SELECTION";
  public static final String PAGE_MODEL_NO_SELECTION = "PAGE_MODEL_NO_SELECTION";
  /**
   * Being public static final String literals, these are compile-time constants, so code that uses
   * them inlines the value and needs recompiling if a value changes.
   */
  public static final String PAGE_SELECT_COL = "PAGE_SELECT_COL";

  /** PAGE_NODE_FUNCTION_COL. */
  public static final String PAGE_NODE_FUNCTION_COL = "PAGE_NODE_FUNCTION_COL";

  /** PAGE_NODE_TARGET_COL. */
  public static final String PAGE_NODE_TARGET_COL = "PAGE_NODE_TARGET_COL";
  /** PAGE_MODEL_NAME_COL. */
  public static final String PAGE_MODEL_NAME_COL = "PAGE_MODEL_NAME_COL";

  /** APPLY_OPTION_NONE_ERROR. */
  public static final String APPLY_OPTION_NONE_ERROR = "APPLY_OPTION_NONE_ERROR";
  /** APPLY_OPTION_MOST_LIKELY. */
  public static final String APPLY_OPTION_MOST_LIKELY = "APPLY_OPTION_MOST_LIKELY";
  /** APPLY_OPTION_SPECIFIC_NO_VALUES_ERROR. */
  public static final String APPLY_OPTION_SPECIFIC_NO_VALUES_ERROR = "APPLY_OPTION_SPECIFIC_NO_VALUES_ERROR";
  /** APPLY_OPTION_ALL. */
  public static final String APPLY_OPTION_ALL = "APPLY_OPTION_ALL";
  /** APPLY_OPTION_DUPLICATE_COLUMN_ERROR. */
  public static final String APPLY_OPTION_DUPLICATE_COLUMN_ERROR = "APPLY_OPTION_DUPLICATE_COLUMN_ERROR";

  /** APPLY_OPTION_CONFIDENCE_ERROR. */
  public static final String APPLY_OPTION_CONFIDENCE_ERROR = "APPLY_OPTION_CONFIDENCE_ERROR";

  /** APPLY_OPTION_COST_CUTOFF_ERROR. */
  public static final String APPLY_OPTION_COST_CUTOFF_ERROR = "APPLY_OPTION_COST_CUTOFF_ERROR";

  /** APPLY_OPTION_CUTOFF_ERROR. */
  public static final String APPLY_OPTION_CUTOFF_ERROR = "APPLY_OPTION_CUTOFF_ERROR";
  /** APPLY_OPTION_MAX_LEN_ATTRS_ERROR. */
  public static final String APPLY_OPTION_MAX_LEN_ATTRS_ERROR = "APPLY_OPTION_MAX_LEN_ATTRS_ERROR";

  /** PAGE_OUTPUT_MOST_LIKELY_OPTION. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_OPTION = "PAGE_OUTPUT_MOST_LIKELY_OPTION";

  /** PAGE_OUTPUT_MOST_LIKELY_DESC. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_DESC = "PAGE_OUTPUT_MOST_LIKELY_DESC";
  /** PAGE_OUTPUT_MOST_LIKELY_DISTANCE. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_DISTANCE = "PAGE_OUTPUT_MOST_LIKELY_DISTANCE";
  /** PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE = "PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE";
  /** PAGE_OUTPUT_MOST_LIKELY_DETAILS. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_DETAILS = "PAGE_OUTPUT_MOST_LIKELY_DETAILS";
  /** PAGE_OUTPUT_MOST_LIKELY_DETAILS_OLD. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_DETAILS_OLD = "PAGE_OUTPUT_MOST_LIKELY_DETAILS_OLD";
  /** PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE_TIP. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE_TIP = "PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE_TIP";
  /** PAGE_OUTPUT_MOST_LIKELY_BOUNDS. */
  public static final String PAGE_OUTPUT_MOST_LIKELY_BOUNDS = "PAGE_OUTPUT_MOST_LIKELY_BOUNDS";


  /** PAGE_OUTPUT_SPECIFIC_DESC. */
  public static final String PAGE_OUTPUT_SPECIFIC_DESC = "PAGE_OUTPUT_SPECIFIC_DESC";
  /** PAGE_OUTPUT_SPEC_BOUNDS. */
  public static final String PAGE_OUTPUT_SPEC_BOUNDS = "PAGE_OUTPUT_SPEC_BOUNDS";
  /** PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE. */
  public static final String PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE = "PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE";
  /** PAGE_OUTPUT_SPEC_DISTANCE. */
  public static final String PAGE_OUTPUT_SPEC_DISTANCE = "PAGE_OUTPUT_SPEC_DISTANCE";
  /** PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE_TIP. */
  public static final String PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE_TIP = "PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE_TIP";

  /** PAGE_OUTPUT_TARGET_COL. */
  public static final String PAGE_OUTPUT_TARGET_COL = "PAGE_OUTPUT_TARGET_COL";
  /** PAGE_OUTPUT_FEATURE_COL. */
  public static final String PAGE_OUTPUT_FEATURE_COL = "PAGE_OUTPUT_FEATURE_COL";
  /** PAGE_OUTPUT_CLUSTER_COL. */
  public static final String PAGE_OUTPUT_CLUSTER_COL = "PAGE_OUTPUT_CLUSTER_COL";
  /** PAGE_OUTPUT_TOPN_DESC. */
  public static final String PAGE_OUTPUT_TOPN_DESC = "PAGE_OUTPUT_TOPN_DESC";
  /** PAGE_OUTPUT_TOPN_USE_N. */
  public static final String PAGE_OUTPUT_TOPN_USE_N = "PAGE_OUTPUT_TOPN_USE_N";
  /** PAGE_OUTPUT_TOPN_N_VALUE. */
  public static final String PAGE_OUTPUT_TOPN_N_VALUE = "PAGE_OUTPUT_TOPN_N_VALUE";
  /** PAGE_OUTPUT_TOPN_CUTOFF_VALUE. */
  public static final String PAGE_OUTPUT_TOPN_CUTOFF_VALUE = "PAGE_OUTPUT_TOPN_CUTOFF_VALUE";
  /** PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP. */
  public static final String PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP = "PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP";
  /** PAGE_OUTPUT_TOPN_USE_CUTOFF. */
  public static final String PAGE_OUTPUT_TOPN_USE_CUTOFF = "PAGE_OUTPUT_TOPN_USE_CUTOFF";
  /** PAGE_OUTPUT_TOPN_OPTION. */
  public static final String PAGE_OUTPUT_TOPN_OPTION = "PAGE_OUTPUT_TOPN_OPTION";

  /**
   * Base name handed to the superclass, equal to this class's fully qualified name. As a
   * compile-time constant it is inlined, so it already has its value when INSTANCE is constructed
   * on the next line; if it were ever computed at runtime it would have to stay above INSTANCE,
   * since static fields initialize in textual order and a later field would still be null inside
   * the constructor.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb";
  /**
   * Eager singleton created during class initialization, which the JVM performs once for this
   * class, so every static method shares this single object and whatever state its superclass
   * keeps.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();

  /**
   * Private so that INSTANCE remains the only object; all outside access goes through the static
   * methods.
   */
  private DialogsLrb()
  {
    // Passes the base name together with the loader that loaded this class, giving the superclass
    // a loader that can see this class's own package rather than depending on whichever loader the
    // calling thread uses.
    super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
  }

  /**
   * Exposes the underlying ResourceBundle for callers that need the bundle object itself instead
   * of single-key lookups.
   */
  public static ResourceBundle getBundle()
  {
    // Delegates to the inherited accessor on the shared instance, so the returned bundle is the
    // one the constructor set up through the superclass.
    return (INSTANCE.getResourceBundle());
  }

  /**
   * Main text lookup: forwards the key unchanged to getStringImpl, adding no validation of its
   * own, so what happens on an unknown, empty or null key is decided entirely by the inherited
   * implementation.
   */
  public static String getString(String key)
  {
    return (INSTANCE.getStringImpl(key));
  }

  /**
   * Alias that adds no behaviour: it calls getString, so get(k) and getString(k) always return the
   * same result for the same key.
   */
  public static String get(String key)
  {
    return (getString(key));
  }

  /**
   * Image lookup through the same key space as the text methods; the key is passed as given and
   * the result type is java.awt.Image.
   */
  public static Image getImage(String key)
  {
    // Forwards straight to the inherited getImageImpl on the shared instance.
    return (INSTANCE.getImageImpl(key));
  }

  public static String format(String key, Object... arguments)
  {
    // Lookup and substitution both happen in formatImpl, so the pattern text comes from the same
    // instance that getString reads from.
    return (INSTANCE.formatImpl(key, arguments));
  }

  /**
   * Counterpart of getImage that returns a Swing Icon, for components that accept an Icon
   * directly.
   */
  public static Icon getIcon(String key)
  {
    // Forwards to the inherited getIconImpl with the key unchanged.
    return (INSTANCE.getIconImpl(key));
  }

  /**
   * Returns a boxed Integer rather than an int, so the declared type permits null; callers that
   * auto-unbox the result into an int would throw NullPointerException if null came back.
   */
  public static Integer getInteger(String key)
  {
    // Forwards to getIntegerImpl on the shared instance; any parsing of the stored value into a
    // number happens there, not in this class.
    return (INSTANCE.getIntegerImpl(key));
  }
}
