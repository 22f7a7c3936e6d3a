package oracle.dmt.dataminer.help;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Localized messages for the help Addin.
 *
 */
public class HelpLrb extends MessagesBase {

  /** Message key */
  public final static String HELP_FAILURE_TITLE = "HELP_FAILURE_TITLE";
  /** Message key */
  public final static String HELP_FAILURE_MESSAGE = "HELP_FAILURE_MESSAGE";

  /**
   * Must equal the fully qualified base name of the bundle, and every key constant above must
   * exist in it.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.help.HelpLrb";

  /**
   * One shared instance is created when the class loads; every static accessor delegates to it, so
   * the bundle is looked up through this class's loader.
   */
  private static final HelpLrb INSTANCE = new HelpLrb();

  private HelpLrb() {
    super(BUNDLE_NAME, HelpLrb.class.getClassLoader());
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
    // With no parms this passes an empty array, not null.
    return INSTANCE.formatImpl(key,parms);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
