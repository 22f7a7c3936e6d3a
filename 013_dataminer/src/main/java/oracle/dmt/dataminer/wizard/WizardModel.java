package oracle.dmt.dataminer.wizard;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.wizard.FSMWizard;

/**
 * The state a wizard's pages share. The wizard publishes it to its pages under "wizardModel". It
 * also records which pages must rebuild their UI on their next entry (their dirty keys), because a
 * page before them changed what they show.
 */
public abstract class WizardModel {
    private FSMWizard _wizard;
    private final Map<String, Boolean> _dirtyPages = new HashMap<String, Boolean>();

    protected WizardModel() {
    }

    public void setWizard(FSMWizard wizard) {
        _wizard = wizard;
    }

    public FSMWizard getWizard() {
        return _wizard;
    }

    /**
     * The context the wizard was opened in.
     */
    public abstract Context getContext();

    /**
     * Called when the user cancels the wizard, so running work can stop.
     */
    public abstract void setWizardCancelled(boolean cancelled);

    public void setPageDirty(String pageDirtyKey, boolean dirty) {
        _dirtyPages.put(pageDirtyKey, dirty);
    }

    /**
     * False for a key never marked.
     */
    public boolean isPageDirty(String pageDirtyKey) {
        Boolean dirty = _dirtyPages.get(pageDirtyKey);
        return dirty != null && dirty;
    }
}
