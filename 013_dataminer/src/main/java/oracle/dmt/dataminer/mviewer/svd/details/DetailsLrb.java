package oracle.dmt.dataminer.mviewer.svd.details;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Message bundle for the SVD details viewer; all lookups go through one shared instance.
 */
public class DetailsLrb extends MessagesBase {
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.svd.details.DetailsLrb";
  private static final DetailsLrb INSTANCE = new DetailsLrb();

  private DetailsLrb() {
      // The bundle is resolved with this class's loader.
      super(BUNDLE_NAME, DetailsLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle() {
      return INSTANCE.getResourceBundle();
  }

  // Use this for non-parameterized lookups
  public static String getString(String str) {
      return INSTANCE.getStringImpl(str);
  }

  /**
   * Same as getString.
   */
  public static String get(String str) {
      return getString(str);
  }

  // Use this if you store any images/icons in the resource bundle
  public static Image getImage(String str) {
      return INSTANCE.getImageImpl(str);
  }

  // Use this for parameterized lookups
  public static String format(String str, Object... args) {
      return INSTANCE.formatImpl(str, args);
  }

  /// Use this if you store any icons in the resource bundle
  public static Icon getIcon(String str) {
      return INSTANCE.getIconImpl(str);
  }

  // Use this if you store any mnemonics in the resource bundle
  public static Integer getInteger(String str) {
      return INSTANCE.getIntegerImpl(str);
  }

  // Keys
  
  // Viewer
  public static final String DETAILS_VIEWER_GRID_TITLE_SVD = "DETAILS_VIEWER_GRID_TITLE_SVD";
  /**
   * Each constant's value equals its name, so the constant is itself the bundle key.
   */
  public static final String DETAILS_NAME = "DETAILS_NAME";
  public static final String DETAIL_PANEL_NAME = "DETAIL_PANEL_NAME";
  public static final String DETAILS_LOADING_DATA_MESSAGE = "DETAILS_LOADING_DATA_MESSAGE";
  public static final String DETAILS_VALUE = "DETAILS_VALUE";
  public static final String DETAILS_LOADING_ERROR = "DETAILS_LOADING_ERROR";
  public static final String DETAILS_VIEWER_FAILURE_TITLE = "DETAILS_VIEWER_FAILURE_TITLE";
  public static final String DETAILS_VIEWER_FAILURE_MESG = "DETAILS_VIEWER_FAILURE_MESG";
}
