package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;

/** Outputs table model is a simple base helper model
 * Outputs table model is created from scratch when a new set
 * of function outputs need to be displayed
 *
 */
public class PredictionOutputsTableModel extends SimpleBaseTableModel {
    
    // Used for getting details on the target
    private Map<String, MiningAttributeType> _mapInputMiningAttributes;
    // Contains the outputs data that needs to be displayed
    private Vector<DynamicApplyOutputColumnType> _srcData = new Vector<DynamicApplyOutputColumnType>();
    /**
     * May be null; PredictionEditorState passes null when it first builds this model.
     */
    private Map<String, Vector<Object>> allTargetValues;

    /**
     * Apply Output Table Model's column names
     */
    private static String[] _columnNames =
            new String[] {
                PredictionLrb.get(
                        PredictionLrb.PREDICTION_OUTPUT_FUNCTION_COLUMN_NAME),
                PredictionLrb.get(
                        PredictionLrb.PREDICTION_OUTPUT_TARGET_COLUMN_NAME),
                PredictionLrb.get(
                        PredictionLrb.PREDICTION_OUTPUT_COLUMN_COLUMN_NAME),
                PredictionLrb.get(
                        PredictionLrb.PREDICTION_OUTPUT_PARAMETER_COLUMN_NAME)};

    /**
     * Apply Output Table Model's Column order
     */
    protected static int _COL_INDEX = 0;
    /**
     * Indices are handed out in declaration order, FUNCTION = 0, TARGET = 1, COLUMN = 2, PARAMETER
     * = 3. They must match the order of _columnNames.
     */
    public static final int FUNCTION = _COL_INDEX++;
    public static final int TARGET = _COL_INDEX++;
    public static final int COLUMN = _COL_INDEX++;
    public static final int PARAMETER = _COL_INDEX++;
    
    /**
     * Initialize the model, note that this table model never needs to be
     * written to.
     * */
    public PredictionOutputsTableModel(DynamicApplyOutputColumns columns, Map<String, MiningAttributeType> mapInputMiningAttributes, Map<String, Vector<Object>> allTargetValues) {
        super();
        this.allTargetValues = allTargetValues;
        
        _mapInputMiningAttributes = mapInputMiningAttributes;

        // The row references are copied into this model's own vector, so later changes to the
        // column list show only in a newly built model.
        for(DynamicApplyOutputColumnType dynamicApplyOutputColumnType : columns.getDynamicApplyOutputColumn()) {
            _srcData.add(dynamicApplyOutputColumnType);
        }
        setRowCount(_srcData.size());
        setColumnIdentifiers(getColumnNames());
        setColumnCount(getColumnNames().length);
    }

    /**
     * Apply Output Table Model's column entries
     * */
    protected String[] getColumnNames() {
        return _columnNames;
    }
    
    @Override
    public int getRowCount() {
        // Any call made while the superclass constructor runs sees _srcData still null, because
        // field initializers run after super().
        return _srcData != null ? _srcData.size() : 0;
    }
    
    @Override
    public Vector getDataVector() {
        // The rows are the output column objects themselves, not vectors of cell values.
        return _srcData;
    }
    
    /**
     * Returns the cell text; an empty string instead of null.
     * */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A row at or past the end shows an empty string instead of throwing.
        if(_srcData.isEmpty()) {
            return "";
        } else if(rowIndex >= _srcData.size()) {
            return "";
        }
        
        DynamicApplyOutputColumnType outputType = _srcData.get(rowIndex);
        String returnString = null;
        if(columnIndex == FUNCTION) {
            returnString = DynamicApplyHelper.getUIFunctionName(DynamicApplyHelper.getPredictionFunction(outputType));
        } else if (columnIndex == TARGET) {
            returnString = outputType.getTargetAttributeName();
        } else if (columnIndex == COLUMN) {
            returnString = DynamicApplyHelper.getPredictionFunctionOutput(outputType);
        } else if(columnIndex == PARAMETER) {
            // The target's details are looked up among the input attributes by target name. A
            // target that is not an input shows a blank parameter.
            MiningAttributeType miningAttributeType = _mapInputMiningAttributes.get(outputType.getTargetAttributeName());
            if(miningAttributeType == null) {
                // If attribute not found, return empty string
                return "";
            }
            String miningType = miningAttributeType.getMiningType();
            PredictionFunctionsHelper.Parameters outputParameters = DynamicApplyHelper.getPredictionFunctionParameters(outputType, miningAttributeType.getDataType(), miningType, null);
            returnString = outputParameters.toString();
        } else {
            assert(false):"Out of bounds column when accessing items";
        }
       
        return returnString != null ? returnString : "";
    }
    
}
