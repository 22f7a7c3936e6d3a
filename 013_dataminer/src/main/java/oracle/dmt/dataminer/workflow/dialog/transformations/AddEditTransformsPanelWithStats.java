/*
 * Extends the add or edit transformation panel with a histogram and statistics view of the chosen
 * column. An AddEditTransformsPanelNoStats is embedded as the top half of a vertical split pane,
 * and every abstract getter delegates to it. The bottom half has tabs filled by a
 * TransformationLoadGraphPanel worker. initUI starts the worker for the initially selected or
 * edited column. selectionChanged cancels the current worker and starts another one for the newly
 * selected source. An "update statistics when finished" checkbox appears only in editing mode when
 * isPI is false; it is seeded from the transformation preferences, and doWork writes it back to
 * them.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.TransformationPreferencesSettings;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

@SuppressWarnings("all")
public class AddEditTransformsPanelWithStats
  extends AddEditTransformsPanelAbstract {

    /**
     * Assigned in the constructor after initComponents and before initUI, which already calls
     * delegating methods such as isEditingMode.
     */
    protected AddEditTransformsPanelNoStats _topPanel;

    /**
     * These two panels host the loader's output and are handed to every new worker.
     */
    private JPanel _jGraphPanel = new JPanel();
    private JPanel _jStatsPanel = new JPanel();
    /**
     * Holds the most recent loader, so selectionChanged can cancel it before starting another one.
     */
    private TransformationLoadGraphPanel _graphLoader;
    /**
     * When true, the update checkbox stays hidden and isUpdateWhenFinished always returns false.
     */
    private boolean isPI = false;
    private static Preferences _p = Preferences.getPreferences();
    private TransformationPreferencesSettings transformSettings =
        TransformationPreferencesSettings.getInstance(_p);
    /**
     * Defaults to true and is overridden by the state's statistics selection when one exists.
     */
    private boolean showHistogram = true;
    private JCheckBox jCheckBoxUpdate;
    private JSplitPane jMainSplitPane;
    private JPanel jPanelBottom;
    private JPanel jPanelTop;
    private JTabbedPane jTabbedPaneBottom;

    public AddEditTransformsPanelWithStats(final Context context,
                                           TransformationNodeType nodeTypeProxy,
                                           TransformationStatisticsState state,
                                           Map<String, TransformationSourceAttribute> xformationSourceAttrMap,
                                           List<TransformationSourceAttribute> xformationSourceAttrList,
                                           List<TransformationSourceAttribute> selectedSourceColumns,
                                           boolean isPI,
                                           Map<String, Boolean> mapAutoGenerate) {
        super(context, state, nodeTypeProxy, xformationSourceAttrMap,
              xformationSourceAttrList, selectedSourceColumns);

        // A null statistics selection keeps the histogram tab.
        if (_state.getStatsSelection() != null)
            showHistogram = _state.getStatsSelection().isHistogram();
        initComponents();
        // The embedded panel receives this panel as its first argument, together with the same
        // state, node data and attribute collections.
        _topPanel =
                new AddEditTransformsPanelNoStats(this, context, state, nodeTypeProxy, xformationSourceAttrMap,
                                                  xformationSourceAttrList,
                                                  selectedSourceColumns, mapAutoGenerate);
        this.isPI = isPI;

        // initRes and initUI both need the components and the top panel, so they run last.
        initRes();
        initUI();
    }

    private void initComponents() {
        jMainSplitPane = new JSplitPane();
        jPanelTop = new JPanel();
        jPanelBottom = new JPanel();
        jTabbedPaneBottom = new JTabbedPane();
        jCheckBoxUpdate = new JCheckBox();

        // initRes later moves the divider to 390, and that value is the one that takes effect.
        jMainSplitPane.setDividerLocation(290);
        jMainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jPanelTop.setLayout(new java.awt.BorderLayout());
        jMainSplitPane.setTopComponent(jPanelTop);

        // initRes replaces this text with the localized label.
        jCheckBoxUpdate.setText("Update Statistics when Finished"); // NOI18N

        GroupLayout jPanelBottomLayout = new GroupLayout(jPanelBottom);
        jPanelBottom.setLayout(jPanelBottomLayout);
        // The tab pane stretches with the panel, and the checkbox sits below it after a fixed
        // 125-pixel gap.
        jPanelBottomLayout.setHorizontalGroup(jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTabbedPaneBottom,
                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                   468,
                                                                                                                                   Short.MAX_VALUE).addGroup(jPanelBottomLayout.createSequentialGroup().addGap(125,
                                                                                                                                                                                                125,
                                                                                                                                                                                                125).addComponent(jCheckBoxUpdate,
                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                  188,
                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE).addContainerGap(155,
                                                                                                                                                                                                                                                              Short.MAX_VALUE)));
        jPanelBottomLayout.setVerticalGroup(jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                           jPanelBottomLayout.createSequentialGroup().addContainerGap().addComponent(jTabbedPaneBottom,
                                                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                     178,
                                                                                                                                                                                                     Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jCheckBoxUpdate).addContainerGap()));

        // In a vertical split, the right component is the bottom one.
        jMainSplitPane.setRightComponent(jPanelBottom);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jMainSplitPane,
                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                          470,
                                                                                                          Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jMainSplitPane,
                                                                                                       GroupLayout.Alignment.TRAILING,
                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                       522,
                                                                                                       Short.MAX_VALUE));
    }


    /**
     * This getter and the ones that follow only forward to the embedded top panel.
     */
    protected TransformationType getResultTransformationType() {
        return _topPanel.getResultTransformationType();
    }


    protected String getCustomDataType() {
        return _topPanel.getCustomDataType();
    }

    public String getSelectedTransformation() {
        return _topPanel.getSelectedTransformation();
    }

    protected TransformationOutputAttribute getEditedColumn() {
        return _topPanel.getEditedColumn();
    }

    public String getNewColumnName() {
        return _topPanel.getNewColumnName();
    }

    public AttributeTypeHelper.ExTransformationSourceAttribute getSelectedSourceColumn() {
        return _topPanel.getSelectedSourceColumn();
    }

    public boolean isEditingMode() {
        return _topPanel.isEditingMode();
    }

    //DataminerGUIPanel implementation


    public void initRes() {
        // Runs after initComponents, so 390 replaces the earlier divider location of 290.
        jMainSplitPane.setDividerLocation(390);
        jCheckBoxUpdate.setText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_UPDATE_WHEN_FINISHED"));
    }

    /**
     * In PI mode the result is false whatever the checkbox shows.
     */
    boolean isUpdateWhenFinished() {
        if (isPI)
            return false;

        return jCheckBoxUpdate.isSelected();
    }

    public void initUI() {
        // Add the north panel (table and name/datatype stuff)
        jPanelTop.add(_topPanel, BorderLayout.CENTER);
        jPanelBottom.add(jTabbedPaneBottom, BorderLayout.CENTER);

        //create tabs
        // the Histogram tab is shown only when the statistics selection includes it
        if (showHistogram)
            jTabbedPaneBottom.addTab(XformDialogsLrb.get("ADD_TRANSFORMATION_TAB_HISTOGRAM"),
                                     _jGraphPanel);
        jTabbedPaneBottom.addTab(XformDialogsLrb.get("ADD_TRANSFORMATION_TAB_STATISTICS"),
                                 _jStatsPanel);

        TransformationSourceAttribute selectedSourceColAttr = null;

        // Editing mode starts from the edited output column, and add mode starts from the selected
        // source column.
        if (isEditingMode()) {
            selectedSourceColAttr = getEditedColumn();
        } else {
            selectedSourceColAttr =
                    getSelectedSourceColumn().getTransformationSourceAttribute();
        }

        // The checkbox is shown only when editing and not in PI mode, starting from the stored
        // preference.
        if (isEditingMode()) {
            if (isPI)
                jCheckBoxUpdate.setVisible(false);
            else {
                boolean isUpdate = transformSettings.isUpdateWhenFinished();
                jCheckBoxUpdate.setSelected(isUpdate);

            }
        } else {
            jCheckBoxUpdate.setVisible(false);
        }


        String selectedSrcName = null;
        String selectedNewName = null;
        // For an output column, the worker receives the original source name (the first entry of
        // its mapped source names) and the output name. For example, an edited AGE_BIN built from
        // AGE gives AGE and AGE_BIN. For a plain source column, the new name stays null.
        if (selectedSourceColAttr instanceof TransformationOutputAttribute) {
            TransformationOutputAttribute outputAttr =
                (TransformationOutputAttribute)selectedSourceColAttr;
            MapTransformedSource mapTransformedSource =
                AttributeTypeHelper.findMapTransformedSource(this._nodeData.getTransformedAttributes(),
                                                             outputAttr);
            selectedNewName = selectedSourceColAttr.getName();

            StringCollection coll =
                mapTransformedSource.getStringCollectionNames();
            List<String> list = coll.getValue();
            selectedSrcName = list.get(0);

        } else {
            selectedSrcName = selectedSourceColAttr.getName();
        }

        // Loading indicators are placed in the tabs before the worker starts; the graph panel gets
        // one only when the histogram tab exists.
        if (showHistogram)
            TransformationLoadGraphPanel.addLoadingPanel(_jGraphPanel);
        TransformationLoadGraphPanel.addLoadingPanel(_jStatsPanel);

        _graphLoader = new TransformationLoadGraphPanel(_state, this, _jGraphPanel,
                                                       _jStatsPanel,
                                                       selectedSrcName,
                                                       selectedNewName);
        _graphLoader.execute();
    }

    /**
     * The previous loader is asked to cancel, and a new one is started for the current source
     * column, always with no new name.
     */
    protected void selectionChanged() {
        if (_graphLoader != null)
            _graphLoader.cancel(true);
        TransformationLoadGraphPanel loadGraphPanelWorker =
            new TransformationLoadGraphPanel(_state, this, _jGraphPanel,
                                             _jStatsPanel,
                                             getSelectedSourceColumn().getTransformationSourceAttribute().getName(),
                                             null);
        // Custom transformations load without a source and pass the custom output name instead.
        if (_topPanel.isCustomTransformation()) {
            loadGraphPanelWorker.setNoSource(true);
            loadGraphPanelWorker.setCustomOutputName(_topPanel.getCustomOutputName());
        }
        _graphLoader = loadGraphPanelWorker;
        loadGraphPanelWorker.execute();
    }

    // Delegates to the top panel and stores the update setting when editing
    public boolean doWork() {
        // The checkbox value is saved only in the same case in which it was visible: editing mode
        // with isPI false.
        boolean changed = _topPanel.doWork();
        if (isEditingMode() && !isPI)
            transformSettings.setUpdateWhenFinished(jCheckBoxUpdate.isSelected());
        return changed;
    }
}
