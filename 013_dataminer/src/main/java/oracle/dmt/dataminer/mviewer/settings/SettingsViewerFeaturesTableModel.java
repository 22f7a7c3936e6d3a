/*
 * Shows a list of text features as a three-column table of name, type and frequency. The base
 * class holds the rows in srcData, and getValueAt reads one feature per row, choosing its getter
 * from the column index.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.model.common.build.TextFeature;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;

/**
 * OJDM model viewer settings tab. This is the model used for accessing
 * text features data.
 */
class SettingsViewerFeaturesTableModel extends ODMrTableModel<TextFeature> {
  // column indices
  static final int FEATURE_NAME = 0;
  static final int FEATURE_TYPE = 1;
  /**
   * These indices must follow the order of COLUMN_NAMES, because getValueAt and getColumnClass
   * both go by position.
   */
  static final int FEATURE_FREQUENCY = 2;
  
  // private variables
  private static final String[] COLUMN_NAMES = new String[]{
    SettingsLrb.get("FEATURE_NAME"),
    CoreCommonLrb.get("TYPE"),
    SettingsLrb.get("FEATURE_FREQUENCY")
  };

  // constructors
  SettingsViewerFeaturesTableModel() {
    super(COLUMN_NAMES);
  }
  SettingsViewerFeaturesTableModel(List<TextFeature> features) {
    // This list becomes srcData, which getValueAt reads rows from.
    super(COLUMN_NAMES, features);
  }

  @Override
  public Class<?> getColumnClass(int c) {
    if (c == FEATURE_FREQUENCY) {
      return Integer.class;
    }
    return String.class;
  }

  @Override
  public Object getValueAt(int row, int column) {
    assert row >= 0 && row < getRowCount() : "row out of bounds!";
    assert column >= 0 && column < getColumnCount() : "column out of bounds";
    // Returns null before get(row) is called when there is no data.
    if (srcData == null || srcData.size() == 0) {
      return null;
    }

    TextFeature f = srcData.get(row);
    Object retVal = null;
    switch (column) {
    case FEATURE_FREQUENCY:
      retVal = f.getFrequency();
      break;
    case FEATURE_NAME:
      retVal = f.getName();
      break;
    case FEATURE_TYPE:
      // The stored type code is turned into display text by StopTokenType.toHuman.
      retVal = ServerConstants.StopTokenType.toHuman(f.getType());
      break;
    default:
      // With assertions off, an unknown column leaves retVal null, so null is returned.
      assert false : "Out of bounds column when accessing model attributes";
    }
    return retVal;
  }
}
