package oracle.dmt.dataminer.mviewer.compare;

import java.awt.BorderLayout;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.CompareFilterSetting;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

/**
 * This is an extension to the DataMinerViewGUI for the Compare coefficient panel.
 *
 * <em>Note:</em> The class is public and the constructor as well.
 */
public class CoefCompareMainPanel extends DataMinerViewGUI {
    /** _state is the state information on the Compare coefficient panel.  */
    private CompareState _state;

    /** This is the comparison panel. */
    private CompareViewer _comparePanel;

    /** This is the filter panel. */
    private CompareFilterPanel _filterPanel;

    /**
     * Creates a new CoefCompareMainPanel object.
     *
     * @param editor  is the editor instance associated with this Compare coefficient panel.
     * @param context is the context associated with the model.
     */
    public CoefCompareMainPanel(Editor editor, Context context) {
        // Everything after this check assumes the model existed when the panel was built. In the
        // other branch only a message panel is added, and _state, _filterPanel and _comparePanel
        // stay null.
        super(editor, context);

        // Don't continue with a model that doesn't exist
        if (!((ModelNode) context.getNode()).exists()) {
            add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
        } else {
            // The state must exist before initUI, because both child panels are built from it.
            // initComponents must run before initUI so the BorderLayout is in place before
            // components are added with NORTH and CENTER constraints.
            _state = new CompareState(context);
            initComponents();
            initUI();
        }
    }

    // ---------------------------------
    // Setup UI
    // ---------------------------------
    private void initUI() {
        // The filter panel's constructor already reads the state's context and loads the partition
        // toolbar through this panel's editor. The state and the editor must therefore be ready at
        // this point.
        _filterPanel =
                new CompareFilterPanel(this,
                                       _state);

        _comparePanel =
                new CompareViewer(this,
                                  _state);

        // Add two panes - filter panel and compare panel.
        this.add(_filterPanel, BorderLayout.NORTH); // The filter panel is on top.
        this.add(_comparePanel,
                 BorderLayout.CENTER); // The main Compare panel.
    }

    /**
     * Method to get the {@link PartitionVO} associated with the model.
     *
     * @return {@link PartitionVO} is the value object representing the partition.
     */
    PartitionVO getSelectedPartition() {
        // The partition comes from the filter panel's toolbar, so it reflects whatever the user
        // last picked there.
        return _filterPanel.getPartitionVO();
    }

    /**
     * The loaded and loading flags are kept by the inherited view; these methods only forward to
     * it.
     */
    void updateLoaded(boolean loaded) {
        setLoaded(loaded);
    }

    /**
     * This method sets the state of loading the associated model.
     * @param loading
     *        is the boolean that indicates if the model is being loaded.
     */
    void updateLoading(boolean loading) {
        setLoading(loading);
    }

    /**
     * This method sets the filter state. It passes the current state on to the
     * compare panel.
     * @param state
     *        is the new state of the filter.
     */
    void setFilterState(CompareFilterSetting state) {
        // Give the compare panel the filter settings.
        _comparePanel.setFilterState(state);
    }


    /**
     * This method sets the initial state of the UI.
     *
     * @param state
     *        is the filter state of the UI.
     */
    void setFilterPanelInitialState(CompareFilterSetting state) {
        _filterPanel.setupUI(state); // Set the state of the filter panel.
    }

    /**
     * This method update the target combo boxes
     */
    void updateTargetCombos() {
        _filterPanel.updateTargetCombos();
    }

    /**
     * This method will cause the view to be reloaded.
     */
    void prepareReload() {
        if (_comparePanel != null) {
            _comparePanel.reload();
        }
    }

    /**
     * Load the partition toolbar information.
     */
    void loadPartitionInformation() {
        _filterPanel.loadPartitionToolbar();
    }

    /**
     * This method will trigger the loading of this model view.
     */
    @Override
    public void load() {
        if (_comparePanel == null) {
            return;
        }
        // Block the view with the overlay panel while loading.
        _comparePanel.setBlockingComponent(overLayPanel);

        // Begin the query.
        _comparePanel.load();
    }

    @Override
    public HelpInfo getHelpInfo() {
        // The help info is provided by the _state object.
        return _state.getHelpInfo();
    }

    /** This is called from within the constructor to initialize this form. */
    private void initComponents() {
        // BorderLayout is required because initUI places the filter panel at NORTH and the compare
        // panel at CENTER.
        this.setLayout(new BorderLayout());
    }
}
