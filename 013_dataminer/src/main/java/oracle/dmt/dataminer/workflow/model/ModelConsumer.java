package oracle.dmt.dataminer.workflow.model;

import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

/**
 * Interface for model-consuming nodes.
 *
 */
public interface ModelConsumer {

    /**
     * Updates references to refactored models.
     * @param parent
     * @param refModels
     * @param deep
     */
    void refactorModelReferences(Node parent,
                                 Map<String, RefModelType> refModels,
                                 boolean deep);
}
