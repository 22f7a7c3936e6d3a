/*
 * Backs a two-column attribute table in which each row pairs a source column name with its output
 * name. Subclasses fill the shared state (the ordered output names in _outColumns, the
 * output-to-source map _outSrcMap and the _srcColumns list) from populateColumns or
 * populateFilteredColumns. Both constructors then size the rows and build the data vector from
 * that state, so the populate step must come first. Cell reads go back to _outColumns and
 * _outSrcMap rather than to the data vector. Only the new-name column accepts edits, and each edit
 * is checked for emptiness and for uniqueness against the wizard model before replaceName applies
 * it.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AbstractAttributesTableModel extends SimpleBaseTableModel { 

    /**
     * Maps each output name to the source column it comes from; fillDataVector, getValueAt and
     * getInputColumnName all look names up here, so an output name missing from the map gives a
     * null source in the data vector and an empty string in getValueAt.
     */
    protected Map<String, String>       _outSrcMap                 = new HashMap<String, String>();
    protected List<String>              _srcColumns                = new ArrayList<String>();
    /**
     * Row order of the table: row i shows _outColumns.get(i), and getRowCount is the size of this
     * list.
     */
    protected List<String>              _outColumns                = new ArrayList<String>();
    protected ApplyTransformWizardModel _model;
    public static final int             FILTER_SOURCE_NAME         = 0;
    public static final int             FILTER_ORIGINAL_NAME       = 1;
    public static final int             FILTER_NEW_NAME            = 2;
    /**
     * Index of the source-name column; the index of the new-name column comes from getNewName.
     */
    static final int                    SOURCE_COLUMN_NAME         = 0;
  
    /**
     *Get the new names Column index 
     */
    
    protected abstract  int getNewName();
    
    /**
     * Get the columns Names
     */
    protected abstract Vector getColumnNames();
    
    /**
     * Populate the columns used in the model
     */
    
    protected abstract void populateColumns() ;
  
     
    /**
     * Replace the name of a column
     */
    protected abstract void replaceName(String val, int row);
    
    AbstractAttributesTableModel(ApplyTransformWizardModel model) {
        _model = model;
        // The abstract populate call runs inside the superclass constructor, before any subclass
        // field initializers, so an implementation can rely only on state this class has already
        // set, such as _model.
        populateColumns();
        setRowCount(_outColumns.size());
        // Each row of the data vector is [source name, output name], built from the lists just
        // populated.
        setDataVector(fillDataVector(), getColumnNames());
        setColumnCount(getColumnNames().size());
    }

    AbstractAttributesTableModel(ApplyTransformWizardModel model, String filter, int column) throws Exception
    {
        _model = model;
        // Works like the unfiltered constructor except that rows come from populateFilteredColumns
        // with the filter text and column; its exception propagates out of the constructor.
        populateFilteredColumns(filter, column);
        setRowCount(_outColumns.size());
        setDataVector(fillDataVector(), getColumnNames());
        setColumnCount(getColumnNames().size());
    }
    
    List<String> getOutputColumns()
    {
        return _outColumns;        
    }
      
    /**
     * Builds one two-element row per output name, in _outColumns order; for example, outputs
     * [A_BIN] with the mapping A_BIN to A give [[A, A_BIN]].
     */
    Vector fillDataVector() {

        Vector dataVector = new Vector();
        for (String targetName: _outColumns) {
            String srcName = _outSrcMap.get(targetName);
            Vector row = new Vector();
            row.add(srcName);
            row.add(targetName);
            dataVector.add(row);
        }

        return dataVector;
    }
    
    @Override
    public int getRowCount() {
        // Counts from _outColumns rather than from the superclass data vector, and answers 0 while
        // that list is null.
        return _outColumns != null ? _outColumns.size() : 0;
    }
    
    /**
     * Empties all three shared structures and the superclass rows, then notifies listeners so the
     * view redraws with no rows.
     */
    public void clearRows() {
       _outColumns.clear();
       _srcColumns.clear();
       _outSrcMap.clear();
       setRowCount(0);
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int column) {
        assert column >= 0 && column < this.getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < this.getRowCount() : "row out of bounds!";
        // An empty model answers an empty string for any cell instead of indexing into
        // _outColumns.
        if (this._outColumns.isEmpty()) {
            return "";
        }
        String colName = this._outColumns.get(row);
        Object result = null;
        // Column 0 shows the source name looked up by the row's output name, the new-name column
        // shows the output name itself, and a null result becomes an empty string.
        if (column == SOURCE_COLUMN_NAME) {
            result= _outSrcMap.get(colName);
        } else if (column == getNewName()) {
            result = colName;
        } else {
            assert false : "Out of bounds column when accessing items";
        }
        
        return (result != null) ? result : "";
    }

    @Override
    public void setValueAt(Object val, int row, int column)
    {
        assert column >= 0 && column < this.getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < this.getRowCount() : "row out of bounds!";
        // Edits to any other column are ignored; an empty or duplicate name shows an error dialog
        // and leaves the row unchanged, so only a non-empty name that the wizard model reports as
        // unique reaches replaceName.
        if (column== getNewName())
        {
            if ((val == null) || (val.toString().isEmpty()))
            {
                MessageDialog.error(Ide.getMainWindow(),XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_INVALID_NAME"),
                                    XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                return;
            }
            if (!_model.isUniqueTransformationOutputName(val.toString()))
            {
                MessageDialog.error(Ide.getMainWindow(),
                                    XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_DUPLICATE_NAME"),
                                    XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                return;
            }
            replaceName(val.toString(), row);
        }
    }
    
    /**
     * Returns the source for an output name, or null when the name is not in the map.
     */
    public String getInputColumnName(String outputColumn) {
        return _outSrcMap.get(outputColumn);
    }

    public TableModel getModel()
    {
        return this;
    }
    
    @Override
    public boolean isCellEditable(int row, int column)
    {
        return (column == getNewName());

    }
    
    protected abstract void populateFilteredColumns(final String filterWrd, final int filterByCol)   throws Exception;
}
