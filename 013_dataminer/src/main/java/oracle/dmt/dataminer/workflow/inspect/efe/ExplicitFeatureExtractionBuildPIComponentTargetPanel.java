/*
 * Swing panel for the property inspector that lets the user pick the case ID attribute of an
 * explicit feature extraction build node from a combo box, and shows a warning when no valid case
 * ID is set. The constructor resolves the target node through the helper, builds the widgets and
 * loads resources. It then calls initUI, which fills the combo from the node's mining attributes
 * and attaches a popup listener. A user choice goes into the caseEdits working record, which
 * setValue pushes through the proxy model as CASE_IDS and MODELS_RERUN properties before
 * re-selecting the diagram node. resetModelSettingsTable, called on inspector updates, reloads the
 * models and the combo.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;
import oracle.dmt.dataminer.workflow.inspect.ModelBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class ExplicitFeatureExtractionBuildPIComponentTargetPanel extends JPanel implements GeneralBuildPIComponentGUI {
	private static final Logger theLogger = Logger.getLogger(ExplicitFeatureExtractionBuildPIComponentTargetPanel.class
			.getName());
	/**
	 * Assigned by initUI and reloadUI; isWritable, loadCaseIdUI (through getContext) and setValue
	 * all read it, so it must be set before any of them runs.
	 */
	private WorkflowNodePropertyProxyModel _model;
	/**
	 * Working copy of the case attributes, created on first load and reused afterwards;
	 * loadCaseIdUI and the popup listener clear and refill its list in place.
	 */
	private CaseEditRecord caseEdits;	
	/**
	 * Snapshot of the node's model list; resetModelSettingsTable clears it and then replaces it
	 * with a fresh lookup.
	 */
	private List<ModelType> _models;
	private boolean _bLoading;
	/**
	 * Starts true once a target node is found; callers read and change it through getClearState
	 * and setClearState.
	 */
	private boolean _clearSearchState;

	private javax.swing.JComboBox      jCaseCombo;
	private javax.swing.JLabel         jLblCaseIds;
	private javax.swing.JLabel         statusCaseIcon;

	/**
	 * When no target node is found the constructor returns before initComponents, so the widgets
	 * stay null and _model is never set.
	 */
	public ExplicitFeatureExtractionBuildPIComponentTargetPanel(PropertyModel model) {
		AbstractBuildNode targetNode = getTargetNode(model);
		if (targetNode == null)
			return;

		_clearSearchState = true;
		BuildNodeType legacyData = (BuildNodeType) targetNode.getData();
		_models = MetaDataHelper.getModelsCollection(legacyData);

		// Initialize UI
		initComponents();

		initRes();
		initUI(model);
	}

	private void initComponents() {
		jLblCaseIds  = new javax.swing.JLabel();
		// The placeholder items set below are removed by loadCaseIdUI before any real data is
		// shown.
		jCaseCombo   = new oracle.dmt.dataminer.controls.DataMinerCombBox<String>();
		statusCaseIcon  = new javax.swing.JLabel();

		jLblCaseIds.setText("Case IDs:");
		jLblCaseIds.setName("jLblCaseIds"); // NOI18N

		jCaseCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3",
				"Item 4" }));
		jCaseCombo.setName("jCaseCombo"); // NOI18N

		// This placeholder text is replaced by the tip text in initIconResources.
		statusCaseIcon.setText("warningIcon"); // NOI18N
		statusCaseIcon.setName("statusCaseIcon"); // NOI18N
		
		// Single row: a fixed 55 px label, a fixed 169 px combo, then the icon, followed by a
		// trailing gap of 99 px that can grow. Vertically the three widgets are baseline-aligned
		// after a 4 px top gap.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(statusCaseIcon)
					.addContainerGap(99, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(4, 4, 4)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
						.addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(statusCaseIcon))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI#getClearState()
	 */
	@Override
	public boolean getClearState() {
		return _clearSearchState;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI#setClearState(boolean)
	 */
	@Override
	public void setClearState(boolean b) {
		_clearSearchState = b;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI#getGUIComponent()
	 */
	@Override
	public JPanel getGUIComponent() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI#isWritable()
	 */
	@Override
	public boolean isWritable() {
		// Uses _model, so it only works after initUI or reloadUI has assigned it.
		return ExplicitFeatureExtractionBuildPIComponentHelper.isWritable(_model);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI#getTargetNode(oracle.bali.inspector.
	 * PropertyModel)
	 */
	@Override
	public AbstractBuildNode getTargetNode(PropertyModel model) {
		return ExplicitFeatureExtractionBuildPIComponentHelper.getTargetNode(model);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI#getContext(oracle.bali.inspector.PropertyModel
	 * )
	 */
	@Override
	public Context getContext(PropertyModel model) {
		return ExplicitFeatureExtractionBuildPIComponentHelper.getContext(model);
	}

	/**
	 * Must run after initComponents because it configures the label, combo and icon that it
	 * creates.
	 */
	public void initRes() {
		ResourceUtils.resLabel(jLblCaseIds, jCaseCombo, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TOPIC_IDS"));
		
		initIconResources();
	}

	private void enableControls() {
		// The combo is disabled when the workflow repository is read-only.
		boolean doUpdate = isWritable();

		// Case Combo
		jCaseCombo.setEnabled(doUpdate);
	}

	public void initUI(PropertyModel model) {
		_bLoading = true;
		// _model is set before loadCaseIdUI, because that method passes _model to getContext when
		// filtering data types. There is no null check on the target node here; the constructor
		// has already returned when none exists.
		_model = (WorkflowNodePropertyProxyModel) model;

		AbstractBuildNode targetNode = getTargetNode(model);
		BuildNodeType legacyData = (BuildNodeType) targetNode.getData();

		// Sorts the node's own mining attribute list in place, which fixes the order in which the
		// combo lists them.
		Collections.sort(legacyData.getMiningAttributes().getMiningAttribute(),
				AttributeTypeComparator.getComparator());

		// init case id combo on UI
		loadCaseIdUI(legacyData);
		
        // Add a case popup listener to catch when the user triggers their own value
        jCaseCombo.addPopupMenuListener(new CustomPIPopupListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void updatePropertyModel(Object newValue) {
				// A CaseIdItem choice replaces the case list with exactly that item's
				// AttributeType object, added by reference. Any other value, such as the hint
				// string at index 0, clears the list, so setValue sends an empty case ID set.
				if (newValue instanceof CaseIdItem) {
					CaseIdItem caseId = (CaseIdItem) newValue;					
					AttributeType att = caseId.item;
					
					caseEdits.getCaseAttributes().getAttribute().clear();
					caseEdits.getCaseAttributes().getAttribute().add(att);

					// Show the warning if the selected attribute is invalid
					if (att.getStatus().equals(AttributeStatus.INVALID)) {
						statusCaseIcon.setVisible(true);
					} else {
						statusCaseIcon.setVisible(false);
					}
					
					setValue(caseEdits);
				} else {
					caseEdits.getCaseAttributes().getAttribute().clear();
					setValue(caseEdits);
				}
			}        	
        });
		
		enableControls();

		_bLoading = false;
	}

	// Reload the case id combo
	public void reloadUI(PropertyModel model) {
		// Unlike initUI, this adds no popup listener, so repeated reloads do not stack listeners.
		// A missing target node returns before any state changes.
		_model = (WorkflowNodePropertyProxyModel) model;
		AbstractBuildNode targetNode = getTargetNode(model);
		if (targetNode == null)
			return;

		_bLoading = true;
		BuildNodeType legacyData = (BuildNodeType) targetNode.getData();

		Collections.sort(legacyData.getMiningAttributes().getMiningAttribute(),
				AttributeTypeComparator.getComparator());

		// init case id combo on UI
		loadCaseIdUI(legacyData);

		enableControls();

		_bLoading = false;
	}

	private void initIconResources() {
		statusCaseIcon.setIcon(OracleIcons.getIcon("warning.png")); //$NON-NLS-1$
		// Overwrites the placeholder text from initComponents with the required-case-ID tip shown
		// next to the icon.
		statusCaseIcon.setText(BuildEditorLrb.get("BUILD_NODE_TOPICID_REQUIRED_TIP")); //$NON-NLS-1$
	}

	private void loadCaseIdUI(BuildNodeType legacyData) {
		
		List<MiningAttributeType> atts = legacyData.getMiningAttributes().getMiningAttribute();
		// caseEdits is created on first use and otherwise emptied. It is then rebuilt from
		// copyMetadataObject results for each of the node's case attributes, so user edits stay
		// apart from the node data until setValue.
		if (caseEdits == null) {
			caseEdits = new CaseEditRecord(new CaseAttributes());
		}
		else if (caseEdits.getCaseAttributes() != null) {
			List<AttributeType> caseattr = caseEdits.getCaseAttributes().getAttribute();
			if (caseattr != null)
				caseattr.clear();
		}
		// Make a copy of the current case
		List<AttributeType> modelAtts = legacyData.getCaseAttributes().getAttribute();		
		for (AttributeType modelAtt : modelAtts) {
			AttributeType att = (AttributeType) MetaDataHelper.copyMetadataObject(modelAtt);
			caseEdits.getCaseAttributes().getAttribute().add(att);
		}
		// Index 0 always holds the hint string. Only mining attributes whose data type
		// isCaseIdDataTypeSupported accepts for the current context follow it.
		jCaseCombo.removeAllItems();

		jCaseCombo.addItem(BuildEditorLrb.get("BUILD_NODE_CASEID_HINT"));  //$NON-NLS-1$

		for (MiningAttributeType att : atts) {
			if (DatabaseMetadataUtils.isCaseIdDataTypeSupported(getContext(_model), att.getDataType()))
				jCaseCombo.addItem(new CaseIdItem(att));
		}

		jCaseCombo.setRenderer(new ToolTipComboBoxRenderer());

		// Get the selected value
		AttributeType selectedAttr = null;

		// Only the node's first case attribute drives the selection; with none, the hint is
		// selected and the icon is shown further down.
		if (modelAtts.size() != 0) {
			selectedAttr = modelAtts.get(0);
		}
		else {
			jCaseCombo.setSelectedIndex(0);  // hint
		}
		// A VALID attribute is matched by name and data type, because CaseIdItem wraps a fresh
		// AttributeType. For example, case attribute ID of type NUMBER selects the item named ID
		// with type NUMBER and hides the icon. The loop does not stop at a match, so if several
		// items match, the last one stays selected.
		if (selectedAttr != null && selectedAttr.getStatus().equals(AttributeStatus.VALID)) {
			boolean found = false;
			for (int i = 0; i <  jCaseCombo.getItemCount(); i++) {
				if (jCaseCombo.getItemAt(i) instanceof CaseIdItem) {
					CaseIdItem item = (CaseIdItem)jCaseCombo.getItemAt(i);
					if (selectedAttr.getName().equals(item.item.getName()) &&
						selectedAttr.getDataType().equals(item.item.getDataType())) {
						jCaseCombo.setSelectedIndex(i);
						found = true;
					}
				}
			}
			// When no match is found, only a warning is logged and the icon's visibility is left
			// as it was.
			if (!found) {
				theLogger.log(Level.WARNING, "Could not find the case id value event though it is valid");
			}
			else {
				statusCaseIcon.setVisible(false);			
			}
		} else if (selectedAttr != null && selectedAttr.getStatus().equals(AttributeStatus.INVALID)) {
			// Create a MiningAttributeType for this invalid attribute to create
			// a CaseIdItem
			MiningAttributeType mat = MetaDataHelper.createMiningAttributeFrom(selectedAttr);
			CaseIdItem item = new CaseIdItem(mat);

			// A non-editable JComboBox ignores setSelectedItem for an item that is not in its
			// list. Briefly making it editable lets the invalid attribute be displayed without
			// adding it to the list; it is then locked again so the user cannot type.
			jCaseCombo.setEditable(true);
			jCaseCombo.setSelectedItem(item);
			jCaseCombo.setEditable(false);
			statusCaseIcon.setVisible(true);
		}
		else if (selectedAttr == null) {
			statusCaseIcon.setVisible(true);
		}
	}
	
	private void setValue(CaseEditRecord ccr) {
		AbstractBuildNode targetNode = getTargetNode(_model);
		if (targetNode == null)
			return;

		// Marks every model of the node READY, giving the MODELS_RERUN value. For example, models
		// M1 and M2 give {M1: READY, M2: READY}. A node with no models yields an empty map, and
		// nothing is written.
		Map<String, ModelStatusType> maps = new HashMap<String, ModelStatusType>();
		ExplicitFeatureExtractionBuildPIComponentHelper.getMaps(_model, maps);

		if (ccr == null || maps == null || maps.isEmpty()) {
			return;
		}
		else {
			// Update the target node and the property model
			List<Property> proxyData = new ArrayList<Property>();

			CaseAttributes ca = new CaseAttributes();
			// Copies the element references into ca's own list instead of passing caseEdits' list,
			// which the listener and loadCaseIdUI clear and refill.
			ca.getAttribute().addAll(ccr.getCaseAttributes().getAttribute());
			String name = PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID");
			// Property keys are the string form of each property's index in
			// ExplicitFeatureExtractionBuildNodePropertyModel.
			proxyData.add(new Property(String.valueOf(
					ExplicitFeatureExtractionBuildNodePropertyModel.CASE_IDS.index), null, new ComplexProperty(
					"caseAttributes", ca), null, null));
			proxyData
					.add(new Property(
							String.valueOf(ExplicitFeatureExtractionBuildNodePropertyModel.MODELS_RERUN.index),
							null, new ComplexProperty("modelsRerun", maps), null, null));

			// Runs before setValueAt so the list handed to the model already holds whatever
			// entries this call adds for the MINING_ATTRIBUTE_SETTINGS index.
			ModelBuildNodePropertyModel.updateCaseIdModelAttributes((BuildNodeType) targetNode.getData(), proxyData,
					ExplicitFeatureExtractionBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index, ca);

			// The localized case ID label is passed as the property name for this combined update.
			_model.setValueAt(name, targetNode, proxyData);

			updateWorkFlow();
		}
	}

	/**
	 * Refresh the selected node in the current workflow editor
	 */
	private void updateWorkFlow() {
		Editor editor = EditorManager.getEditorManager().getCurrentEditor();
		// Does nothing when the current editor is not a WorkflowEditor or when no diagram node is
		// selected.
		if (editor instanceof WorkflowEditor) {
			WorkflowEditor wfEditor = (WorkflowEditor) editor;
			WorkflowNode wfNode = wfEditor.getWorkflowNode();
			Node selectedNode = wfEditor.getSelectedDiagramNode();
			if (selectedNode != null) {
				// Setting the already selected node again is how the change is made visible in the
				// editor.
				wfEditor.setSelected(wfNode.getEngine(), selectedNode);
			}
		}
	}

	// Reload the models and the case id combo
	public void resetModelSettingsTable(PropertyModel model) {
		AbstractBuildNode targetNode = getTargetNode(model);
		// A missing target node leaves _models and the combo unchanged. Otherwise reloadUI
		// resolves the node again and rebuilds the combo.
		if (targetNode == null)
			return;

		_models.clear();
		BuildNodeType legacyData = (BuildNodeType) targetNode.getData();
		_models = MetaDataHelper.getModelsCollection(legacyData);

		reloadUI(model);
	}

	/**
	 * Combo entry wrapping a new AttributeType built from a MiningAttributeType. The status is
	 * converted through its string value because the two status types differ, and toString
	 * supplies the attribute name as the entry's text.
	 */
	class CaseIdItem {
		AttributeType item = new AttributeType();
		CaseIdItem(MiningAttributeType att) {
			item.setAlias(att.getAlias());
			item.setDataType(att.getDataType());
			item.setName(att.getName());
			item.setStatus(AttributeStatus.fromValue(att.getStatus().value()));
		}

		@Override
		public String toString() {
			return item.getName();
		}
	}
}
