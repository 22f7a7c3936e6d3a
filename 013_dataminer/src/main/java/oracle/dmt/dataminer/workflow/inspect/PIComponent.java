/*
 * Supplies the common base for property-inspector components: a subclass builds its JPanel into
 * _gui when initialized, getGUIPanel hands that panel to the IDE, and findText runs the
 * inspector's text search over it through a ContainerSearch bound to the panel. The
 * _clearSearchState flag carries search state from one findText call to the next. It starts true
 * and becomes true again after an empty query or a miss. While it is true, the next search first
 * runs an empty-string query to reset the container search before it looks for the real text.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.view.GUIPanel;
import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.inspector.find.ContainerSearch;
import oracle.ide.inspector.find.SearchableContainer;
import oracle.ide.inspector.layout.CustomGUIComponent;

public abstract class PIComponent extends CustomGUIComponent implements SearchableContainer {

    private static final Logger theLogger = Logger.getLogger(PIComponent.class.getName());

    /**
     * Filled by subclasses in onInitialize; while it is still null, findText returns false and
     * getGUIPanel passes it on as it is.
     */
    protected JPanel _gui;

    public PIComponent() {
        super();
    }

    @Override
    public GUIPanel getGUIPanel() {
        return new GUIPanel(_gui);
    }

    @Override
    public void onApply(PropertyModel model) {
        theLogger.log(Level.FINEST, "onApply");
    }

    //search
    private boolean _clearSearchState = true;

    /**
     * A null or empty query only sets the reset flag and is then searched as given; the direction
     * picks the helper, and both helpers update the flag from the result.
     */
    @Override
    public boolean findText(final String string, final boolean forwards, final boolean wrap) {
        if (_gui == null) {
            return false;
        }

        if (string == null || string.length() == 0) {
            _clearSearchState = true;
        }

        if (forwards) {
            return findTextSearchingForward(string, forwards, wrap);
        } else {
            return findTextSearchingBackwards(string, forwards, wrap);
        }
    }

    private boolean findTextSearchingForward(String string, boolean forwards, boolean wrap) {
        ContainerSearch cs = getContainerSearch(_gui);

        // Resetting first makes a search that follows a miss or a new query start afresh instead
        // of continuing from the last hit.
        if (_clearSearchState) {
            cs.findText("", forwards, wrap);
        }

        if (cs.findText(string, forwards, wrap)) {
            _clearSearchState = false;
            return true;
        } else {
            _clearSearchState = true;
            return false;
        }
    }

    private boolean findTextSearchingBackwards(String string, boolean forwards, boolean wrap) {
        ContainerSearch cs = getContainerSearch(_gui);

        if (_clearSearchState) {
            cs.findText("", forwards, wrap);
        }

        if (cs.findText(string, forwards, wrap)) {
            _clearSearchState = false;
            return true;
        } else {
            _clearSearchState = true;
            return false;
        }
    }

    /**
     * Reuses the search already attached to the panel, so successive calls keep one position; a
     * search is created and attached only on first use.
     */
    private ContainerSearch getContainerSearch(JPanel gui) {
        ContainerSearch cs = ContainerSearch.fromContainer(gui);

        if (cs == null) {
            cs = new ContainerSearch(gui);
            cs.attachTo(gui);
        }

        return cs;
    }

}
