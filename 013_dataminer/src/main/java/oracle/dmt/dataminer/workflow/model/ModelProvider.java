/*
 * Contract for nodes that produce mining models. Implementors must supply output model references,
 * the supported mining function, partition attributes per model and input attributes. The defaults
 * give fresh empty lists for SVM linear, GLM row diagnostic and cost-matrix queries, and an
 * immutable empty list for getModels. They give null for the model node type and the target
 * attribute.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

public interface ModelProvider {

    public List<RefModelType> getOutputModels();

    public MiningFunctionType getMiningFunctionTypeSupported();
    public List<PartitionExpressionType> getPartitionAttributes(RefModelType refModel);
    public default List<RefModelType> getSVMLinearModels() throws Exception {
        // Each call returns a new mutable list, so callers may add to the result.
        return new ArrayList<>();
    }
    public default List<RefModelType> getGLMRowDiagnosticModels() throws Exception {
        return new ArrayList<>();
    }
    public default List<RefModelType> getModelsContainingCostMatrix() throws Exception {
        return new ArrayList<>();
    }
    
    public default List<? extends ModelType> getModels() {
        return Collections.emptyList();
    }
    
    public default ModelNodeType getModelNodeType() {
        // Callers must handle null from providers that do not override this or getTargetAttribute.
        return null;
    }

    public default AttributeType getTargetAttribute() {
        return null;
    }
    
    public List<? extends AttributeType> getModelInputAttributes();
}
