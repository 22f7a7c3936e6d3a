/*
 * Table model for the data guide picker. It shows one row per node and JSON column that has a data
 * guide, built from the map that the panel produces. A second constructor builds a one-row message
 * model. Each RowData keeps the node's data, so the panel can find the chosen attribute again
 * after selection.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;

public class ImportDataGuideTableModel extends SimpleBaseTableModel {
    //Constants
    public static String LOADING_WORKFLOWS = DataDialogsLrb.get("IMPORT_DATAGUIDE_LOADING_WORKFLOWS");
    public static String LOADING_WORKFLOW = DataDialogsLrb.get("IMPORT_DATAGUIDE_LOADING_WORKFLOW");
    public static String COLUMN_NODE = DataDialogsLrb.get("IMPORT_DATAGUIDE_TABLE_NODE_NAME_COL");
    public static String COLUMN_WORKFLOW = DataDialogsLrb.get("IMPORT_DATAGUIDE_WORKFLOW_NAME_COL");
    public static String COLUMN_TYPE = DataDialogsLrb.get("IMPORT_DATAGUIDE_TABLE_NODE_TYPE_COL");
    public static String COLUMN_COLUMN = DataDialogsLrb.get("IMPORT_DATAGUIDE_TABLE_NODE_COLUMN_COL");

    //Properties
    protected List<RowData> dataGuideData = new ArrayList<RowData>();

    /**
     * Order must match the index getters below: node 0, workflow 1, type 2, JSON column 3.
     */
    private static String[] _columnNames = { COLUMN_NODE, COLUMN_WORKFLOW, COLUMN_TYPE, COLUMN_COLUMN};

    public int getColumnNodeIdx() {
        return 0;
    }
    
    public int getColumnWorkflowIdx() {
        return 1;
    }

    /**
     * -1 matches no column index, so with this class the project branch of getValueAt is never
     * taken.
     */
    public int getColumnProjectIdx() {
        return -1;
    }    
    
    public int getColumnTypeIdx() {
        return 2;
    }

    public int getColumnJSONColumnIdx() {
        return 3;
    }

    protected String[] getColumnNames() {
         return _columnNames;
    }
 
    // Methods
     public ImportDataGuideTableModel(String msg) {
         dataGuideData.add( new RowData(msg));
         setColumnIdentifiers( new String[] { COLUMN_NODE });
         setColumnCount( 1);
         setRowCount( dataGuideData.size());
     }
    
     public ImportDataGuideTableModel(Map<ImportDataHelper, List<JSONColumnsType.Attribute>> allData) {
         covertToArray(allData);
         setColumnIdentifiers( getColumnNames());
         setColumnCount( getColumnNames().length);
         setRowCount( dataGuideData.size());
     }
 
     // Convert the map to a simple array so we can use swing tables
     private void covertToArray(Map<ImportDataHelper, List<JSONColumnsType.Attribute>> map) {
         for (ImportDataHelper key : map.keySet()) {
            List<JSONColumnsType.Attribute> attributes = map.get( key);
            String nodeType = "Create Table";
            if (key.nodeType instanceof DataSourceNodeType) {
                nodeType = "Data Source";
            }
            for(JSONColumnsType.Attribute attribute : attributes) {
                String attrName = attribute.getName();
                RowData dataGuide = new RowData( key.nodeType.getName(), key.getProjectName(), key.getWorkFlowName(), nodeType, attrName, key.nodeType);                
                dataGuideData.add( dataGuide);              
            }
         }
     }
    
     @Override
     public Object getValueAt(int row, int column) {
         String value = null;

         // Returns an empty string for every cell when there are no rows.
         if(dataGuideData == null || dataGuideData.isEmpty()) {
             return "";
         }      
         RowData dataGuide = dataGuideData.get( row);
        
         // Return the value of the requested column.
         if(column == getColumnNodeIdx()) {
             value = dataGuide.nodeName;
         } else if(column == getColumnWorkflowIdx()) {
             value = dataGuide.getWorkflowName(); 
         } else if(column == getColumnProjectIdx()) {
             value = dataGuide.getProjectName();
         } else if(column == getColumnTypeIdx()) {
             value = dataGuide.nodeType;
         } else if(column == getColumnJSONColumnIdx()) {
             value = dataGuide.jsonColumnName;
         } else {
             // Any other column yields null; the assertion fires only when assertions are enabled.
             assert(false) : "Out of bounds column";
         }
        
         return value;
     }

     public RowData getDataGuideInfo(int row) {
         return dataGuideData.get( row);
     }
    
     /**
      * Pairs a node with the names of its project and workflow. It does not override equals or
      * hashCode, so map lookups match by instance. projectName is null for nodes from the current
      * workflow.
      */
     public static class ImportDataHelper {
         public DataNodeType nodeType;
         public String workflowName;
         public String projectName;
        
         public ImportDataHelper(DataNodeType nodeType, String projectName, String workflowName) {
            super();
            this.nodeType = nodeType;
            this.projectName = projectName;
            this.workflowName = workflowName;
         }

         public String getWorkFlowName() {
            return workflowName;
         }

         public String getProjectName() {
            return projectName;
         }
     }
    
     public static class RowData {
         private String nodeName;
         private String projectName;
         private String workflowName;
         private String nodeType;
         private String jsonColumnName;
         private DataNodeType nodeData;

         public String getNodeName() {
            return nodeName;
         }

         public String getProjectName() {
            return projectName;
         }

         public String getWorkflowName() {
            return workflowName;
         }

         public String getNodeType() {
            return nodeType;
         }

         public String getJsonColumnName() {
            return jsonColumnName;
         }

         public DataNodeType getNodeData() {
            return nodeData;
         }
        
         public RowData(String nodeName, String projectName, String workflowName, String nodeType, String jsonColName, DataNodeType nodeData) {
             super();
             this.nodeName = nodeName;
             this.projectName = projectName;
             this.workflowName = workflowName;
             this.nodeType = nodeType;
             this.jsonColumnName = jsonColName;
             this.nodeData = nodeData;            
         }
        
         /**
          * Message row: nodeData stays null, which doWork treats as no node selected.
          */
         public RowData(String message) {
             this.nodeName = message;
         }        
     }
}
