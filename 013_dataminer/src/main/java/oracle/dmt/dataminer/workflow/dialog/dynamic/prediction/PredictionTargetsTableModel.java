package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;

/**
 * The table model corresponding to prediction targets. The column order is
 * same as the order declared below.
 *
 * */
public class PredictionTargetsTableModel
    extends ODMrTableModel<MiningAttributeType> {
    // Table row elements
    private static final String[] COLUMNS =
        new String[] {
            PredictionLrb.get(PredictionLrb.PREDICTION_TABLE_MODEL_COLUMN_NAME),
            PredictionLrb.get(
                    PredictionLrb.PREDICTION_TABLE_MODEL_COLUMN_DATA_TYPE),
            DynamicNodesLrb.get("BUILD_DATA_USAGE_MINING_TYPE") };

    // Column Indices in the same order as COLUMNS
    public static final int NAME = 0;
    public static final int DATA_TYPE = 1;
    /**
     * Equals 2, the third entry of COLUMNS.
     */
    public static final int MINING_TYPE = NAME + 2;

    /**
     * Defaults to true; setWritable(false) locks the mining type column.
     */
    private boolean writable = true;

    /**
     * Initialize the table model with all new BAs
     * @param selectedMiningAttributes
     */
    public PredictionTargetsTableModel(TargetAttributes selectedMiningAttributes) {
        // Rows hold the same MiningAttributeType objects as the target list, so setValueAt changes
        // the targets directly.
        super(COLUMNS);
        List<MiningAttributeType> miningAttributeList = selectedMiningAttributes.getMiningAttribute();
        for(MiningAttributeType miningAttributeType : miningAttributeList) {
            srcData.add(miningAttributeType);
        }
    }

    /**
     * 
     * @param writable
     */
    public void setWritable(boolean writable) {
        this.writable = writable;
    }
    
    /**
     * Finds the row in this model that is associated with the given Mining Attribute.
     * 
     * @param maName    	name of the attribute to check
     * @return             	row index if found, -1 otherwise
     */
    public int getRow(String maName) {
    	// Matches by name and returns the first matching row.
    	for (int ix = 0; ix < srcData.size(); ix++) {
    		MiningAttributeType ma = srcData.get(ix);
    		if (ma.getName().equals(maName)) {
    			return ix;
    		}
    	}
    	return -1;
    }
    
    /**
     * Returns the models data at the given indices. And performs necessary
     * display formatting corresponding to the data.
     * 
     * @param row int value of the row
     * @param column int value of the column
     * */
    @Override
    public Object getValueAt(int row, int column) {
        // A row at or past the end shows an empty string instead of throwing.
        if(srcData.isEmpty()) {
            return "";
        } else if(row >= srcData.size()) {
            return "";
        }
        
        MiningAttributeType attributeType = srcData.get(row);
        String returnString = null;
        if (column == NAME) {
            returnString = attributeType.getName();
        } else if (column == DATA_TYPE) {
            String type = attributeType.getDataType();
            String qualifier = attributeType.getDataTypeQualifier();
            // Character types are shown through getJSONDataType with their qualifier; other types
            // show the bare type name.
            if (DatabaseMetadataUtils.isACharacterOracleDataType(type)) {
                returnString = DatabaseMetadataUtils.getJSONDataType(type, qualifier);
            } else {
                returnString = type;
            }
        } else if (column == MINING_TYPE) {
            // Mining type is stored in schema form and shown in human form. setValueAt converts it
            // back.
            returnString = ServerConstants.MiningType.toHuman(attributeType.getMiningType());
        } else {
            assert (false) : "Out of bounds column when accessing items";
        }
        return returnString != null ? returnString : "";
    }

    /**
     * Checks and returns whether the cell corresponding to row,column is editable.</br>
     * Only the mining type column is editable.
     * */
    @Override
    public boolean isCellEditable (int row, int column) {
        // Only the mining type column can be editable, and only for non-character types while the
        // model is writable.
        boolean editable = false;
        if (column == MINING_TYPE) {
        	// character data types fix the mining type, so don't allow it to
        	// be changed
            editable = !DatabaseMetadataUtils.isACharacterOracleDataType(srcData.get(row).getDataType())
            		&& writable;
        }
        return editable;

    }

    /**
     * Sets the data obtained in the UI to one that is stored in the model.</br>
     * */
    @Override
    public void setValueAt(Object data, int row, int column) {
        // Edits to other columns are ignored. The value must be a String in the human form
        // produced by toHuman.
        if (column == MINING_TYPE) {
            /* 
             * The value comes in its human-readable form and is stored
             * in its schema form.
             */
            srcData.get(row).setMiningType(ServerConstants.MiningType.toSchema((String)data));
        }
    }  

    /**
     * Returns the longest string in a column. <b>Very useful for Auto-resize</b>
     * @param column
     * @return the longest String in the column
     */
    public String getMaxString(int column) {
        // Starting from "" means an empty model returns "". On ties the first longest value is
        // kept.
        String returnString = "";
        for (int i = 0; i < srcData.size(); i++) {
            Object obj = getValueAt(i, column);
            if ((null != obj) && (obj.toString().length() > returnString.length())) {
                returnString = obj.toString();
            }
        }
        return returnString;
    }

}
