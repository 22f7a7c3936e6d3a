package oracle.dmt.dataminer.legend;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Localized messages for the legend Addin.
 *
 */
public class LegendLrb extends MessagesBase {

  /** Message key */
  public final static String LEGEND = "LEGEND";
  /** Message key */
  public final static String LEGEND_PROCESSING_TITLE = "LEGEND_PROCESSING_TITLE";
  /** Message key */
  public final static String LEGEND_TAB_NAME = "LEGEND_TAB_NAME";
  /** Message key */
  public final static String LEGEND_PROCESSING_MESG = "LEGEND_PROCESSING_MESG";
  /** Message key */
  public final static String LEGEND_MNEMONIC = "LEGEND_MNEMONIC";

  /**
   * Base name of the resource bundle. The key constants above are only useful if this bundle
   * defines them.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.legend.LegendLrb";

  /**
   * Built eagerly at class initialisation; the constructor is private, so this is the only
   * instance.
   */
  private static final LegendLrb INSTANCE = new LegendLrb();

  private LegendLrb() {
    // Loads the bundle through this class's own loader rather than the thread's context loader.
    super(BUNDLE_NAME, LegendLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /*
   * Shortened version of getString
   * @param key
   * @return  the translated string value for the key
   */
  public static String get(String key) {
    return getString(key);
  }

  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Return a string formatted with the given parameters.
   * @param key
   * @param parms
   * @return  a formatted string
   */
  public static String format(String key, Object... parms) {
    // Varargs: calling with no parms passes an empty array.
    return INSTANCE.formatImpl(key,parms);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
