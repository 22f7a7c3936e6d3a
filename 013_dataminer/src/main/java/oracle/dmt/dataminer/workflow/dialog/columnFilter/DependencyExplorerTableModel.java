package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.util.Map;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.cf.AttributeDependency;

/**
 * This class represents a TableModel for the attribute dependency's results
 * for {@link DependencyExplorerPanel}.
 * Can show two columns (attr2, dependency) for a selected attribute or
 * 3 columns (attr1, attr2, dependency) that shows all the dependency attributes
 * of the model
 */
public class DependencyExplorerTableModel extends ODMrTableModel<AttributeDependency>
{
    /**
     * One set of indices per layout. They must follow the order of ALL_COLUMNS and
     * ATTRIBUTE2_DEPENDENCY_COLUMNS respectively.
     */
    static final int ALL_COLUMNS_ATTRIBUTE_NAME_1 = 0; 
    static final int ALL_COLUMNS_ATTRIBUTE_NAME_2 = 1; 
    static final int ALL_COLUMNS_DEPENDENCY = 2; 
    static final int ATTRIBUTE_NAME = 0; 
    static final int DEPENDENCY = 1; 
    
    private boolean showAllColumns;
    
    public static final String[] ALL_COLUMNS = 
    {
        DialogsLrb.get("AD_EXPLORER_TABLE_COL_NAME_1"),
        DialogsLrb.get("AD_EXPLORER_TABLE_COL_NAME_2"),
        DialogsLrb.get("DEPENDENCY")
    };
    
    public static final String[] ATTRIBUTE2_DEPENDENCY_COLUMNS = 
    {
        DialogsLrb.get("AD_EXPLORER_TABLE_COL_NAME"),
        DialogsLrb.get("DEPENDENCY")
    };
    
    /**
     * Default constructor
     */
    public DependencyExplorerTableModel()
    {
        // The delegate installs the three-column identifiers, and setting the flag to true makes
        // the layout agree with them.
        this(null);
        showAllColumns = true;
    }

    
     /**
      * Creates the table model with the all-columns layout
      * @param attrs Not used
      */
    public DependencyExplorerTableModel(Map<String, AttributeDependency> attrs)
    {
        // attrs is ignored, and no rows are loaded here. showAllColumns is set to true so the
        // layout agrees with the three-column identifiers.
        this.setColumnIdentifiers(ALL_COLUMNS);
        showAllColumns = true;
    }
    
    /**
     * Changing this flag does not change the columns. Callers must also set the matching
     * identifiers, as LoadDependency.onSuccess does.
     */
    public void setShowAllColumns(boolean showAllColumns)
    {
        this.showAllColumns = showAllColumns;
    }
    
    public boolean getShowAllColumns()
    {
        return this.showAllColumns;
    }
    
    /**
     * This method returns Object that represents a specific cell in the table
     * @param rowIndex      The row to look for
     * @param columnIndex   The column to look for
     * @return  The object that represents that cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        
        AttributeDependency dependency = srcData.get(rowIndex);
        // The flag, not the current column count, decides how column indices map to fields.
        if (this.showAllColumns)
        {
            switch(columnIndex)
            {
                case ALL_COLUMNS_ATTRIBUTE_NAME_1:
                    if (this.showAllColumns)
                    {
                        value = dependency.getAttributeName1();
                    }
                    break;
                case ALL_COLUMNS_ATTRIBUTE_NAME_2:
                    value = dependency.getAttributeName2();
                    break;
                case ALL_COLUMNS_DEPENDENCY:
                    value = dependency.getDependency();
                    break;
                default:
                    assert(false) : "Column not supported";
            }
        }
        else
        {
            switch(columnIndex)
            {
                case ATTRIBUTE_NAME:
                    // In the two-column view only the second attribute is shown. The first is the
                    // attribute picked as the filter.
                    value = dependency.getAttributeName2();
                    break;
                case DEPENDENCY:
                    value = dependency.getDependency();
                    break;
                default:
                    assert(false) : "Column not supported";
            }
        }
        
        return value;
    }
}
