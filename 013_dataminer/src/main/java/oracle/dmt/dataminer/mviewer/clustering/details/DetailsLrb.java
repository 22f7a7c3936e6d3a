/*
 * Resolves localized text, images, icons, integers and formatted messages for the clustering
 * details viewer by key, through one shared instance bound to a fixed bundle name and this class's
 * class loader. The public constants are keys into that bundle; callers pass them to the static
 * lookups, which delegate to the inherited implementation methods.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DetailsLrb extends MessagesBase
{


  public static final String DETAILS_VIEWER_GRID_TITLE =
    "DETAILS_VIEWER_GRID_TITLE";


  public static final String DETAILS_NAME = "DETAILS_NAME";


  public static final String DETAIL_PANEL_NAME = "DETAIL_PANEL_NAME";


  public static final String LOGLIKELIHOOD = "LOGLIKELIHOOD";


  public static final String DETAILS_LOADING_DATA_MESSAGE = 
    "DETAILS_LOADING_DATA_MESSAGE";


  public static final String NUM_CLUSTERS = "NUM_CLUSTERS";


  public static final String DETAILS_VALUE = "DETAILS_VALUE";


  public static final String DETAILS_LOADING_ERROR = "DETAILS_LOADING_ERROR";


  public static final String DETAILS_VIEWER_FAILURE_TITLE = 
    "DETAILS_VIEWER_FAILURE_TITLE";


  public static final String DETAILS_VIEWER_FAILURE_MESG = 
    "DETAILS_VIEWER_FAILURE_MESG";


  public static final String NUM_COMPONENTS = "NUM_COMPONENTS";


  /**
   * Bundle base name equals this class's own fully qualified name and is loaded with this class's
   * loader in the constructor.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.mviewer.clustering.details.DetailsLrb";
  /**
   * Built eagerly when the class loads, so every static lookup shares this one instance; the
   * private constructor keeps it the only one.
   */
  private static final DetailsLrb INSTANCE = new DetailsLrb();

  private DetailsLrb()
  {
    super(BUNDLE_NAME, DetailsLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  public static String get(String key)
  {
    // Short alias for getString, which the table model and viewer use for headers and titles.
    return getString(key);
  }

  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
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
