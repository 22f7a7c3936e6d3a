/*
 * Extends the import table model with a project column, placing it second among five headers, and
 * overrides each index getter so the base model finds every column at its new position.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;

public class ImportDataGuideTableModelEx extends ImportDataGuideTableModel
{
    public static String COLUMN_PROJECT = DataDialogsLrb.get("IMPORT_DATAGUIDE_PROJECT_NAME_COL");

    private static String _columnNames[] =
    {
        COLUMN_NODE, COLUMN_PROJECT, COLUMN_WORKFLOW, COLUMN_TYPE, COLUMN_COLUMN
    };

    /**
     * Each returned index must equal the position of its header in _columnNames. If the array is
     * reordered without updating these getters, the base model reads the wrong cells.
     */
    @Override
    public int getColumnWorkflowIdx()
    {
        return 2;
    }

    @Override
    public int getColumnProjectIdx()
    {
        return 1;
    }

    @Override
    public int getColumnTypeIdx()
    {
        return 3;
    }

    @Override
    public int getColumnJSONColumnIdx()
    {
        return 4;
    }


    public ImportDataGuideTableModelEx(Map<ImportDataHelper, List<JSONColumnsType.Attribute>> inMap)
    {
        super(inMap);
    }

    public ImportDataGuideTableModelEx(String filterText)
    {
        super(filterText);
    }

    @Override
    protected String[] getColumnNames()
    {
        return _columnNames;
    }
}
