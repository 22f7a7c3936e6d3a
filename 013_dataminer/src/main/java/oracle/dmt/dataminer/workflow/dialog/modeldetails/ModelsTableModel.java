/*
 * Backs a read-only Swing table of mining model references, with one row per AvailableRefModelType
 * in the inherited srcData list. Rows come from the output models of a details node's parent
 * nodes, from a caller's list, or from rows copied by index out of another instance. Linear SVM
 * models of the parents go into a separate map rather than into the rows. A fourth partition-key
 * column appears only when the node's connection reports a 12.2-or-later database. The data
 * constructors and the selection add and remove methods finish by calling
 * isModelsFromOtherSchemas, which decides whether model names are shown bare or schema-qualified.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

public class ModelsTableModel extends ODMrTableModel<AvailableRefModelType> {

    /**
     * Linear SVM models of parent nodes, keyed as schema + "." + name, so a later model with the
     * same qualified name replaces an earlier one; these entries never become table rows.
     */
    private Map<String, AvailableRefModelType> _svmLinearModels = new HashMap<String, AvailableRefModelType>();
    /**
     * When true the model column shows bare names, otherwise schema-qualified ones;
     * isModelsFromOtherSchemas recomputes it whenever it is called.
     */
    private boolean _ownerOnly = true;
    private String _ownerName;
    /**
     * Only stored and returned by its accessor pair in this class.
     */
    private boolean _filteredTableModel = false;
    private ModelDetailsDataNode _modelDetailsDataNode = null;
    /**
     * Four headers whose order matches the column indexes MODEL_NAME to PARTITION_KEY below.
     */
    private static final String[] _columnNames_12_2_And_Up = new String[] {
        PropertyLrb.get("PI_MODEL_DETAILS_MODEL_COLUMN_MODEL"), 
        PropertyLrb.get("PI_MODEL_DETAILS_MODEL_COLUMN_NODE"),
        PropertyLrb.get("PI_MODEL_DETAILS_MODEL_COLUMN_ALGORITHM"), 
        DialogsLrb.get("MODEL_NODE_PARTITION_KEYS")        
    };
    
    /**
     * Three headers without the partition key, used for databases older than 12.2.
     */
    private static final String[] _columnNames = new String[] {
        PropertyLrb.get("PI_MODEL_DETAILS_MODEL_COLUMN_MODEL"), 
        PropertyLrb.get("PI_MODEL_DETAILS_MODEL_COLUMN_NODE"),
        PropertyLrb.get("PI_MODEL_DETAILS_MODEL_COLUMN_ALGORITHM") 
    };

    public static final int MODEL_NAME = 0;
    public static final int NODE_NAME = 1;
    public static final int ALGORITHM = 2;
    public static final int PARTITION_KEY = 3;

    /**
     * Filter indexes are one-based, each being its column index plus one, so FILTER_NODE_NAME is 2
     * while NODE_NAME is 1.
     */
    public static final int FILTER_MODEL_NAME = 1;    
    public static final int FILTER_NODE_NAME  = 2;
    public static final int FILTER_MODEL_ALGORITHM = 3;
    public static final int FILTER_MODEL_PARTITION_KEY = 4;


    /**
     * Creates a new empty instance of ModelsTableModel using the 12.2 and up
     * column names.
     */
    public ModelsTableModel() {
        super(_columnNames_12_2_And_Up);
        // Row count follows the inherited srcData list, which is empty at this point.
        setRowCount(srcData.size());
    }

    public ModelsTableModel(String schemaName, ModelDetailsDataNode dataNode) throws Exception {
        // Starts with the three-column headers; they are replaced below once the database version
        // is known.
        super(_columnNames);
        _modelDetailsDataNode = dataNode;
        _ownerName = schemaName;
        //add the output models of the parent nodes
        addParentRefModels(dataNode);

        //set columns
        if(DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(_modelDetailsDataNode.getContext()).getDbVersion()))
        {
           setColumnIdentifiers(_columnNames_12_2_And_Up);
        }
        else
        {
            setColumnIdentifiers(_columnNames);
        }
        setRowCount(srcData.size());
        // Sets _ownerOnly from the schemas now present, so the first paint already picks the right
        // name format.
        isModelsFromOtherSchemas();
    }

    public ModelsTableModel(List<? extends RefModelType> models, String schemaName, ModelDetailsDataNode dataNode, boolean addModels) {
        super(_columnNames);
        _modelDetailsDataNode = dataNode;
        _ownerName = schemaName;
        // With addModels each RefModelType is wrapped and gets its partition key and parent node
        // name; otherwise the list elements are placed into srcData as they are.
        if(addModels){
            addRefModels((List<RefModelType>)models);
        } else {
            srcData.addAll((List)models);
        }
        if(DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(_modelDetailsDataNode.getContext()).getDbVersion()))
        {
           setColumnIdentifiers(_columnNames_12_2_And_Up);
        }
        else
        {
            setColumnIdentifiers(_columnNames);
        }
        setRowCount(srcData.size());
        isModelsFromOtherSchemas();
    }
    
    /**
     * Builds rows from two passes over the same parent list: first every output model becomes a
     * row tagged with its node name, then linear SVM models are put only into _svmLinearModels.
     * Each parent is cast to ModelProvider, so every parent must implement it. Partition keys are
     * not set here.
     */
    private void addParentRefModels(ModelDetailsDataNode dataNode) throws Exception {
        List nodes = dataNode.findParentNodes();
        //process non-linearSVM models
        for(Iterator it = nodes.iterator(); it.hasNext();) {
            AbstractNode node = (AbstractNode) it.next();
            ModelProvider nodeData = (ModelProvider) node;
            List<RefModelType> nodeOutModels = nodeData.getOutputModels();
            for(Iterator<RefModelType> modelIterator = nodeOutModels.iterator(); modelIterator.hasNext();) {
                RefModelType modelType = modelIterator.next();
                AvailableRefModelType attr = new AvailableRefModelType();
                attr.setRefModelType(modelType, null);
                attr.setNodeName(node.getData().getName());
                srcData.add(attr);
            }
        }
        //process linearSVM models
        for(Iterator it = nodes.iterator(); it.hasNext();) {
            AbstractNode node = (AbstractNode) it.next();
            ModelProvider nodeData = (ModelProvider) node;
            List<RefModelType> svmLModels = nodeData.getSVMLinearModels();
            // A parent without linear SVM models returns null and is skipped.
            if(svmLModels == null)
                continue;
            for(RefModelType tmp: svmLModels) {
                AvailableRefModelType attr = new AvailableRefModelType();
                attr.setRefModelType(tmp, null);
                attr.setNodeName(node.getData().getName());
                _svmLinearModels.put(tmp.getSchema()+"."+tmp.getName(), attr);
            }
        }
    }

    /**
     * Replaces all rows with wrapped copies of the given models and notifies listeners; unlike the
     * mutators below it leaves the row count and _ownerOnly as they were.
     */
    public void reload(List<RefModelType> models) {
        srcData.clear();
        addRefModels(models);
        fireTableDataChanged();
    }

    private void addRefModels(List<RefModelType> models) {
        for(Iterator<RefModelType> modelIterator = models.iterator(); modelIterator.hasNext();) {
            RefModelType modelType = modelIterator.next();
            AvailableRefModelType attr = new AvailableRefModelType();
            attr.setRefModelType(modelType, null);
            // The partition key is looked up on the details node by node id, model name and schema
            // of the freshly wrapped model.
            attr.setPartitionKey(_modelDetailsDataNode.getModelPartitionKey(attr.getNodeId(), attr.getName(), attr.getSchema()));
            attr.setNodeName(getNodeName(attr.getNodeId()));
            srcData.add(attr);
        }
    }

    /**
     * Stops at the first row whose algorithm equals the given one; an empty table returns false.
     */
    public boolean containsModelsWithAlgorithm(MiningAlgorithmType algorithmType) {
        Iterator iter = srcData.iterator();
        boolean isFound = false;
        while(iter.hasNext()) {
            RefModelType refModel = (RefModelType)iter.next();
            if(refModel.getMiningAlgorithm().equals(algorithmType)) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * Uses the first row's algorithm as the reference and returns true at the first row that
     * differs, so empty and single-row tables return false.
     */
    public boolean containsModelsWithMortThanOneAlgorithm() {
        Iterator iter = srcData.iterator();
        boolean isDifferent = false;
        MiningAlgorithmType currentModelAlgType = null;
        while(iter.hasNext()) {
            RefModelType refModel = (RefModelType)iter.next();
            if(currentModelAlgType == null) {
                currentModelAlgType = refModel.getMiningAlgorithm();
            }
            
            if(!refModel.getMiningAlgorithm().equals(currentModelAlgType)) {
                isDifferent = true;
                break;
            }
        }
        return isDifferent;
    }

    /**
     * Returns the algorithm shared by all rows, null when any two differ, and also null for an
     * empty table because the reference is never set.
     */
    public MiningAlgorithmType getCommonAlgorithm() {
        Iterator iter = srcData.iterator();
        boolean isMatched = true;
        MiningAlgorithmType currentAlgType = null;
        while(iter.hasNext()) {
            RefModelType refModel = (RefModelType)iter.next();
            if(currentAlgType == null) {
                currentAlgType = refModel.getMiningAlgorithm();
            }
            
            if(!refModel.getMiningAlgorithm().equals(currentAlgType)) {
                isMatched = false;
                break;
            }
        }
        return isMatched ? currentAlgType : null;
    }

    /**
     * Updates the status of each model with VALID-ness info from the given list.
     */
    public void refreshModelStatus(List<AvailableRefModelType> modelList) {
        //prepare a temp map to help efficient
        Map<String, AvailableRefModelType> ref = new HashMap<String, AvailableRefModelType>();
        // Indexes the given list by full model name; if two entries share a name the later one
        // wins.
        for(AvailableRefModelType i : modelList) {
            ref.put(i.getFullModelName(), i);
        }
        //lookup against the complete list for 'status' information
        for(AvailableRefModelType i : srcData) {
            // A row whose full name is found in the given list with equal algorithm and function
            // is set INVALID; any other row, including one with no entry, is set VALID.
            if(doModelsMatch(ref.get(i.getFullModelName()), i)) {
                i.setStatus(RefModelStatusType.INVALID);
            } else {
                i.setStatus(RefModelStatusType.VALID);
            }
        }
    }
    
    /**
     * Deletes every row that has an entry in the given list with the same full name, algorithm and
     * function, then refreshes the row count and listeners.
     */
    public void removeDuplicateRowsBasedOnMatch(List<AvailableRefModelType> modelList) {
        //prepare a temp map to help efficient
        Map<String, AvailableRefModelType> ref = new HashMap<String, AvailableRefModelType>();
        for(AvailableRefModelType i : modelList) {
            ref.put(i.getFullModelName(), i);
        }
        //remove the rows matching a model of the given list
        Iterator<AvailableRefModelType> it = srcData.iterator();
        while(it.hasNext()) {
            AvailableRefModelType refModel = it.next();
            if(doModelsMatch(ref.get(refModel.getFullModelName()), refModel)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();
            } 
        }
        setRowCount(srcData.size());
        fireTableDataChanged();
    }

    /**
     * Returns entries of the given list for which no row matches by full name, algorithm and
     * function; the table itself is not changed.
     */
    public List<AvailableRefModelType> createMissingRowsBasedOnMatch(List<AvailableRefModelType> modelList) {
        //prepare a temp map to help efficient
        Map<String, AvailableRefModelType> ref = new HashMap<String, AvailableRefModelType>();
        List<AvailableRefModelType> missingRows = new ArrayList<AvailableRefModelType>();
        for(AvailableRefModelType i : srcData) {
            ref.put(i.getFullModelName(), i);
        }
        for(AvailableRefModelType refModel : modelList) {
            if(!doModelsMatch(refModel, ref.get(refModel.getFullModelName()))) {
                missingRows.add(refModel);
            }
        }
        return missingRows;
    }

    /**
     * True only when both models are non-null and their algorithms and functions are both equal;
     * for example a null second model, or equal algorithms with different functions, gives false.
     */
    private boolean doModelsMatch(AvailableRefModelType refModelOne, AvailableRefModelType refModelTwo) {
        return refModelOne == null || refModelTwo == null ||
            !refModelOne.getMiningAlgorithm().equals(refModelTwo.getMiningAlgorithm()) ||
            !refModelOne.getMiningFunction().equals(refModelTwo.getMiningFunction()) ? false : true;
    }

    /**
     * Same logic as getCommonAlgorithm applied to the mining function: null on an empty table or
     * on any mismatch.
     */
    public MiningFunctionType getCommonFunction() {
        Iterator iter = srcData.iterator();
        boolean isMatched = true;
        MiningFunctionType currentFunctionType = null;
        while(iter.hasNext()) {
            RefModelType refModel = (RefModelType)iter.next();
            if(currentFunctionType == null) {
                currentFunctionType = refModel.getMiningFunction();
            }
            
            if(!refModel.getMiningFunction().equals(currentFunctionType)) {
                isMatched = false;
                break;
            }
        }
        return isMatched ? currentFunctionType : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
        public int getRowCount() {
        // Reports zero rows whenever srcData is null.
        return srcData != null ? srcData.size() : 0;
    }

    public boolean isModelBuilt(int row) {
        AvailableRefModelType refModelType = srcData.get(row);
        return refModelType.isIsModelBuilt();
    }


    /**
     * {@inheritDoc}
     */
    @Override
        public Object getValueAt(int row, int column) {
        // Indexes are checked only when assertions are enabled.
        assert row >= 0 && row < getRowCount() : "row out of bounds!";
        assert column >= 0 && column < getColumnCount() : "column out of bounds";
        AvailableRefModelType refModelType = srcData.get(row);
        String columnValue = null;
        switch (column) {
        case MODEL_NAME:
            // For a model named M in schema S the cell reads "M" when _ownerOnly is true and "S.M"
            // otherwise.
            if (_ownerOnly)
                columnValue = refModelType.getName();
            else
                columnValue = refModelType.getSchema() + "." + refModelType.getName();
            break;
        case NODE_NAME:
            columnValue = refModelType.getNodeName();break;
        case ALGORITHM:
            columnValue = MetaDataHelper.getAlgorithmName(refModelType.getMiningAlgorithm());break;
        // This column exists only with the 12.2-and-up headers, so with three columns this case is
        // out of range.
        case PARTITION_KEY:
            columnValue = refModelType.getPartitionKey();break;
        default:
            assert(false) : "Out of bounds column";
        }
        return columnValue;
    }

    
    /**
     * Finds the parent node whose metadata id equals nodeId; the loop does not stop at a match, so
     * the last matching parent supplies the name, and no match or a null id gives null.
     */
    public String getNodeName(String nodeId)
    {
        if (nodeId == null)
            return null;
        String nodeName = null;
        List nodes = _modelDetailsDataNode.findParentNodes();
        for (Iterator it =  nodes.iterator(); it.hasNext();) {
            AbstractNode node = (AbstractNode)it.next();
            if (node.getMetadataId().compareTo(nodeId) == 0)
                nodeName = node.getData().getName();
        }
        return nodeName;
    }
    
    /**
     * The selections index the given list, not this table, and each selected object is removed
     * from srcData by equality, dropping only its first occurrence.
     */
    public void removeDuplicateRows(List<AvailableRefModelType> refModels, int[] selections) {
        AvailableRefModelType tmp = null;
        for(int selection : selections) {
            tmp = refModels.get(selection);
            srcData.remove(tmp);
        }
        setRowCount(srcData.size());
        isModelsFromOtherSchemas();
        fireTableDataChanged();
    }

    /**
     * Returns true if other schema models have been added.  In addition, it sets 
     * the _ownerOnly flag to the opposite of other schema models existing in the
     * table.
     */
    public boolean isModelsFromOtherSchemas() {
        boolean otherSchemaExist = false;
        for(AvailableRefModelType refModel : srcData) {
            // Any row whose schema differs from the owner schema makes the table show
            // schema-qualified names.
            if(refModel.getSchema().compareTo(_ownerName)!=0) {
                otherSchemaExist = true;
                break;
            }
        }

        _ownerOnly = !otherSchemaExist;
        
        return otherSchemaExist;
    }

    /**
     * {@inheritDoc}
     */
    @Override
        public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Appends the objects at the selected indexes of the other model's data, so both models then
     * hold the same instances; rows already present are not checked for, so they can be added
     * twice.
     */
    public void addSelection(ModelsTableModel mtm, int[] selections) {
        List<AvailableRefModelType> src = mtm.getSrcData();
        AvailableRefModelType refModel = null;
        for(int selection : selections) {
            refModel = src.get(selection);
            srcData.add(refModel);
        }
        setRowCount(srcData.size());
        isModelsFromOtherSchemas();
        fireTableDataChanged();
    }

    public boolean isFilteredTableModel() {
        return _filteredTableModel;
    }

    public void setFilteredTableModel(boolean filteredTableModel) {
        this._filteredTableModel = filteredTableModel;
    }

    public void setOwnerOnly(boolean ownerOnly) {
        // Listeners are notified only on an actual change; a later call to
        // isModelsFromOtherSchemas can overwrite this value.
        if(ownerOnly != _ownerOnly) {
            _ownerOnly = ownerOnly;
            fireTableDataChanged();
        }
    }

    public void removeSelectedRows(int[] selectedRows) {
        // Rows are collected before anything is removed so that every selected index still points
        // at the row it named.
        List<AvailableRefModelType> selectedRefModels = new ArrayList<AvailableRefModelType>();
        AvailableRefModelType selectedRefModel = null;
        for(int i = 0; i < selectedRows.length; i++) {
            selectedRefModel = srcData.get(selectedRows[i]);
            selectedRefModels.add(selectedRefModel);
        }
        // removeAll deletes every element equal to a selected one, including equal rows outside
        // the selection.
        srcData.removeAll(selectedRefModels);
        setRowCount(srcData.size());
        isModelsFromOtherSchemas();
        fireTableDataChanged();
    }

    public boolean isModelInvalid(int index) {
        AvailableRefModelType refModel = srcData.get(index);
        if(refModel.getStatus().equals(RefModelStatusType.INVALID)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string for a row that is not INVALID, the error text for an invalid one, or
     * a fixed fallback text when no error is recorded.
     */
    public String getInvalidMessage(int index) {
        String tmp = "";
        AvailableRefModelType refModel = srcData.get(index);
        if(refModel.getStatus().equals(RefModelStatusType.INVALID)) {
            tmp = refModel.getError() != null ? refModel.getError().toString() : "Unknown Error Type";
        }
        return tmp;
    }
    
    /**
     * Copies each row into a new RefModelType carrying schema, name, algorithm, function, ids,
     * status, built and output flags, in row order; node name and partition key are not copied.
     */
    public ModelDetailsOutputType.Models generateModelsCollection() {
        ModelDetailsOutputType.Models md = new ModelDetailsOutputType.Models();
        List<RefModelType> mt = md.getModel();
        mt.clear();
        Iterator<AvailableRefModelType> it = srcData.iterator();
        while(it.hasNext()) {
            AvailableRefModelType availRefModel = it.next();
            RefModelType refModel = new RefModelType();
            refModel.setSchema(availRefModel.getSchema());
            refModel.setName(availRefModel.getName());
            refModel.setMiningAlgorithm(availRefModel.getMiningAlgorithm());
            refModel.setMiningFunction(availRefModel.getMiningFunction());
            refModel.setModelId(availRefModel.getModelId());
            refModel.setNodeId(availRefModel.getNodeId());
            refModel.setStatus(availRefModel.getStatus());
            refModel.setIsModelBuilt(availRefModel.isIsModelBuilt());
            refModel.setUseForOutput(availRefModel.isUseForOutput());
            mt.add(refModel);
        }

        return md;
    }
}
