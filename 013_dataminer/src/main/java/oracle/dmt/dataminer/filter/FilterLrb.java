/*
 * Serves localized strings, images, icons, integers and formatted messages for the filter feature.
 * Each static method delegates to one instance of this MessagesBase subclass, which is created
 * when the class loads and is bound to this bundle name and this class's loader.
 */
package oracle.dmt.dataminer.filter;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource bundle.
 */
public class FilterLrb extends MessagesBase {

  /**
   * Bundle keys. Each constant's value is its own name, so callers pass these constants rather
   * than literal strings.
   */
  public static final String FILTER = "FILTER";
  public static final String FILTER_MNEMONIC = "FILTER_MNEMONIC";
  public static final String FILTER_TAB_NAME = "FILTER_TAB_NAME";
  public static final String FILTER_PROCESSING_TITLE = "FILTER_PROCESSING_TITLE";
  public static final String FILTER_PROCESSING_MESG = "FILTER_PROCESSING_MESG";

  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.filter.FilterLrb";

  private static final FilterLrb INSTANCE = new FilterLrb();

  private FilterLrb() {
    // Passes this class's own loader, so the bundle is looked up through the same loader that
    // loaded this class.
    super(BUNDLE_NAME, FilterLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Short alias for getString, used by the filter window for dialog texts and the tab name.
   */
  public static String get(String key) {
    return getString(key);
  }

  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  public static String format(String key, Object... args) {
    return INSTANCE.formatImpl(key, args);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
