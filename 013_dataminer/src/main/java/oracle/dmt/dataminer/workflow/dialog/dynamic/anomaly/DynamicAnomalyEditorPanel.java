/*
 * Swing editor for a dynamic anomaly node that works on a deep copy of the node's metadata and
 * commits it back only when doWork succeeds. The constructor copies the node data, builds an
 * AnomalyEditorState from that copy, lays out the form, adds the partition tab, and then calls
 * initRes and initUI in that order. initUI fills the case ID combo from the copied mining
 * attributes and wires the output table's toolbar, selection and double-click handling. The add,
 * edit and remove actions change the outputs held by the shared state, and each change is followed
 * by setupAnomalyPredictionOutputTable so the table shows the updated model. doWork wraps the
 * property changes in one command transaction so they can be undone together.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

@SuppressWarnings("serial")
public class DynamicAnomalyEditorPanel extends DynamicEditorPanel<DynamicAnomalyNode> implements DataConsumerPanel {

	/**
	 * Editor state built over the copied node data; it is returned from getState and owns the
	 * table model of apply output columns that the add, edit and remove actions change.
	 */
	private AnomalyEditorState state;
    /**
     * Deep copy of the node's data; every edit in this panel goes to the copy, so the live node is
     * untouched until doWork pushes the settings back.
     */
    private DynamicAnomalyNodeType cachedNodeData;
    /**
     * Heuristic rules per model, kept only so initUI can hand them to createTabs.
     */
    private Map<String, ModelHeuristicRules> modelRules;
    
    /** Creates new form DynamicAnomalyEditorPanel */
    public DynamicAnomalyEditorPanel(Context context, DynamicAnomalyNode data, Map<String, ModelHeuristicRules> modelRules) {
        super(context, data);
        // The copy must exist before the state is created, because the state is built on top of
        // it.
        cachedNodeData = (DynamicAnomalyNodeType) MetaDataHelper.copyMetadataObject(data.getData());
        state = new AnomalyEditorState(context, data, cachedNodeData);
        this.modelRules = modelRules;
        
        // initComponents has to run before createPartitionTab and initUI, since both use
        // jMainTabPamel and the other widgets it creates.
        initComponents();
        createPartitionTab(jMainTabPamel, state);
        initRes();
        initUI();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jMainTabPamel = new javax.swing.JTabbedPane();
        jPredictionTab = new javax.swing.JPanel();
        jLabelCaseId = new javax.swing.JLabel();
        jComboBoxCaseId = new DataMinerCombBox();
        jComponentAnomalies = new ComponentWithTitlebar();
        jCaseIdLabel = new javax.swing.JLabel();

        jLabelCaseId.setText("Case ID:");

        // Placeholder items; initUI replaces this model with the real attribute list.
        jComboBoxCaseId.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jCaseIdLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jCaseIdLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        javax.swing.GroupLayout jPredictionTabLayout = new javax.swing.GroupLayout(jPredictionTab);
        jPredictionTab.setLayout(jPredictionTabLayout);
        jPredictionTabLayout.setHorizontalGroup(
            jPredictionTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPredictionTabLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelCaseId, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxCaseId, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCaseIdLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(331, Short.MAX_VALUE))
            .addGroup(jPredictionTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPredictionTabLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jComponentAnomalies, javax.swing.GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)
                    .addGap(11, 11, 11))));
        jPredictionTabLayout.setVerticalGroup(
            jPredictionTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPredictionTabLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPredictionTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCaseIdLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPredictionTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelCaseId)
                        .addComponent(jComboBoxCaseId, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(451, Short.MAX_VALUE))
            .addGroup(jPredictionTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPredictionTabLayout.createSequentialGroup()
                    .addGap(45, 45, 45)
                    .addComponent(jComponentAnomalies, javax.swing.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .addContainerGap())));

        jMainTabPamel.addTab("Anomaly", jPredictionTab);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jMainTabPamel)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jMainTabPamel)
        );
    }// </editor-fold>
    
    private javax.swing.JLabel jLabelCaseId;
    private javax.swing.JComboBox jComboBoxCaseId;
    private javax.swing.JTabbedPane jMainTabPamel;
    private javax.swing.JPanel jPredictionTab;
    private oracle.javatools.ui.ComponentWithTitlebar<JComponent> jComponentAnomalies;
    
    private DataMinerTable jPredictionOutputsTable = new DataMinerTable();
    /**
     * A single handler instance lets setupAnomalyPredictionOutputTable remove and re-add the same
     * listener on every call, so it is never registered twice.
     */
    private final PredictionOutputsSelectionHandler predictionOutputsSelectionHandler = new PredictionOutputsSelectionHandler();
    private javax.swing.JLabel jCaseIdLabel;
    private JButton addPredOutputBtn;
    private JButton removePredOutputBtn;
    private JButton editPredOutputBtn;

    @Override
    protected String getFirstTabTitle() {
        return AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_FIRST_TAB_TITLE");
    }

    @Override
    protected DynamicNodeBaseSettingsType getOriginalDynamicNodeBaseSettings() {
    	// Reads from the cached copy rather than the live node, so callers see the settings as
    	// edited in this dialog.
    	return cachedNodeData.getDynamicNodeBaseSettings();
    }

	/**
	 * Source of the attributes listed in the case ID combo and checked by the inputs validation.
	 */
	private MiningAttributes getMiningAttributes() {
		return getOriginalDynamicNodeBaseSettings().getMiningAttributes();
	}



	@Override
	protected JComboBox getCaseIDCombo() {
		return jComboBoxCaseId;
	}
        
	@Override
	protected JLabel getCaseIDLabel() {
		return jCaseIdLabel;
	}

	
	@Override
	public DynamicNodeEditorState getState() {
		return state;
	}

    @Override
	public void initUI() {    	
        // labels
        ResourceUtils.resLabel(jLabelCaseId, jComboBoxCaseId, AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_PANEL_CASE_ID"));
        
        // The outputs table sits in a scroll pane so that long output lists scroll inside the
        // titled component.
        JScrollPane scrollPaneInputs = new JScrollPane(jPredictionOutputsTable);
        jComponentAnomalies.setComponent(scrollPaneInputs);
        
        jComponentAnomalies.setLabel(new JLabel(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));
        
        ControlBar cb = new ControlBar();
        addPredOutputBtn = new JButton(OracleIcons.getIcon("add.png"));
        addPredOutputBtn.setToolTipText(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
        addPredOutputBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hanldeAddAnomalyPredictionOutput();
            }
        });
        cb.add(addPredOutputBtn);
        
        removePredOutputBtn = new JButton(AnomalyEditorState.getRemoveIcon());
        removePredOutputBtn.setToolTipText(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
        removePredOutputBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelectedAnomalyPredictionOutputs();
            }
        });
        cb.add(removePredOutputBtn);
        
        editPredOutputBtn = new JButton(AnomalyEditorState.getEditIcon());
        editPredOutputBtn.setToolTipText(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
        editPredOutputBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hanldeEditAnomalyPredictionOutput();
            }
        });
        cb.add(editPredOutputBtn);
        
        jComponentAnomalies.setControlBar(cb);
        
        jPredictionOutputsTable.setFillsViewportHeight( true );
        
        // Remove and edit start disabled; PredictionOutputsSelectionHandler turns them on once
        // rows are selected.
        addPredOutputBtn.setEnabled(true);
        removePredOutputBtn.setEnabled(false);
        editPredOutputBtn.setEnabled(false);

        // Builds the case ID choices: only attributes whose data type passes
        // isDynamicCaseIdDataTypeSupported are kept, each shown by its alias when the alias is
        // non-null and by its name otherwise. For example, a supported CUST_ID with no alias and a
        // supported AGE aliased YEARS give the sorted list [CUST_ID, YEARS].
        Vector avl = new Vector();
        if (!getMiningAttributes().getMiningAttribute().isEmpty()) {
            Iterator it = getMiningAttributes().getMiningAttribute().iterator();
            while (it.hasNext()) {
                MiningAttributeType attr = (MiningAttributeType) it.next();
                if (DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(attr.getDataType())) {
                    avl.add(attr.getAlias() != null ? attr.getAlias() : attr.getName());
                }
            }
            Collections.sort(avl);
        }
        
        // The "none" entry is inserted after sorting so it always stays first; with the example
        // above the list becomes [none, CUST_ID, YEARS].
        avl.insertElementAt(DynamicNodeEditorState._none, 0);
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(avl);
        // Preselects the state's current case attribute, or "none" when it is null. This is done
        // on the model before the action listener is added, so the initial selection does not call
        // setSelectedCaseAttribute.
        model.setSelectedItem(state.getSelectedCaseAttribute() != null?state.getSelectedCaseAttribute():DynamicNodeEditorState._none);
        jComboBoxCaseId.setModel(model);
        jComboBoxCaseId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String selected = (String) jComboBoxCaseId.getSelectedItem();
                // The combo holds only String items, so this cast matches the model built above.
                setSelectedCaseAttribute(selected);
            }
        });
        jComboBoxCaseId.setRenderer(new ToolTipComboBoxRenderer());

        setupAnomalyPredictionOutputTable();
        
        // double click on a row edits that output
        MouseAdapter mouseAdapter = new MouseAdapter() {
            // A second press on a row opens the edit dialog. It does nothing if no row is
            // selected, and hanldeEditAnomalyPredictionOutput also declines when several rows are
            // selected.
            public void mousePressed(MouseEvent e) {
                int idx = jPredictionOutputsTable.getSelectedRowInModel();
                if ((idx != -1) && (e.getClickCount() == 2)) {
                  hanldeEditAnomalyPredictionOutput();
                }
            }
        }; 
        
        jPredictionOutputsTable.addMouseListener(mouseAdapter);

        // The extra tabs are created once the prediction tab is fully wired; super.initUI then
        // runs last, after this subclass's widgets are set up.
        createTabs(state, jMainTabPamel, modelRules);
        
        super.initUI();
    }

    private void setupAnomalyPredictionOutputTable() {
    	// Called again after every add, edit or remove. It rebinds the state's current outputs
    	// model and re-applies grid and sorting by the FUNCTION column each time.
    	jPredictionOutputsTable.setModel(state.getTableModelAnomalyOutputs());
        jPredictionOutputsTable.setShowGrid(true);
        jPredictionOutputsTable.setSorted( true );
        jPredictionOutputsTable.setSortColumn(AnomalyPredictionsTableModel.FUNCTION, true);
        ListSelectionModel selectionModel = jPredictionOutputsTable.getSelectionModel();
        // Removing the handler before adding it keeps exactly one registration on the selection
        // model, even after repeated setups.
        selectionModel.removeListSelectionListener(predictionOutputsSelectionHandler);
        selectionModel.addListSelectionListener(predictionOutputsSelectionHandler);
    }
    

    /**
     * Keeps the toolbar in step with the selection: remove is enabled for one or more selected
     * rows, edit only for exactly one.
     */
    class PredictionOutputsSelectionHandler implements ListSelectionListener{

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Indices are in model order because the table is sorted, so they index the data
            // vector directly rather than the visible row order.
            int[] selectedIdx = jPredictionOutputsTable.getSelectedRowsInModel();
            removePredOutputBtn.setEnabled(selectedIdx != null && selectedIdx.length > 0);
            editPredOutputBtn.setEnabled(selectedIdx != null && selectedIdx.length == 1);
        }
        
    }

    
    
    private void removeSelectedAnomalyPredictionOutputs(){
        int[] selectedIdx = jPredictionOutputsTable.getSelectedRowsInModel();
        if(selectedIdx == null || selectedIdx.length == 0 ){
            return;
        }
    	// Selected rows are first resolved to their output objects through model indices, and only
    	// then removed as one group; removing one at a time by index would shift the indices of
    	// the rows still to be removed.
    	List dataVector = state.getTableModelAnomalyOutputs().getDataVector();
        List<DynamicApplyOutputColumnType> selectedApplyOutputColumns = new ArrayList<DynamicApplyOutputColumnType>();
        for (int i = 0; i < selectedIdx.length; i++) {
            DynamicApplyOutputColumnType appply = (DynamicApplyOutputColumnType) dataVector.get(selectedIdx[i]);
            selectedApplyOutputColumns.add(appply);
        }
        // The state removes the columns, and the following setup call refreshes the table.
        state.removePredictionOutputColumnsFromList(selectedApplyOutputColumns);
    	setupAnomalyPredictionOutputTable();
    }


    private void hanldeEditAnomalyPredictionOutput() {
        // Editing works only on a single model row; zero or several selected rows return without
        // opening a dialog.
        int[] selectedIdx = jPredictionOutputsTable.getSelectedRowsInModel();
        if(selectedIdx == null || selectedIdx.length != 1){
        	return;
        }
        DynamicApplyOutputColumnType oldApplyOutput = (DynamicApplyOutputColumnType) state.getTableModelAnomalyOutputs().getDataVector().get(selectedIdx[0]);
        String titel = DynamicNodesLrb.get("DYNAMIC_ANOMALY_APPLY_OUTPUT_EDIT_DIALOG_TITLE");
        // The dialog edits a copy, so cancelling leaves the original output unchanged; only on OK
        // does the state swap the old object for the edited one.
        DynamicApplyOutputColumnType editedapplyObject = (DynamicApplyOutputColumnType) MetaDataHelper.copyMetadataObject(oldApplyOutput);
        DynamicApplyOutputPanel replacePanel = new DynamicApplyOutputPanel(titel, getContext(), state, editedapplyObject, null);
        DialogHelper dialogHelper = new DialogHelper(replacePanel);
        boolean sucess = dialogHelper.showAsDialog(this);
        if (sucess) {
        	DynamicApplyOutputColumnType newApplyOutputColumn = replacePanel.getApplyOutputColumn();
            state.replacePredictionTarget(oldApplyOutput, newApplyOutputColumn);
            setupAnomalyPredictionOutputTable();    	
        }
    }

    private void hanldeAddAnomalyPredictionOutput() {
        String titel = DynamicNodesLrb.get("DYNAMIC_ANOMALY_APPLY_OUTPUT_ADD_DIALOG_TITLE");
        // Opens the same output panel with no existing column; if the dialog is accepted, the
        // column it builds is appended to the state.
        DynamicApplyOutputPanel addPanel = new DynamicApplyOutputPanel(titel, getContext(), state, null);
        DialogHelper dialogHelper = new DialogHelper(addPanel);
        boolean sucess = dialogHelper.showAsDialog(this);
        if (sucess) {
            DynamicApplyOutputColumnType newApply = addPanel.getApplyOutputColumn();            
            state.addApplyOutputColumn(newApply);
            setupAnomalyPredictionOutputTable();
        }
        
    }

    @Override
    public boolean doWork() {
		// Refuses to commit when the node has no input attributes, showing an error and returning
		// false before any transaction is opened.
		if (isInputAttributesListEmpty()) {
			MessageDialog.error(Ide.getMainWindow(), DynamicNodesLrb.get("EDITOR_PANEL_ERROR_NO_INPUTS"), AnomalyPredictionLrb.get("ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"), null);
			return false;
		}
		
		// Every property change below falls in one command transaction, and the finally block
		// closes it on both the success path and the failure path.
		CommandProcessor.getInstance().beginTrans(AnomalyPredictionLrb.get("ANOMALY_NODE_PROPERTIES_TRANSACTION_NAME"));
		try {
			Map<String, Object> newNodeDataMap = new HashMap<String, Object>();
			// A fresh copy of the edited settings is committed, so further changes to
			// cachedNodeData do not reach the node through a shared object.
			DynamicNodeBaseSettingsType nodeBaseSettings = (DynamicNodeBaseSettingsType) MetaDataHelper.copyMetadataObject(getOriginalDynamicNodeBaseSettings());
			newNodeDataMap.put("DynamicNodeBaseSettingsType", nodeBaseSettings);

			List<Property> changes = new ArrayList<Property>();
			// The settings travel in a map under the key "DynamicNodeBaseSettingsType" as the new
			// value of the input columns property.
			changes.add(new Property("ANOMALY_NODE_INPUT_COLUMNS", null, newNodeDataMap, null, null));

			// recalculate SQL Expressions
			changes.add(new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null));

			// trigger data change
			DynamicAnomalyNode node = getData();
			((OdmrSDMUndoFilter) node.getUndoFilter()).prepareUndoPropertyList(node, _context, changes);
			// validateSimple runs after the undoable changes are prepared, so the node is checked
			// against its new settings.
			node.validateSimple(true);
		} catch (Exception e) {
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
					e,
					AnomalyPredictionLrb.get("ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),
					AnomalyPredictionLrb.get("ANOMALY_NODE_PROPERTIES_DIALOG_FAILURE_MSG"),
					null);
			// On any exception the user sees an exception dialog and doWork returns false after
			// the transaction is closed.
			return false;
		} finally {
			CommandProcessor.getInstance().endTrans();
		}
		
		return true;
	}
}
