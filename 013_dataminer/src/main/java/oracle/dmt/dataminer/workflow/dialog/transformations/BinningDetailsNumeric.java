package oracle.dmt.dataminer.workflow.dialog.transformations;

import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;

/**
 * Settings shared by numeric binning detail panels: auto versus custom mode, label kind, and
 * handling of nulls on the source and result attributes.
 */
public interface BinningDetailsNumeric extends BinningDetails
{
    public static final String _TRANSFORM_NULLS = XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS"); //$NON-NLS-1$

    public static final String _TRANSFORM_NULLS_EXPLANATION = XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_TRANFORM_NULLS_EXPLANATION"); //$NON-NLS-1$

    /**
     * Unlike the two display strings above, these placement names are fixed literals marked
     * NON-NLS and are not translated.
     */
    public static final String AutoNullBinPlacement = "Auto"; //$NON-NLS-1$

    public static final String CustomNullBinPlacement = "Custom"; //$NON-NLS-1$

    public boolean isAuto();

    /**
     * Indicates that the binnings are labels (real), otherwise they are numeric
     * flags, which are integer numbers.
     * 
     * @return <code>true</code> in case the binnings are real labels,
     *         <code>false</code> in case they are numeric
     */
    public boolean isLabels();

    public void setAuto(boolean auto);

    /**
     * Counterpart of isLabels: true means free-text labels, false means integer bin numbers.
     */
    public void setLabels(boolean labels);
    
    public void activateDlg();

    /**
     * Returns the TransformNulls object that represents the configuration for
     * transforming nulls from the source attribute.
     * 
     * @return Source transform null configuration
     */
    public TransformNulls getSrcTransformNulls();

    /**
     * Returns the TransformNulls object that represents the configuration for
     * transforming nulls into the result attribute.
     * 
     * @return Result transform null configuration
     */
    public TransformNulls getResultTransformNulls();
}
