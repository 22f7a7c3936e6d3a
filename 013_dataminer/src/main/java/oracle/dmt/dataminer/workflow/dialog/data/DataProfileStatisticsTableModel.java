/*
 * Backs the statistics selection table. Only column 0 can be edited, and only while the parent is
 * not read-only. Each edit is passed to the parent under the statistic name held in column 1.
 * Columns 1 and 3 sort with comparators supplied by StatisticsSelectionObject.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.Comparator;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;

public class DataProfileStatisticsTableModel extends SimpleBaseTableModel {
    
    StatsisticSelection parent;
    
    public DataProfileStatisticsTableModel(Vector data, 
                                           Vector columnNames, 
                                           StatsisticSelection parent)  {
        super(data, columnNames);

        assert parent != null;
        this.parent = parent;
    }

    public DataProfileStatisticsTableModel() {
        super();
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        // For example, clicking row 2 of column 0 is allowed on an editable parent, while column 1
        // or any read-only parent refuses it.
        return !parent.isReadOnly() && column == 0;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);

        // The model is updated first, then the name in column 1 and the new value, cast to
        // Boolean, are handed to the parent.
        String statName = (String)getValueAt(row, 1);

        parent.setSelectedStatistic(statName, (Boolean)value);
    }

    @Override
    public Comparator getColumnSortComparator(int colIx) {
        Comparator cmp = null;
        // Column 1 sorts with the HTML comparator and column 3 with the cost comparator; every
        // other column uses the default sort.
        switch (colIx) {
        case 1: 
          cmp = StatisticsSelectionObject.getHtmlComparator();
          break;
        case 3:
          cmp = StatisticsSelectionObject.getCostComparator();
          break;
        default:
          cmp = super.getColumnSortComparator(colIx);
            break;
        }
        return cmp;
    }
}
