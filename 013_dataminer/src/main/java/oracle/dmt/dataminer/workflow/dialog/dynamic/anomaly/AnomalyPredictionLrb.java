/*
 * Gives static access to one localized resource bundle, loaded through this class's class loader
 * under the class's fully qualified name. A single instance, created eagerly, backs each static
 * method, and each method passes the key to the matching MessagesBase lookup for strings,
 * formatted messages, images, icons or integers. Each public constant holds text equal to its own
 * name, so callers can pass either the constant or the literal key.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class AnomalyPredictionLrb extends MessagesBase
{
  public static final String ANOMALY_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT =
    "ANOMALY_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT";

  public static final String ANOMALY_NODE_PROPERTIES_TRANSACTION_NAME =
    "ANOMALY_NODE_PROPERTIES_TRANSACTION_NAME";

  public static final String ANOMALY_PREDICTION_EDITOR_PANEL_CASE_ID =
    "ANOMALY_PREDICTION_EDITOR_PANEL_CASE_ID";

  public static final String ANOMALY_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT =
    "ANOMALY_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT";

  public static final String ANOMALY_PREDICTION_EDITOR_FIRST_TAB_TITLE =
    "ANOMALY_PREDICTION_EDITOR_FIRST_TAB_TITLE";

  public static final String ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_MSG =
    "ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_MSG";

  public static final String ANOMALY_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE =
    "ANOMALY_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE";

  public static final String ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_TITLE =
    "ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_TITLE";

  public static final String ANOMALY_NODE_EDITOR_TITLE =
    "ANOMALY_NODE_EDITOR_TITLE";

  public static final String ANOMALY_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT =
    "ANOMALY_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT";

  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.AnomalyPredictionLrb";
  /**
   * The instance is created during class initialization, so the bundle is set up before any static
   * lookup can run; the private constructor keeps it the only instance.
   */
  private static final AnomalyPredictionLrb INSTANCE = new AnomalyPredictionLrb();

  private AnomalyPredictionLrb()
  {
    super(BUNDLE_NAME, AnomalyPredictionLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Short alias of getString, used for lookups such as the editor dialog title.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * The values fill the placeholders of the message stored under the key, following the formatting
   * done by formatImpl.
   */
  public static String format(String key, Object... values)
  {
    return INSTANCE.formatImpl(key, values);
  }

  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
