package oracle.dmt.dataminer.workflow.dialog.transformations;

import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.ide.panels.TraversableContext;

/**
 * Base class of the pages of the apply transformation wizard: gives the pages the wizard model
 * the wizard put into the namespace under "wizardModel".
 */
public abstract class AbstractTransformationWizardPage extends AbstractWizardPage {

    /**
     * Returns the wizard model shared by the pages.
     * @param tctx the traversable context of the page
     * @return the wizard model
     */
    protected ApplyTransformWizardModel getModel(TraversableContext tctx) {
        return (ApplyTransformWizardModel)tctx.get("wizardModel");
    }
}
