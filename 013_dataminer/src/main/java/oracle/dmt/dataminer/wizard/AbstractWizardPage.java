package oracle.dmt.dataminer.wizard;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * A page of the extension's wizards. Its UI is built (initUI) on the first entry, and built again
 * on an entry after another page marked it dirty (setDirty with the page's dirty key). Leaving
 * the page runs doValidation; a refusal keeps the wizard on the page.
 */
public abstract class AbstractWizardPage extends DefaultTraversablePanel {
    private TraversableContext _traversableContext;
    private boolean _uiInitialized;

    protected AbstractWizardPage() {
    }

    /**
     * Builds the page's UI from the wizard model; called on entry.
     */
    public abstract void initUI();

    /**
     * The key under which other pages mark this page dirty.
     */
    public abstract String getPageDirtyKey();

    /**
     * Checks the page's input and writes it to the wizard model; false keeps the wizard on the page.
     */
    protected abstract boolean doValidation(TraversableContext context);

    protected String getValidationTitle() {
        return null;
    }

    protected String getValidationMessage() {
        return null;
    }

    /**
     * The message shown when validation refuses to leave the page; null when doValidation has
     * already told the user why.
     */
    protected String getValidationFailedMessage() {
        return null;
    }

    /**
     * The context of the page's current entry.
     */
    protected TraversableContext getTraversableContext() {
        return _traversableContext;
    }

    public boolean isUiInitialized() {
        return _uiInitialized;
    }

    public void onEntry(TraversableContext context) {
        pageSelected(context);
    }

    /**
     * Entering the page: builds its UI where needed, then runs onEntryAfterInit.
     */
    protected void pageSelected(TraversableContext context) {
        _traversableContext = context;
        WizardModel model = getWizardModel(context);
        boolean dirty = model != null && model.isPageDirty(getPageDirtyKey());
        if (!_uiInitialized || dirty) {
            initUI();
            _uiInitialized = true;
            if (model != null) {
                model.setPageDirty(getPageDirtyKey(), false);
            }
        }
        onEntryAfterInit(context);
    }

    /**
     * Called on each entry after the UI is built.
     */
    protected void onEntryAfterInit(TraversableContext context) {
    }

    public void onExit(TraversableContext context) throws TraversalException {
        pageDeselected(context);
    }

    /**
     * Leaving the page: runs doValidation; a refusal keeps the wizard on the page.
     */
    protected void pageDeselected(TraversableContext context) throws TraversalException {
        _traversableContext = context;
        if (!doValidation(context)) {
            throw new TraversalException(getValidationFailedMessage());
        }
    }

    /**
     * Marks the page with the given dirty key to rebuild its UI on its next entry.
     */
    protected void setDirty(boolean dirty, String pageDirtyKey) {
        WizardModel model = getWizardModel(_traversableContext);
        if (model != null) {
            model.setPageDirty(pageDirtyKey, dirty);
        }
    }

    /**
     * Whether the page's input is complete, so the wizard may go on; by default it is.
     */
    public boolean isComplete() {
        return true;
    }

    /**
     * Enables the wizard's buttons again from isComplete, after a change of the page's state.
     */
    protected void updateWizardButtons() {
        boolean complete = isComplete();
        getTraversableContext().getWizardCallbacks().wizardEnableButtons(true, complete, complete);
    }

    private static WizardModel getWizardModel(TraversableContext context) {
        Object model = context == null ? null : context.get("wizardModel");
        return model instanceof WizardModel ? (WizardModel)model : null;
    }
}
