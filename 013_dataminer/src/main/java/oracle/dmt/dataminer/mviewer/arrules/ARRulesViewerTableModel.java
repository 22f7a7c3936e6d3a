/*
 * Table model for the association-rules grid, backed by a vector of RuleRowData; getDataVector and
 * getRowCount are overridden to use _data. getValueAt maps each of the nine column indices to one
 * rule field. It shows condition and association text in the current content option, scales the
 * four support and confidence ratios to percentages and turns nulls into the text NULL. Rows can
 * be appended in bulk, copied from another instance by model index, or removed by index, and the
 * numeric columns sort with a number comparator.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import oracle.dmt.dataminer.server.model.RuleContentOption;
import oracle.dmt.dataminer.server.model.RuleRowData;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class ARRulesViewerTableModel extends GenericBaseTableModel {
    
    /**
     * Starts with room for 1000 rows and grows by 500; the vector constructor replaces it with the
     * caller's vector.
     */
    private Vector<RuleRowData> _data = new Vector<RuleRowData>(1000,500);
    private RuleContentOption _ruleContentOption = RuleContentOption.SUBNAME_VALUE;

    /**
     * Header order must match the index constants below, because getValueAt and the sort
     * comparator switch on those indices.
     */
    public static final String[] COLUMN_NAMES = new String[] {
        ARRulesLrb.get("RULE_ID_COLUMN"), // RULE_ID = 0;
        ARRulesLrb.get("CONDITION_COLUMN"), // CONDITION = 1;
        ARRulesLrb.get("ASSOCIATION_COLUMN"), // ASSOCIATION = 2;
        ARRulesLrb.get("LIFT_COLUMN"), // LIFT = 3;
        ARRulesLrb.get("CONFIDENCE_COLUMN"), // CONFIDENCE = 4;
        ARRulesLrb.get("SUPPORT_COLUMN"), // SUPPORT = 5;
        ARRulesLrb.get("RULE_LENGTH_COLUMN"), // NUMBER_OF_ITEMS = 6;
        ARRulesLrb.get("CONDITION_SUPPORT_COLUMN"), // ASSOCIATION_SUPPPORT = 7;
        ARRulesLrb.get("ASSOCIATION_SUPPORT_COLUMN")    // CONDITION_SUPPORT = 8;
    };

    public static final int RULE_ID = 0;
    public static final int CONDITION = 1;
    public static final int ASSOCIATION = 2;
    public static final int LIFT = 3;
    public static final int CONFIDENCE = 4;
    public static final int SUPPORT = 5;
    public static final int NUMBER_OF_ITEMS = 6;
    public static final int ASSOCIATION_SUPPPORT = 7;
    public static final int CONDITION_SUPPORT = 8;

    public ARRulesViewerTableModel() {        
        super();
        setColumnIdentifiers(COLUMN_NAMES);
        setRowCount(0);
    }
    
    public ARRulesViewerTableModel(Vector<RuleRowData> vector) {        
        super();
        setColumnIdentifiers(COLUMN_NAMES);
        // The caller's vector becomes the backing store itself, so rows later added or removed
        // through this model change that same vector.
        _data = vector;
        setRowCount(vector.size());
    }
    
    /**
     * Appends through getDataVector, which returns _data, and fires no table event.
     */
    public void addRows(Vector<RuleRowData> rules) {
        for(RuleRowData rrd : rules) {
            getDataVector().add(rrd);
        }
    }

    @Override
    public int getRowCount() {
        // The row count always follows _data rather than any count kept by the base class.
        if(_data == null) {
            return 0;
        } else {
            return _data.size();
        }
    }
    
    public void clearRows() {
        _data.clear();
        setRowCount(0);
        fireTableDataChanged();
    }
    
    public RuleRowData getRow(int index) {
        return _data.get(index);
    }
    
    /**
     * Copies references to the rows at the given model indices of the other table, in the order
     * given; the RuleRowData objects are shared, not cloned.
     */
    public void addSelection(ARRulesViewerTableModel tableModel, int[] modelRows) {
        Vector<RuleRowData> data = tableModel.getDataVector(); 
        
        RuleRowData rowData = null;
        
        for (int i=0;i < modelRows.length; i++) {
            rowData = data.elementAt(modelRows[i]);
            _data.add(rowData);
        }      
        setRowCount(_data.size());
        fireTableDataChanged();
    }
    
    @Override
    public Vector<RuleRowData> getDataVector() {
        return _data;
    }
    
    /*
     *  This function removes all the selected rows
     */ 
    public void removeSelectedRows(int[] modelRows) {
        // The caller's array is cloned so that sorting does not reorder it.
        int[] sortedRows = modelRows.clone();
        Arrays.sort(sortedRows);
        // Walks from the highest index down, so each removal shifts only rows already handled, and
        // a repeated index is removed once. For example [3, 1, 3] sorts to [1, 3, 3]: i=2 removes
        // row 3, i=1 matches the next entry and is skipped, and i=0 removes row 1.
        for (int i = sortedRows.length - 1; i >= 0; i--) {
            if (i == sortedRows.length - 1 || sortedRows[i] != sortedRows[i + 1]) {
                _data.removeElementAt(sortedRows[i]);
            }
        }
        setRowCount(_data.size());
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        assert(columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds!";
        assert(rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
        Object returnValue = null;
        RuleRowData thisRow = _data.get(rowIndex);

        switch(columnIndex) {
            case RULE_ID:
                returnValue = thisRow.getRule_id();
                break;
            case CONDITION: // configurable
                returnValue = thisRow.getFullAntecedent(_ruleContentOption);
                break;
            case ASSOCIATION: // configurable
                returnValue = thisRow.getFullConsequent(_ruleContentOption);
                break;            
            case LIFT:
                returnValue = thisRow.getRule_lift();
                break;
            case CONFIDENCE:
                 // Ratios are shown as percentages, so a stored confidence of 0.25 becomes 25.0; a
                 // null passes through and becomes "NULL" below.
                 if(thisRow.getRule_confidence() != null) {
                    returnValue = (thisRow.getRule_confidence()*100); 
                } else {
                    returnValue = thisRow.getRule_confidence(); 
                }
                break;
            case SUPPORT:
                if(thisRow.getRule_support() != null) {
                    returnValue = (thisRow.getRule_support()*100);
                } else {
                    returnValue = thisRow.getRule_support(); 
                }
                break;
            case NUMBER_OF_ITEMS:
                returnValue = thisRow.getNumber_of_items();
                break;
            // Column 7 shows antecedent support and column 8 consequent support, each scaled by
            // 100 like confidence.
            case ASSOCIATION_SUPPPORT:
                if(thisRow.getAntecedent_support() != null) {
                   returnValue = (thisRow.getAntecedent_support()*100);
                } else {
                    returnValue = thisRow.getAntecedent_support(); 
                }
                break;
            case CONDITION_SUPPORT:
                if(thisRow.getConsequent_support() != null) {
                    returnValue = (thisRow.getConsequent_support()*100);
                } else {
                    returnValue = thisRow.getConsequent_support(); 
                }
                break;
            default:
                assert(false) : "Out of bounds column when accessing rules";
        }
        // A missing value in any column is shown as the text NULL, so such a cell holds a String
        // rather than a number.
        if(returnValue == null) {
            returnValue = "NULL";
        }
        return returnValue;
    }
    
    public void addRow(RuleRowData rrd) {
        _data.add(rrd);
    }
    
    /**
     * Changing the option refires the whole table so the condition and association cells are
     * rebuilt in the new text form.
     */
    public void setRuleContentOption(RuleContentOption ruleContentOption) {
        _ruleContentOption = ruleContentOption;
        this.fireTableDataChanged();
    }
    
    public RuleContentOption getRuleContentOption() {
        return _ruleContentOption;
    } 
    @Override
    public Comparator getColumnSortComparator(int col) {
        switch(col) {
             case NUMBER_OF_ITEMS:
             case LIFT:
             case CONFIDENCE:
             case SUPPORT:
             case ASSOCIATION_SUPPPORT:
             case CONDITION_SUPPORT:
                 return NumberComparator.getComparator();
        }
        return super.getColumnSortComparator(col);
    }    
}
