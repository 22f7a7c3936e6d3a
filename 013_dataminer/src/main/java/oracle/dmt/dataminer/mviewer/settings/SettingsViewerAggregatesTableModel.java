/*
 * Table model with a single AGGREGATES column over a list of aggregate strings; getValueAt returns
 * the row's string for any column index, since there is only one column.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;

class SettingsViewerAggregatesTableModel extends ODMrTableModel<String>{
    // state
    private static final String[] COLUMNS = new String[] {"AGGREGATES"};

    SettingsViewerAggregatesTableModel() {
        super(COLUMNS);
    }

    SettingsViewerAggregatesTableModel(final List<String> aggregates) {
        super(COLUMNS, aggregates);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return srcData.get(rowIndex);
    }
}
