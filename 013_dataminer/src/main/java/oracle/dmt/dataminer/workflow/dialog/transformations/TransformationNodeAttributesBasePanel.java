/*
 * Abstract base for transformation-node attribute panels. It keeps the owning
 * TransformSettingsEditorDialog and a TransformationNodeAttributesGrid, and leaves initialization,
 * work and result collection to subclasses. Both helpers delegate to grid, so a subclass must
 * assign grid before calling them.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;

import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.ide.Context;

public abstract class TransformationNodeAttributesBasePanel extends AbstractPanel implements DataConsumerPanel
{
    protected TransformSettingsEditorDialog parentDlg;
    /**
     * Not set here; subclasses assign it, and both helper methods dereference it.
     */
    protected TransformationNodeAttributesGrid grid;
    
    public TransformationNodeAttributesBasePanel(TransformSettingsEditorDialog dialog, Context context,
                                             AbstractNode node)
    {
        super(context, node);
        parentDlg = dialog;
    }

    @Override
    public abstract void initRes();

    @Override
    public abstract void initUI();
    
    /**
     * Each subclass supplies the properties it collected, for the dialog to apply.
     */
    public abstract List<Property> getResults();

    @Override
    public abstract boolean doWork();

    protected TransformationNodeType getCachedTransformationNodeType()
    {
      return grid.getCachedTransformationNodeType();
    }

    /**
     * Validity is decided entirely by the grid, using the given binning values.
     */
    protected boolean isQuantileBinningValid(List<String> binningValue)
    {
        return grid.isQuantileBinningValid(binningValue);
    }
}
