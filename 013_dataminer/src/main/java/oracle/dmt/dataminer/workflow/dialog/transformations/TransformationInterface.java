package oracle.dmt.dataminer.workflow.dialog.transformations;

import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;

/**
 * Defines a transformation element interface to work with refresh dialog.
 * Note: not pretty, but allow some flexibility to cover both Add/edit dialogs and attributes dialog.
 *
 */
public interface TransformationInterface{
    
    public MapTransformedSource getTransformedAttribute();
    /**
     * Both dialog kinds answer the same question, so refresh code need not know which one hosts
     * it.
     */
    public boolean isUpdateWhenFinished();
}
