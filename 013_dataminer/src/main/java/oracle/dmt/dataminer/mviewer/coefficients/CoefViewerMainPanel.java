package oracle.dmt.dataminer.mviewer.coefficients;

import java.awt.BorderLayout;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

/**
 * The coefficient viewer: the filter panel of the model's type on top and the coefficient table
 * below. Regression models get the regression viewer; every other type the general one.
 */
public class CoefViewerMainPanel extends DataMinerViewGUI {

    private CoefViewerState state;
    private GeneralCoefficientFilterPanel filterPanel;
    private GeneralCoeffViewer viewer;

    public CoefViewerMainPanel(Editor editor, Context context) {
        super(editor, context);
        setLayout(new BorderLayout());
        // For a missing model only a message panel is added, and the state, filter panel and
        // viewer stay null.
        if (!((ModelNode)context.getNode()).exists()) {
            add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")), BorderLayout.CENTER);
            return;
        }
        state = new CoefViewerState(context);
        // The filter panel is built before the viewer, because the viewer loads the partition
        // toolbar of the filter panel.
        filterPanel = createFilterPanel();
        viewer = state.isRegression() ? new RegrCoefViewer(this, state) : new CoefViewer(this, state);
        add(filterPanel, BorderLayout.NORTH);
        add(viewer.getUIComponent(), BorderLayout.CENTER);
    }

    private GeneralCoefficientFilterPanel createFilterPanel() {
        if (state.isRegression()) {
            return new RegrCoefficientFilterPanel(this, state);
        } else if (state.isPCA()) {
            return new PCACoefficientFilterPanel(this, state);
        } else if (state.isSVD()) {
            return new SVDCoefficientFilterPanel(this, state);
        } else if (state.isESA()) {
            return new ESACoefficientFilterPanel(this, state);
        }
        return new CoefficientFilterPanel(this, state);
    }

    GeneralCoefficientFilterPanel getViewerFilterPanel() {
        return filterPanel;
    }

    /**
     * Hands a new filter setting, applied in the filter panel, to the viewer.
     */
    void setFilterState(CoefficientFilterSetting setting) {
        viewer.setFilterState(setting);
    }

    /**
     * Sets up the filter panel from the setting of the first load, and shows the target values it
     * found.
     */
    void setFilterPanelInitialState(CoefficientFilterSetting setting) {
        filterPanel.setupUI(setting);
        filterPanel.updateTarget();
    }

    void updateLoaded(boolean loaded) {
        setLoaded(loaded);
    }

    void updateLoading(boolean loading) {
        setLoading(loading);
    }

    void prepareReload() {
        if (viewer != null) {
            viewer.prepareReload();
        }
    }

    /**
     * Marks the editor for refresh when this viewer shows the given model.
     */
    void reload(String modelSchema, String modelName) {
        if (state != null && modelSchema.equals(state.getUserName()) && modelName.equals(state.getModelName())) {
            ((DataMinerEditor)getEditor()).setNeedsRefresh(true);
        }
    }

    @Override
    public void load() {
        if (viewer == null) {
            return;
        }
        filterPanel.setBlockingComponent(overLayPanel);
        viewer.setBlockingComponent(overLayPanel);
        viewer.load();
    }

    @Override
    public HelpInfo getHelpInfo() {
        return state != null ? state.getHelpInfo() : null;
    }
}
