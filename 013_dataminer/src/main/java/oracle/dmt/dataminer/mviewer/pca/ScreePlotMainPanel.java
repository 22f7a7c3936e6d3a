/*
 * Shows a PCA scree plot for one mining model. The graph area draws each feature's variance and
 * cumulative variance, a table below lists the same values, and labels above give the feature
 * count and the suggested cutoff. The constructor builds the layout, sets the resource texts and
 * wires the listeners, then shows a loading message where the graph will go. load() starts a
 * LoadUI worker that fills the shared ScreePlotViewerState off the event thread and, on success,
 * fills the graph, labels and table. A rename, from the button or a double-click on a row, goes to
 * the server through the state first, then updates the table row, the state's graph model, the
 * drawn graph and any sibling editors.
 */
package oracle.dmt.dataminer.mviewer.pca;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.core.model.fe.pca.PCACoefficient;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientEditor;
import oracle.dmt.dataminer.mviewer.svd.SVDLrb;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ComponentWithTitlebar;

public class ScreePlotMainPanel extends DataMinerViewGUI {

    private JPanel _jDetailPanel;
    private DataMinerTablePanel detailTablePanel;
    private ComponentWithTitlebar<JComponent> jComponentWithTitlebar;
    private JPanel jGraphPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JSplitPane jSplitPane1;
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
    private JButton renameBtn;
    /**
     * Assigned only in LoadUI.onSuccess and reused by updateGraph, so redrawing the graph depends
     * on a completed load.
     */
    private GraphPanel graphPanel;
    /**
     * Shared with the LoadUI worker and RenameFeaturePanel; it holds the loaded feature lists and
     * the table and graph models this panel displays.
     */
    private ScreePlotViewerState state;

    public ScreePlotMainPanel(Editor ed, Context cc) {
        super(ed, cc);
        state = new ScreePlotViewerState(cc);
        // Order matters: initRes and initUI set text and listeners on the components that
        // initComponents creates; no data is fetched here, since load() does that.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Initializes the scree plot components
     */
    private void initComponents() {

        _jDetailPanel = new JPanel();
        jComponentWithTitlebar = new ComponentWithTitlebar();
        renameBtn = new JButton();
        jSplitPane1 = new JSplitPane();
        detailTablePanel = new DataMinerTablePanel();
        jGraphPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

        GroupLayout _jDetailPanelLayout =
            new GroupLayout(_jDetailPanel);
        _jDetailPanel.setLayout(_jDetailPanelLayout);
        _jDetailPanelLayout.setHorizontalGroup(_jDetailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGap(0, 664, Short.MAX_VALUE).addGroup(_jDetailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(jComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
                             664, Short.MAX_VALUE)));
        _jDetailPanelLayout.setVerticalGroup(_jDetailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGap(0, 76, Short.MAX_VALUE).addGroup(_jDetailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(jComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
                             76, Short.MAX_VALUE)));
        // This text is replaced with the resource string by addCustomButons, which initUI calls.
        renameBtn.setText("jButton1");
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Gives the graph at the top 40% of any extra height when the split pane is resized; the
        // table fills the bottom part.
        jSplitPane1.setResizeWeight(0.4);
        jSplitPane1.setRightComponent(detailTablePanel);

        GroupLayout jGraphPanelLayout =
            new GroupLayout(jGraphPanel);
        jGraphPanel.setLayout(jGraphPanelLayout);
        jGraphPanelLayout.setHorizontalGroup(jGraphPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGap(0, 664, Short.MAX_VALUE));
        jGraphPanelLayout.setVerticalGroup(jGraphPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGap(0, 142, Short.MAX_VALUE));
        jSplitPane1.setTopComponent(jGraphPanel);

        // All four texts are overwritten: initRes sets the captions from resources, and
        // LoadUI.onSuccess sets the value labels jLabel2 and jLabel4 from the loaded state.
        jLabel1.setText("Number of Features:");
        jLabel2.setText("50");
        jLabel3.setText("Suggested Cutoff Value:");
        jLabel4.setText("10");

        GroupLayout layout =
            new GroupLayout(this);
        this.setLayout(layout);
        
        layout.setHorizontalGroup(
        		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSplitPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE))
                            .addGap(26, 26, 26)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Gives both captions, and both value labels, the same width so the two values line up in
        // one column.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel3});
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel2, jLabel4});
        
        layout.setVerticalGroup(
        		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel4)
                        .addComponent(jLabel3))
                    .addGap(7, 7, 7)
                    .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
        );
    }

    public HelpInfo getHelpInfo() {
        return state.getHelpInfo();
    }
    
    /**
     * Initializes the resource values.
     */
    public void initRes() {
        ResourceUtils.resLabel(jLabel1, jLabel2,ScreePlotLrb.get("NUMBER_OF_FEATURES_LABEL"));
        // The accessible name reuses the visible caption, while the description comes from a
        // separate _ADA resource key.
        jLabel1.getAccessibleContext().setAccessibleName(ScreePlotLrb.get("NUMBER_OF_FEATURES_LABEL"));
        jLabel1.getAccessibleContext().setAccessibleDescription(ScreePlotLrb.get("NUMBER_OF_FEATURES_LABEL_ADA"));
        ResourceUtils.resLabel(jLabel3, jLabel4,ScreePlotLrb.get("SUGGESTED_CUTOFF_VALUE_LABEL"));
        jLabel3.getAccessibleContext().setAccessibleName(ScreePlotLrb.get("SUGGESTED_CUTOFF_VALUE_LABEL"));
        jLabel3.getAccessibleContext().setAccessibleDescription(ScreePlotLrb.get("SUGGESTED_CUTOFF_VALUE_LABEL_ADA"));
    }

    /**
     * Initializes the UI of the Panel
     */
    public void initUI() {

        // listen to row selections
        ListSelectionModel rowSM = detailTablePanel.getTable().getSelectionModel();
        // Single selection matches rename, which acts on the first selected row only.
        detailTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Ties the rename button to the selection, so it is enabled only while some row is
        // selected.
        rowSM.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    renameBtn.setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
                }
            });
        addCustomButons();
        detailTablePanel.setTitle("");
        // Shown in the empty table until onSuccess calls setup with the loaded model, or until
        // onFailure replaces it with a failure text.
        detailTablePanel.getTable().setNoEntryInstructionText(CommonLrb.get("LOADING"));
        detailTablePanel.addControlBarComponents(renameBtn);
        detailTablePanel.getTable().addMouseListener(new MouseAdapter() {                                   
                    public void mouseClicked(MouseEvent e) {
                        // A double-click calls rename, which returns at once if no row is
                        // selected.
                        if (e.getClickCount() == 2) {
                            rename();
                        }
                    }                                                    
                });
         // The partition toolbar stays hidden, yet LoadUI still loads it and uses its selected
         // partition ID.
         modelViewerPartitionToolbar1.setVisible(false); 
         // The graph area shows this message until onSuccess puts the real graph in its place.
         this.createMessagePanel(ScreePlotLrb.get("SCREE_PLOT_LOADING_MESG"));
    }
    
    /**
     * Loads the UI for the model of the editor with progress.
     */
    @Override
    public void load() {
        // Each call starts a new worker; the loading state and all UI updates happen in LoadUI's
        // callbacks.
        new LoadUI().execute();
    }

    /**
     * Adds the buttons for scree plot UI.
     */
    protected void addCustomButons() {
        renameBtn.setText(ScreePlotLrb.get("RENAME_FEATURE_BUTTON"));
        renameBtn.setToolTipText(ScreePlotLrb.get("RENAME_FEATURE_BUTTON_TOOL_TIP"));
        renameBtn.setEnabled(true);
        // Adds the listener only when the button has none, so calling this again does not make one
        // click run rename twice.
        if (renameBtn.getActionListeners() == null || renameBtn.getActionListeners().length == 0) {
            renameBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    rename();
                }
            });
        }
        // Ends disabled until the selection listener from initUI sees a row selected; the earlier
        // setEnabled(true) has no lasting effect.
        renameBtn.setEnabled(false);
    }

    /**
     * Processes the rename feature action from the UI.
     */
    private void rename() {

        // Uses model coordinates so the index addresses the state's data vector directly.
        int[] rowsToRename = detailTablePanel.getTable().getSelectedRowsInModel();
        if (rowsToRename == null || rowsToRename.length == 0) {
            return;
        }
        // The table shows the state's table model (set in onSuccess), and the feature name is read
        // from the coefficient's attribute name.
        PCACoefficient co = (PCACoefficient)state.getTableModel().getDataVector().get(rowsToRename[0]);
        String oldFeatureName = co.getAttributeName();
        RenameFeaturePanel ren = new RenameFeaturePanel(getContext(),state,oldFeatureName);

        // Nothing changes unless showAsDialog returns true.
        if (ren.showAsDialog(this)) {
            Cursor oldCursor = getCursor();

            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String newNodeName = ren.getCurrentName();

                // The server-side rename comes first: if it throws, the remaining steps are
                // skipped, so the table, the lists and the graph keep the old name.
                state.renameFeature(newNodeName, oldFeatureName);
                // update UI
                PCAValuesTableModel model = (PCAValuesTableModel)detailTablePanel.getTable().getModel();
                // Changes the name in the selected table row in place, without reloading the data.
                model.updateFeatureID(newNodeName, oldFeatureName,rowsToRename[0]);
                // Updates the state's feature list and graph labels, which updateGraph then
                // redraws.
                state.updateFeature(oldFeatureName,newNodeName);
                updateGraph();
                // refresh all the open editors of the siblings
                ScreePlotEditor editor = (ScreePlotEditor)getEditor();
                RefreshController.getInstance().forceRefreshInSiblingEditors(editor.getParentNodeId(), editor);
            } catch (Exception e) {
                // Handle No privilege exception in specific way.
                if(ScreePlotLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG").equals(e.getMessage())) {
                    // The no-privilege case is recognised by matching the exception message
                    // against the localised resource text. It gets a plain error dialog, while any
                    // other failure gets the full exception dialog.
                    MessageDialog.error(Ide.getMainWindow(),ScreePlotLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG"),
                                        ScreePlotLrb.get("FEATURE_RENAME_FAILURE_TITLE"), null);
                }
                else {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                        ScreePlotLrb.get("FEATURE_RENAME_FAILURE_TITLE"),
                                                        ScreePlotLrb.get("FEATURE_RENAME_FAILURE_MESG"), null);
                }
            } finally {
                // Restores the cursor from before the rename, falling back to the default cursor
                // when none was set.
                setCursor(oldCursor != null ? oldCursor : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Refresh the coefficients editor when a feature name is renamed
     */
    protected void refreshActiveSVDCoefficientsEditor() {
        // enumerate open coefficients editors and refresh them
        EditorManager editorMgr = EditorManager.getEditorManager();
        // Looks up the open editors for this panel's context and reloads only the
        // CoefficientEditor instances, using the state's user and model names.
        Object[] editors = editorMgr.findEditors(getContext()).toArray();

        for (Object e : editors) {

            if (e instanceof CoefficientEditor) {

                CoefficientEditor coeffEd = (CoefficientEditor)e;
                // reload the coefficient editor contents for that mining model
                coeffEd.reload(state.getUserName(), state.getModelName());
            }
        }
    }
    
    /**
     * Replaces whatever the graph area holds with the message, drawn at twice the label's current
     * font size.
     */
    public void createMessagePanel(String msg) {
		
    	jGraphPanel.removeAll();
    	JPanel emptyMessageJPanel = new JPanel();
    	
    	jGraphPanel.setLayout(new BorderLayout());
    	emptyMessageJPanel.setLayout(new BoxLayout(emptyMessageJPanel, BoxLayout.LINE_AXIS));
    	JLabel emptyMessageLabel = new JLabel(msg);

        Font labelFont = emptyMessageLabel.getFont();
        Font newLabelFont = labelFont.deriveFont(labelFont.getSize() * 2.0f);

        emptyMessageLabel.setFont(newLabelFont);          
    	
    	// The strut is half the message's pixel width in the enlarged font, because the division
    	// applies to the whole conditional. For a 300-pixel message the strut is 150. When the
    	// panel has no Graphics yet, as before it is shown, the strut is 200.
    	emptyMessageJPanel.add(Box.createHorizontalStrut((jGraphPanel.getGraphics()== null ? 400 : 
                                                         	jGraphPanel.getGraphics().getFontMetrics(newLabelFont).
                                                                     stringWidth(msg)) / 2));

    	emptyMessageJPanel.add(emptyMessageLabel);
    	jGraphPanel.add(emptyMessageJPanel, BorderLayout.CENTER);
    	jGraphPanel.updateUI();
    	    	
    }
    
    /**
     * Updates the graph with the new values passed to the panel.
     */
    private void updateGraph() {
        // Reuses the GraphPanel from onSuccess and feeds it the state's graph model, which
        // updateFeature has just rebuilt. Marker and line display are set again to match
        // onSuccess.
        graphPanel.initGraph(state.getGraphDataModel());
        graphPanel.getGraph().setMarkerDisplayed(false);
        graphPanel.getGraph().setLineDataLineDisplayed(true);
        graphPanel.refreshGraph();
        // Removing and re-adding the graph panel also restores the graph if the area was showing a
        // message panel.
        jGraphPanel.removeAll();
        jGraphPanel.setLayout(new BorderLayout());    
        jGraphPanel.add(graphPanel, BorderLayout.CENTER);
        jGraphPanel.updateUI();
    }

    /**
     * Worker class used to load the Scree plot model details in a
     *         background thread.
     */
    private class LoadUI extends ODMrSwingWorker {

        public LoadUI() {
            // Hands this panel, the inherited overLayPanel and the table to the worker base class.
            super(ScreePlotMainPanel.this, overLayPanel, detailTablePanel.getTable());
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Runs off the event thread. The toolbar is loaded first because its selected
            // partition ID decides which partition the state loads.
            modelViewerPartitionToolbar1.load(getEditor());
            state.load(modelViewerPartitionToolbar1.getSelectedPartitionID());
            return state;
        }


        @Override
        protected void onSuccess(Object obj) throws Exception {
             // Creates the only GraphPanel this panel uses, then fills the labels and table from
             // the state that doInBackground loaded.
             graphPanel = new GraphPanel(state.getGraphDataModel());
             graphPanel.initGraph();
             graphPanel.getGraph().setMarkerDisplayed(false);
             graphPanel.getGraph().setLineDataLineDisplayed(true);
             graphPanel.updateGraphStyle();
             jGraphPanel.removeAll();
             jGraphPanel.setLayout(new BorderLayout());      
             jGraphPanel.add(graphPanel, BorderLayout.CENTER);
             jGraphPanel.updateUI();
             jLabel2.setText(String.valueOf(state.getNumberOfFeatures()));
             jLabel4.setText(state.getSuggetsedCutofValue());
             detailTablePanel.setup(state.getTableModel(), null, 0);
        }


        @Override
        protected void onFailure(Throwable thrwbl) {
            // The failure text is taken from the SVD resource bundle.
            detailTablePanel.getTable().setNoEntryInstructionText(SVDLrb.get("SINGULAR_VALUES_FAILURE"));
            // Empties the table model so no partly loaded rows remain.
            state.clearRows();
        }

        @Override
        protected void onFinally() {
            // The loading flag is cleared after both success and failure.
            setLoading(false);
            super.onFinally();
        }
    }


}
