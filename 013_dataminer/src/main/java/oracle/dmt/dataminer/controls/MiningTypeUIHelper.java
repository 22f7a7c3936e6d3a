/*
 * Supplies Swing renderers that show a mining-type value, held as a localized display string, with
 * a matching icon. One renderer is for combo box lists and one is for table columns. Both compare
 * the incoming value with the five string constants below to pick the icon, so models must hold
 * exactly these strings. Each factory method returns a new renderer instance.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.javatools.icons.OracleIcons;

public class MiningTypeUIHelper {
  /**
   * Display strings are read from the resource bundle once, at class load. Combo and table models
   * must be built from these same constants for the equals checks in the renderers to match.
   */
  public static final String MULTI_SELECT_RES =
    BuildEditorLrb.get("BUILD_DATA_USAGE_MULTI_SELECT");
  public static final String CATEGORICAL =
    BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_CAT");
  public static final String NUMERICAL =
    BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_NUM");
  public static final String TEXT =
    BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_TXT");
  public static final String TEXT_CUSTOM =
    BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_TXTCUST");

  public static MiningTypeComboRenderer createMiningTypeComboRenderer() {
    return new MiningTypeComboRenderer();
  }

  /** Custom renderer for a data usage mining type combobox */
  public static class MiningTypeComboRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

      // The cast has no check, so the list must hold only Strings. A value that matches none of
      // the constants gets no icon set here.
      String v = (String)value;
      setText(v);

      if (v.equals(NUMERICAL)) {
        setIcon(DataMinerIcons.get(Icons.MTYPE_NUMERICAL));
      } else if (v.equals(CATEGORICAL)) {
        setIcon(DataMinerIcons.get(Icons.MTYPE_CATEGORICAL));
      } else if (v.equals(TEXT)) {
        setIcon(OracleIcons.getIcon("openbook.png"));
      } else if (v.equals(TEXT_CUSTOM)) {
        setIcon(DataMinerIcons.get(Icons.MTYPE_CUSTOM_TEXT));
      } else if (v.equals(MULTI_SELECT_RES)) {
        setIcon(DataMinerIcons.get(Icons.UNKNOWN_SETTING));
      }

      // Colors follow the list's selection state by hand, because this method does not call the
      // superclass's version to do it.
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      return this;
    }
  }

  public static MiningTypeRenderer createMiningTypeRenderer() {
    return new MiningTypeRenderer();
  }

  /** Custom renderer for a data usage mining type table column */
  public static class MiningTypeRenderer extends DefaultTableCellRenderer {
    public MiningTypeRenderer() {
      super();
      // Opaque so the background chosen below is painted; no text is set anywhere, so cells show
      // only a centered icon.
      setOpaque(true);
      setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {

      String v = (String)value;

      // View indices are converted to model indices before asking the model, so sorting or
      // reordered columns do not consult the wrong cell; e.g. view row 0 of a table sorted
      // descending may be model row 9.
      int rix = table.convertRowIndexToModel(row);
      int cix = table.convertColumnIndexToModel(column);
      boolean enabled = table.getModel().isCellEditable(rix, cix);

      // Cells the model reports as not editable draw in the disabled look, which greys the icon.
      setEnabled(enabled);

      if (v.equals(NUMERICAL)) {
        setIcon(DataMinerIcons.get(Icons.MTYPE_NUMERICAL));
      } else if (v.equals(CATEGORICAL)) {
        setIcon(DataMinerIcons.get(Icons.MTYPE_CATEGORICAL));
      } else if (v.equals(TEXT)) {
        setIcon(OracleIcons.getIcon("openbook.png"));
      } else if (v.equals(TEXT_CUSTOM)) {
        setIcon(DataMinerIcons.get(Icons.MTYPE_CUSTOM_TEXT));
      } else if (v.equals(MULTI_SELECT_RES)) {
        setIcon(DataMinerIcons.get(Icons.UNKNOWN_SETTING));
      }

      if (isSelected) {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      } else {
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      }
      return this;
    }
  }
}
