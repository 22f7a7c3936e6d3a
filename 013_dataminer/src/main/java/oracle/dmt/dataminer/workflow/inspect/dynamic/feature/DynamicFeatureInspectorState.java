/*
 * Holds the state the dynamic feature node inspector works with: the node, its feature id entry
 * and an output column name generator. The constructor makes sure the node data carries a feature
 * id, creating one with a default count of 10 when it is absent. The count is stored as text in
 * the column name and read back as an integer to build target values numbered from 1. Name calls
 * go straight to the generator, and column creation goes through ColumnGeneratorHelper with that
 * same generator.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.feature;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;

public class DynamicFeatureInspectorState implements DynamicState 
{
    /**
     * Same object as the feature id held in the node data, so a change to its column name changes
     * the count getFeatures returns.
     */
    private FeatureIdType featureId;
    private DynamicFeatureNode _node;
    DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;

    public DynamicFeatureInspectorState(DynamicFeatureNode node, DynamicApplyOutputColumnNameGenerator generator) 
    {
        _node = node;
        _outputColumnNameGenerator = generator;
        DynamicFeatureNodeType data = (DynamicFeatureNodeType)(Object)_node.getData();
        if (null == data.getFeatureId()) {
            featureId = new FeatureIdType();
            FeatureIdType.Column column = new FeatureIdType.Column();
            // The feature count is kept as text in the column name; 10 is the default used when
            // the node has no feature id.
            column.setName(String.valueOf(10));
            featureId.setColumn(column);
            data.setFeatureId(featureId);
        } else {
            featureId = data.getFeatureId();
        }
    }

    public Map<String, Vector<Object>> getAllTargetValues() 
    {
       // no supervised usecase with target for feature extraction
       return new HashMap();
    }

    public int getFeatures()
    {
        // Integer.parseInt throws NumberFormatException if the column name is not an integer.
        return Integer.parseInt(featureId.getColumn().getName());
    }
    
    public Vector<Object> getNodeSpecificTargetValues(String attributeName) {
        // The attribute name is not used. Example: a count of 3 gives [1, 2, 3], and a count of 0
        // or less gives an empty vector.
        Vector<Object> targetValues = new Vector();
        int features = getFeatures();
        for (int i = 0; i < features; i++) {
            targetValues.add(i+1);
        }
        return targetValues;
    }

    public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String baseName, String copyNumberString) {
        return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(baseName, _outputColumnNameGenerator, copyNumberString);
    }
    
    public boolean doesNameExist(String name) {
        return _outputColumnNameGenerator.doesNameExist(name);
    }
    
    public void removeUniqueName(String name) {
        _outputColumnNameGenerator.removeUniqueName(name);
    }
    
    public void addUniqueName(String name) {
        _outputColumnNameGenerator.addUniqueName(name);
    }
    
    public String createUniqueName(String name, String copyNumber, boolean alwaysAddNumber) {
        return _outputColumnNameGenerator.generateColumnName(name, copyNumber, alwaysAddNumber);
    }

    public AbstractTransformNode getNode() {
        return _node;
    }    
}
