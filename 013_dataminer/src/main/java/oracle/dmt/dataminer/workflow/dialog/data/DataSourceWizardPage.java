package oracle.dmt.dataminer.workflow.dialog.data;

import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.ide.panels.TraversableContext;

/**
 * Base class of the pages of the data source wizard: gives the pages the wizard model
 * the wizard put into the namespace under "wizardModel".
 */
public abstract class DataSourceWizardPage extends AbstractWizardPage {

    /**
     * Returns the wizard model shared by the pages.
     * @param tctx the traversable context of the page
     * @return the wizard model
     */
    protected DataSourceWizardModel getModel(TraversableContext tctx) {
        return (DataSourceWizardModel)tctx.get("wizardModel");
    }
}
