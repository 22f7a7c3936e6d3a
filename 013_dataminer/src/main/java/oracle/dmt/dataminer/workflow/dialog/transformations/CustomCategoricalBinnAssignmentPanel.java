/*
 * Turns the incoming bin assignment pairs into two lookup maps once, in the constructor: value to
 * bin, and bin to value list. The inner table model then reads the distinct values, their parallel
 * frequencies, those maps and the fallback bin name to build one row per distinct value, ticking
 * rows already in a chosen bin. Subclasses supply doWork, initUI and initRes, and can ask the user
 * to confirm a reassignment. getResults returns the results vector, which starts empty.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The abstract superclass of the panels providing the UI to edit
 * binning assignments. This class provides m-to-m relations between
 * distinct values and bins and the code to fill in the table.
 */
public abstract class CustomCategoricalBinnAssignmentPanel extends JPanel {

    /**
     * These indices serve both as positions in each row vector and as table column numbers.
     * getValueAt hard-codes 0 to 3, and the row builder inserts in this order, so they must stay
     * 0, 1, 2, 3.
     */
    protected static final int CHECKBOX = 0;
    protected static final int DISTINCT_VALUE = 1;
    protected static final int CURRENT_ASSIGNMENT = 2;
    protected static final int FREQUENCY = 3;

    /**
     * Header order must match the column constants; the checkbox column gets a blank header.
     */
    static String[] _columns = { " ",
                                 XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_VALUE"),
                                 XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_CURRENT"),
                                 XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_COL_FREQ") };
    // data model
    /**
     * bin name -> values that go into this bin
     */
    protected Vector<NameValuePair> binAssignment;
    
    /**
     * Parallel to frequencies: frequencies.get(i) is the count for distinctValues.get(i).
     */
    protected List<String>  distinctValues;
    /**
     * May be null, in which case every row shows frequency 0.
     */
    protected List<Integer> frequencies;
    
    /**
     * Built by the constructor; a bin name that appears twice in binAssignment keeps only its last
     * value list.
     */
    protected Map<String, List<String>> mapBinToAssignments = new HashMap<String, List<String>>();
    /**
     * Built by the constructor; a value listed under two bins maps to the bin of the later pair.
     */
    protected Map<String, String> mapDisticntsToBins = new HashMap<String, String>();
    
    /**
     * Bin shown for distinct values that are not assigned to any bin.
     */
    protected String otherValue;
    
    // the result
    protected Vector<NameValuePair> results = new Vector<NameValuePair>();
        
    /**
     * Key handed to the optional confirmation dialog to identify the bin reassignment warning.
     */
    protected static final String SHOW_BIN_REASSIGNEMNET_WARNING = 
        "bin_reassignment_warning";
    

    public CustomCategoricalBinnAssignmentPanel(
                                    Vector<NameValuePair> binAssignment,
                                    List<String> distinctValues,
                                    List<Integer> frequencies,
                                    String otherBinValue
                                    ) {
        super();
        this.distinctValues = distinctValues;
        this.frequencies = frequencies;
        this.binAssignment = binAssignment;

        this.otherValue = otherBinValue;
        
        // For example, a pair named B1 whose value converts to [a, b] adds a->B1 and b->B1 to the
        // value map and B1->[a, b] to the bin map.
        for (NameValuePair nvp : binAssignment) {
            for (String val : ConverterHelper.objectToStringList(nvp.getValue())) {
                //updating the map value -> bin
                this.mapDisticntsToBins.put(val, nvp.getName());
            }
            //updating the map binName->List of values
            this.mapBinToAssignments.put(nvp.getName(), 
                                    ConverterHelper.objectToStringList(nvp.getValue()));
        }
        
    }
    
    public Vector<NameValuePair> getResults() {
        return results;
    }

    /**
     * Shows the optional bin reassignment warning.
     * @return true if the user confirmed the reassignment
     */
    protected boolean binRessignmentConfirmation() {
        // Returns the dialog's answer unchanged.
        return oracle.javatools.dialogs.MessageDialog.optionalConfirm(SHOW_BIN_REASSIGNEMNET_WARNING, 
                            oracle.ide.Ide.getMainWindow(),
                            XformDialogsLrb.get("CUSTOM_CATEGORIC_BIN_REASSIGNMENT_WARN"), 
                            XformDialogsLrb.get("CUSTOM_CATEGORIC_BIN_REASSIGNMENT_TITLE"), null);   
    }

        public abstract boolean doWork();
        
        public abstract void initUI();

        public abstract void initRes();

    /**
     * The model is an inner (non-static) class because it reads the outer panel's distinct values,
     * frequencies, value map and otherValue while building rows.
     */
    class BinAssignmentTableModel extends SimpleBaseTableModel {
            private List<Vector<Object>> _dataList     = new ArrayList<Vector<Object>>();
    
            public BinAssignmentTableModel(String thisBinIsToBeChecked) {
                    
                    // Each distinct value becomes one row. For example, value x assigned to B2
                    // with thisBinIsToBeChecked B2 gives [true, x, B2, freq]. An unassigned value
                    // y gives [false, y, otherValue, freq]. A null argument leaves every row
                    // unchecked.
                    for(int i=0; i<distinctValues.size(); i++){
                        String value = distinctValues.get(i); 
          
                        //for some values frequency might not be computed
                        Integer frequency = frequencies != null ? 
                                            frequencies.get(i) : 0;
                        Boolean asChecked = false;
                       
                        Vector<Object> v = new Vector<Object>();
                   
                        
                        // Checkbox TB checked
                        String assignedBin = 
                            CustomCategoricalBinnAssignmentPanel.this.mapDisticntsToBins.get(value);

                        if(thisBinIsToBeChecked != null &&
                           assignedBin != null &&
                           assignedBin.equals(thisBinIsToBeChecked)) {
                            asChecked = true;        
                        }
                                              
                        // Vector.add(index, value) on an empty vector works here only because the
                        // indices arrive as 0, 1, 2, 3 in turn.
                        v.add(CHECKBOX, asChecked);
                        v.add(DISTINCT_VALUE, value);
                        v.add(CURRENT_ASSIGNMENT,(assignedBin != null) ? 
                                                 assignedBin : otherValue);
                        v.add(FREQUENCY,frequency);
                        _dataList.add(v);
                    }    
                       
                    setColumnIdentifiers(_columns);
                    setRowCount(_dataList.size());
                    setColumnCount(_columns.length);
            }
    
            public String getColumnName(int index) {
                if (_columns != null && index < _columns.length) {
                    return _columns[index];
                } else {
                    return "";
                }
            }
            protected String[] getColumnNames() {
                return _columns;
            }
    
            @Override
            public int getRowCount() {
                // The row count always comes from _dataList, so it matches the built rows.
                return ((_dataList != null) ? _dataList.size() : 0);
            }
    
            @Override
            public Class getColumnClass(int column) {
                // A Boolean column class makes JTable render and edit the first column as a
                // checkbox; Integer makes frequencies render as numbers.
                if(column == CHECKBOX) {
                    return Boolean.class;
                } else if(column == FREQUENCY) {
                    return Integer.class;
                } else { 
                return String.class;
                }
            }
    
            public TableModel getModel() {
                return this;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int mColIndex) {
               
                // Only the checkbox can be toggled; values, assignments and frequencies are
                // read-only.
                switch(mColIndex) {
                    case CHECKBOX :
                        return true;
                    default : return false;
                }
            }

            public void setValueAt(Object value, int row, int col) {
                // Writes into the row vector itself, so checkbox changes show up in getDataList.
                _dataList.get(row).set(col, value);
            }
            
           @Override
           public Object getValueAt(int row, int column) {
                // A column outside 0 to 3 yields an empty string.
                Object objValue = "";
                Vector v = _dataList.get(row);
               
                if ( 0 == column) {
                    objValue = v.get(CHECKBOX);
                }
                else if ( 1 == column) {
                    objValue = v.get(DISTINCT_VALUE);
                }
                else if ( 2 == column) {
                    objValue = v.get(CURRENT_ASSIGNMENT);
                }   
                else if ( 3 == column) {
                    objValue = v.get(FREQUENCY);
                }   
                return objValue;
               }

            /**
             * Returns the live row list, so callers see the user's checkbox edits and any change
             * they make alters the table data.
             */
            public List<Vector<Object>> getDataList() {
             return _dataList;
            }

          }
    
}
