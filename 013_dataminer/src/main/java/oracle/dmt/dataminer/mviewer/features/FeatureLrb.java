/*
 * Gives static access to the feature viewer's message bundle through one shared instance built on
 * MessagesBase. Each static getter delegates to the matching method of that instance, for strings,
 * formatted strings, images, icons, integers or the raw bundle.
 */
package oracle.dmt.dataminer.mviewer.features;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Feature messages bundle
 */
public class FeatureLrb extends MessagesBase {

  /**
   * These constants hold the resource key names for the feature viewer's messages.
   */
  public static final String ITEM_SET_SIZE = "ITEM_SET_SIZE";
  public static final String FETCH_SIZE_ADA = "FETCH_SIZE_ADA";
  public static final String FEATURE_ID_TAG = "FEATURE_ID_TAG";
  public static final String NO_FILTERS_DEFINED = "NO_FILTERS_DEFINED";

  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.features.FeatureLrb";
  /**
   * The instance is created eagerly when the class loads, and the private constructor prevents any
   * other instances.
   */
  private static final FeatureLrb INSTANCE = new FeatureLrb();

  private FeatureLrb() {
    super(BUNDLE_NAME, FeatureLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle() {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * get is a short alias for getString.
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
