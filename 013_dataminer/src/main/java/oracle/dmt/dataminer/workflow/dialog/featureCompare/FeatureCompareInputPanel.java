/*
 * Edits a feature-compare workflow node in a Swing form: the user picks a feature extraction
 * model, two data inputs with a case id for each, and an output column name, while a four-column
 * table maps every model attribute to an attribute of each input or to a typed custom value. Setup
 * methods load the node's saved data into the widgets, listeners react to user choices, and the
 * get methods rebuild the model signature and input descriptions from the widgets. When a property
 * model is supplied, each user change is written straight back to the node through updateNode. A
 * FeatureCompareEditorState shared with the caller collects sources, case ids, partitioned
 * attributes and additional outputs, and the lastSelected fields let listeners skip events that
 * reselect the current entry. The constructors must run defaults, components, resources, widget
 * setup and listeners in that order.
 */
package oracle.dmt.dataminer.workflow.dialog.featureCompare;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.AttributeNameCellRenderer;
import oracle.dmt.dataminer.controls.renderers.TransferableRenderer;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.comparator.NullComparator;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.inspect.WorkflowFeatureCompareNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSignatureType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

public class FeatureCompareInputPanel extends JPanel
{
	/**
	 * Set by each listener and editor commit that changes a choice; cleared only by initRes and
	 * updatePI, and read through isDirty.
	 */
	private boolean dirty;
	/**
	 * Set only when the model selection moves to another model id, including a move to the empty
	 * entry.
	 */
	private boolean modelDirty;
	private Context context;
	/**
	 * Turned off around each programmatic setText on the column field so the document listener
	 * does not call updateNode for text the panel wrote itself; user typing leaves it true.
	 */
	private boolean updateFromUser;
	private FeatureCompareNode node;
	/**
	 * Chooses the editor mode for table column 2: false gives a combo of source attributes, true
	 * gives the free text or number editor for custom values. Set false once a data source is
	 * bound, true for the user-defined entry.
	 */
	private boolean isSource1UserDefined;
	/**
	 * Same role for table column 3 and input 2.
	 */
	private boolean isSource2UserDefined;
	/**
	 * Shared with the caller; the dialog constructor receives it, while the property model
	 * constructor creates its own.
	 */
	private FeatureCompareEditorState state;
	private FeatureCompareTableModel tableModel;
	/**
	 * Listeners compare the new selection's model id with this one and ignore the event when they
	 * are equal, so the table is rebuilt only on a real change. Starts as EMPTY_MODEL.
	 */
	private ModelSignatureType lastSelectedModel;
	/**
	 * Id of the node selected in data input 1, where "-1" stands for the user-defined entry; a
	 * combo event with the same id is ignored.
	 */
	private String lastSelectedDataInput1;
	private String lastSelectedDataInput2;
	/**
	 * Keys are the partition attribute names of the selected model; the values are always false
	 * and only key presence is read. Created in initRes, so initRes must run before any table
	 * setup.
	 */
	private Map<String, Boolean> partitionedAttributes;
	private AttributeNameCellRenderer modelCellRenderer;
	private WorkflowFeatureCompareNodePropertyProxyModel propertyModel;
	/**
	 * Attributes of the data source bound to input 1, the pool from which the table editor offers
	 * choices and populateAttributes fills rows; empty while the input is user-defined.
	 */
	private List<AttributeType> dataInput1Attributes;
	private List<AttributeType> dataInput2Attributes;

	/**
	 * The source tags written by getEditedAttributes and getSelectedAttributes hold these same
	 * values as literals.
	 */
	public static final String CUSTOM = "CUSTOM";
	public static final String DATA_SOURCE = "DATA_SOURCE";
	/**
	 * Prefixes on supplemental attribute names that tell which input a name belongs to; setupTable
	 * strips two characters, the length of each prefix.
	 */
	public static final String DATA_SOURCE_1_PREFIX = "A.";
	public static final String DATA_SOURCE_2_PREFIX = "B.";
	/**
	 * Same value as the id given to USER_DEFINED; the combo listeners and getDataInput1/2 compare
	 * against the literal "-1".
	 */
	public static final String USER_DEFINED_ID = "-1";
	/**
	 * Appended to the second case id's name as its alias when both inputs use the same case id
	 * name; the listeners use the literal.
	 */
	public static final String REPEATED_ATTRIBUTE_SUFFIX = "_2";
	/**
	 * Appended to the model name for the automatic output column, so a model named FC1 yields
	 * FC1_FCOMP; the listeners use the literal.
	 */
	public static final String RESULT_SUFFIX = "_FCOMP";

	/**
	 * Table cell value meaning no attribute is mapped. It shares its display name with
	 * EMPTY_CASE_ID, and checks here compare by name, so both count as unassigned wherever names
	 * are compared.
	 */
	private AttributeType NONE_ATTRIBUTE;
	/**
	 * First entry of the model combo; its model id is "", which the model listener compares to
	 * decide whether the selection changed.
	 */
	private ModelSignatureType EMPTY_MODEL;
	/**
	 * First entry of each data input combo, standing for custom values typed into the table; its
	 * id is "-1".
	 */
	private DataSourceNode USER_DEFINED;
	/**
	 * First entry of each case id combo; selecting it clears the case id in the state. Unlike
	 * NONE_ATTRIBUTE it has status INVALID.
	 */
	private AttributeType EMPTY_CASE_ID;

	private JCheckBox autoCheckBox;
	private DataMinerCombBox<AttributeType> caseId1ComboBox;
	private JLabel caseId1Label;
	private JLabel caseId1Warning;
	private DataMinerCombBox<AttributeType> caseId2ComboBox;
	private JLabel caseId2Label;
	private JLabel caseId2Warning;
	private JLabel columnLabel;
	private JTextField columnTextField;
	private DataMinerCombBox<AbstractDataNode> dataInput1ComboBox;
	private JLabel dataInput1Label;
	private JLabel dataInput1Warning;
	private DataMinerCombBox<AbstractDataNode> dataInput2ComboBox;
	private JLabel dataInput2Label;
	private JLabel dataInput2Warning;
	private DataMinerTablePanel dataMinerTablePanel1;
	private DataMinerCombBox<ModelSignatureType> modelComboBox;
	private JLabel modelLabel;
	private JLabel modelWarning;

	/**
	 * Dialog entry point: the caller supplies context, node and shared state. Context is assigned
	 * before initDefaultValues because that method passes it to the USER_DEFINED node, and the
	 * defaults are built before lastSelectedModel because EMPTY_MODEL is null until then. A null
	 * propertyModel leaves the panel out of property-inspector mode.
	 */
	public FeatureCompareInputPanel(Context context, FeatureCompareNode node, FeatureCompareEditorState editorState, PropertyModel propertyModel) {

		this.node = node;
		this.context = context;
		this.propertyModel = (WorkflowFeatureCompareNodePropertyProxyModel) propertyModel;
		this.state = editorState;
		this.tableModel = new FeatureCompareTableModel(new ArrayList<>());
		this.modelCellRenderer = new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png"));
		this.updateFromUser = true;
		initDefaultValues();
		this.lastSelectedModel = EMPTY_MODEL;
		this.lastSelectedDataInput1 = USER_DEFINED_ID;
		this.lastSelectedDataInput2 = USER_DEFINED_ID;
		this.dataInput1Attributes = new ArrayList();
		this.dataInput2Attributes = new ArrayList();

		// initComponents creates the widgets that initRes configures, initRes creates
		// partitionedAttributes that the setup calls read, and listeners are attached last so
		// filling the combos during setup does not run them.
		initComponents();
		initRes();
		setupWidgets();
		initListeners();
	}

	/**
	 * Property-inspector entry point: context and node come from the proxy model's selection, a
	 * fresh editor state is created, and the same init order as the other constructor follows.
	 */
	public FeatureCompareInputPanel(PropertyModel pi) {

		assert (pi != null) : "PropertyModel for fc node is null.";

		// pi must be the feature-compare proxy model: for any other type both helpers return null
		// and the cast below throws ClassCastException.
		this.context = getContext(pi);
		this.node = getTargetNode(pi);
		this.propertyModel = (WorkflowFeatureCompareNodePropertyProxyModel) pi;
		this.state = new FeatureCompareEditorState();
		this.tableModel = new FeatureCompareTableModel(new ArrayList());
		this.modelCellRenderer = new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png"));
		this.updateFromUser = true;
		initDefaultValues();
		this.lastSelectedModel = EMPTY_MODEL;
		this.lastSelectedDataInput1 = USER_DEFINED_ID;
		this.lastSelectedDataInput2 = USER_DEFINED_ID;
		this.dataInput1Attributes = new ArrayList();
		this.dataInput2Attributes = new ArrayList();

		initComponents();
		initRes();
		setupWidgets();
		initListeners();
	}

	/**
	 * Builds the four placeholder objects that fill empty combo and table slots. Their names come
	 * from one resource string, so the empty model, the empty case id and the unmapped attribute
	 * all show the same EMPTY_COMBO text.
	 */
	private void initDefaultValues() {
		this.EMPTY_MODEL = new ModelSignatureType();
		this.USER_DEFINED = new DataSourceNode("", new NodeType(), this.context);
		this.EMPTY_CASE_ID = new AttributeType();
		this.NONE_ATTRIBUTE = new AttributeType();

		ModelInfoType modelInfo = new ModelInfoType();
		modelInfo.setName(DialogsLrb.get("EMPTY_COMBO"));
		modelInfo.setSchema("");
		modelInfo.setMiningFunction(MiningFunctionType.FEATURE_EXTRACTION);
		modelInfo.setStatus(RefModelStatusType.INVALID);
		modelInfo.setMiningAlgorithm(MiningAlgorithmType.ALL);
		modelInfo.setUseForOutput(false);
		modelInfo.setModelId("");

		// The empty model gets an empty attribute list, so selecting it produces a table with zero
		// rows.
		this.EMPTY_MODEL.setModel(modelInfo);
		this.EMPTY_MODEL.setAttributes(new Attributes());

		this.USER_DEFINED.getData().setName(DialogsLrb.get("USER_DEFINED"));
		// "-1" marks this entry as user-defined in every later id comparison.
		this.USER_DEFINED.getData().setId("-1");

		this.EMPTY_CASE_ID.setName(DialogsLrb.get("EMPTY_COMBO"));
		this.EMPTY_CASE_ID.setDataType("");
		this.EMPTY_CASE_ID.setAlias("");
		this.EMPTY_CASE_ID.setAnnotation("");
		this.EMPTY_CASE_ID.setDataTypeQualifier("");
		this.EMPTY_CASE_ID.setStatus(AttributeStatus.INVALID);

		this.NONE_ATTRIBUTE.setName(DialogsLrb.get("EMPTY_COMBO"));
		this.NONE_ATTRIBUTE.setDataType("");
		this.NONE_ATTRIBUTE.setAlias("");
		this.NONE_ATTRIBUTE.setAnnotation("");
		this.NONE_ATTRIBUTE.setDataTypeQualifier("");
		this.NONE_ATTRIBUTE.setStatus(AttributeStatus.VALID);
	}

	/**
	 * Returns null for any model that is not the feature-compare proxy.
	 */
	private Context getContext(PropertyModel pi) {
		Context context = null;
		if (pi instanceof WorkflowFeatureCompareNodePropertyProxyModel) {
			WorkflowFeatureCompareNodePropertyProxyModel fcpi = (WorkflowFeatureCompareNodePropertyProxyModel) pi;
			context = fcpi.getSelectionContext();
		}
		return context;
	}

	/**
	 * Reads the first element of the proxy's current selection and returns its node only when the
	 * node's data is FeatureCompareNodeType, otherwise null. Assumes the selection holds at least
	 * one element.
	 */
	private FeatureCompareNode getTargetNode(PropertyModel pi) {
		Object target = null;
		if (pi instanceof WorkflowFeatureCompareNodePropertyProxyModel) {
			WorkflowFeatureCompareNodePropertyProxyModel fcpi = (WorkflowFeatureCompareNodePropertyProxyModel) pi;
			WorkflowNodeInspectorElement node = (WorkflowNodeInspectorElement) fcpi.getSelectionContext().getSelection()[0].getData();
			if (node.getNode().getData() instanceof FeatureCompareNodeType) {
				target = node.getNode();
			}
		}
		return (FeatureCompareNode) target;
	}

	/**
	 * Rebinds the panel to the node now selected in the property inspector and resets all per-node
	 * fields before rerunning the three setup steps. The lastSelected values go back to their
	 * defaults first so the setup steps can record the new node's selections, and emptying the
	 * table and partitioned attributes keeps entries of the previous node out. Listeners stay
	 * attached from construction.
	 */
	public void updatePI(PropertyModel pi) {
		Context context = ((WorkflowFeatureCompareNodePropertyProxyModel) pi).getSelectionContext();
		FeatureCompareNode target = (FeatureCompareNode) ((WorkflowNodeInspectorElement) context.getSelection()[0].getData()).getNode();
		if (target != null) {
			this.propertyModel = (WorkflowFeatureCompareNodePropertyProxyModel) pi;
			this.context = context;
			this.node = target;
			this.dirty = false;
			this.modelDirty = false;
			this.tableModel.setSrcData(new ArrayList());
			this.isSource1UserDefined = true;
			this.isSource2UserDefined = true;
			this.lastSelectedModel = this.EMPTY_MODEL;
			this.lastSelectedDataInput1 = USER_DEFINED_ID;
			this.lastSelectedDataInput2 = USER_DEFINED_ID;
			this.dataInput1Attributes.clear();
			this.dataInput2Attributes.clear();
			this.partitionedAttributes.clear();
			this.state.clearPartitionedAttrsInput1();
			this.state.clearPartitionedAttrsInput2();
			setupModelComboBox();
			setupDataSourceComboBox();
			setupColumnName();
		}
	}

	/**
	 * Property-inspector mode is the only mode in which changes are pushed into the node at once.
	 */
	private boolean isPIMode() {
		return this.propertyModel != null;
	}

	/**
	 * Writes the current widget values into the node's data: model, column name, auto flag, and
	 * freshly built descriptions of both inputs. The SQL expression is regenerated only when
	 * node.validate(true) passes, so an invalid form leaves the previously stored expression in
	 * place.
	 */
	private void updateNode() {
		FeatureCompareNodeType data = (FeatureCompareNodeType) this.node.getData();
		data.setModelSignature(getSelectedModel());
		data.getOutputColumn().setName(getColumnName());
		data.getOutputColumn().setAutoSpec(isAutoColumn() ? AutoSpecType.YES : AutoSpecType.NO);
		data.setDataInput1(getDataInput1());
		data.setDataInput2(getDataInput2());
		if (this.node.validate(true)) {
			data.setSQLExpression(this.node.generateSQLExpression());
		}
	}

	/**
	 * Rebuilds the table after the user picks another model, with one row per model attribute in
	 * the model's order. setModelCellRenderer runs first because it refills partitionedAttributes,
	 * which sets each row's partitioned flag. Example: a row AGE NUMBER mapped to CUST_AGE and a
	 * new model with AGE NUMBER and INCOME NUMBER give AGE still mapped to CUST_AGE and INCOME set
	 * to NONE_ATTRIBUTE, which populateAttributes then tries to fill.
	 */
	private void tableModelChanged() {
		ModelSignatureType selectedSignatureType = (ModelSignatureType) this.modelComboBox.getSelectedItem();
		List<FeatureCompareEntry> tableData = new ArrayList<FeatureCompareEntry>();

		setModelCellRenderer(selectedSignatureType);

		// Old rows keyed by model attribute name; with duplicate names the later row wins.
		Map<String, FeatureCompareEntry> srcDataMap = new HashMap<String, FeatureCompareEntry>();
		for (FeatureCompareEntry data : this.tableModel.getSrcData()) {
			srcDataMap.put(data.getModelAttribute().getName(), data);
		}

		for (int i = 0; i < selectedSignatureType.getAttributes().getAttribute().size(); i++) {
			AttributeType modelAttribute = (AttributeType) selectedSignatureType.getAttributes().getAttribute().get(i);
			Object dataInput1Attribute = this.NONE_ATTRIBUTE;
			// Unmatched rows start unassigned; a kept name whose data type changed also stays
			// here.
			Object dataInput2Attribute = this.NONE_ATTRIBUTE;

			// Keep the previous mappings of attributes that still exist with the same data type
			if (srcDataMap.containsKey(modelAttribute.getName()) && srcDataMap.get(modelAttribute.getName()).getModelAttribute().getDataType().equals(modelAttribute.getDataType())) {

				dataInput1Attribute = srcDataMap.get(modelAttribute.getName()).getDataInput1();
				dataInput2Attribute = srcDataMap.get(modelAttribute.getName()).getDataInput2();
			}

			tableData.add(
					new FeatureCompareEntry(
							modelAttribute,
							dataInput1Attribute,
							dataInput2Attribute,
							this.partitionedAttributes.containsKey(modelAttribute.getName())));
		}

		// Auto-filling runs after the new rows are in place, once per input, touching only rows
		// still unassigned.
		this.tableModel.setSrcData(tableData);
		populateAttributes(FeatureCompareNode.DataInput.INPUT_1);
		populateAttributes(FeatureCompareNode.DataInput.INPUT_2);
	}

	/**
	 * Refills partitionedAttributes with the partition attribute names the node reports for the
	 * given model and passes the same list to the column 0 renderer. The map is cleared first so
	 * partitions of a previous model do not linger.
	 */
	private void setModelCellRenderer(ModelSignatureType selectedSignatureType) {
		List<String> partitions;

		this.partitionedAttributes.clear();
		partitions = this.node.getPartitionAttributes(selectedSignatureType);

		for (String partition : partitions) {
			this.partitionedAttributes.put(partition, Boolean.valueOf(false));
		}
		this.modelCellRenderer.setPartitions(partitions);
	}

	/**
	 * Fills the table from the node's saved data when the panel opens. Each row pairs a model
	 * attribute with the saved input values at the same index, taken from the data source list
	 * when it is non-empty, else from the custom list, else NONE_ATTRIBUTE. It relies on the saved
	 * lists being index-aligned with the model's attributes, as getEditedAttributes and
	 * getSelectedAttributes write them; a shorter non-empty list makes get(i) throw
	 * IndexOutOfBoundsException.
	 */
	private void setupTable() {
		List<FeatureCompareEntry> tableData = new ArrayList<FeatureCompareEntry>();
		FeatureCompareNodeType data = (FeatureCompareNodeType) this.node.getData();
		ModelSignatureType selectedModel = data.getModelSignature();

		// A saved signature with an empty name means no model is stored, so the combo's current
		// selection is used instead.
		if (selectedModel.getModel().getName().equals("")) {
			selectedModel = (ModelSignatureType) this.modelComboBox.getModel().getSelectedItem();
		}

		setModelCellRenderer(selectedModel);
		InputSourceType userDefinedInput1 = ((FeatureCompareNodeType) this.node.getData()).getDataInput1();
		InputSourceType userDefinedInput2 = ((FeatureCompareNodeType) this.node.getData()).getDataInput2();

		for (int i = 0; i < selectedModel.getAttributes().getAttribute().size(); i++) {
			AttributeType modelAttribute = (AttributeType) selectedModel.getAttributes().getAttribute().get(i);
			AttributeType newDataInput1 = new AttributeType();
			AttributeType newDataInput2 = new AttributeType();

			Object dataInput1;
			if ((userDefinedInput1.getDataSource() != null) && (userDefinedInput1.getDataSource().getAttributes().getAttribute().size() > 0)) {

				dataInput1 = userDefinedInput1.getDataSource().getAttributes().getAttribute().get(i);
			} else if ((userDefinedInput1.getCustom() != null) && (userDefinedInput1.getCustom().getAttributes().getAttribute().size() > 0)) {

				dataInput1 = userDefinedInput1.getCustom().getAttributes().getAttribute().get(i);
			} else {
				dataInput1 = this.NONE_ATTRIBUTE;
			}

			Object dataInput2;
			if ((userDefinedInput2.getDataSource() != null) && (userDefinedInput2.getDataSource().getAttributes().getAttribute().size() > 0)) {

				dataInput2 = userDefinedInput2.getDataSource().getAttributes().getAttribute().get(i);
			} else if ((userDefinedInput2.getCustom() != null) && (userDefinedInput2.getCustom().getAttributes().getAttribute().size() > 0)) {

				dataInput2 = userDefinedInput2.getCustom().getAttributes().getAttribute().get(i);
			} else {
				dataInput2 = this.NONE_ATTRIBUTE;
			}

			// A null lookup means the attribute is not a partition of the selected model.
			if (this.partitionedAttributes.get(modelAttribute.getName()) == null) {
				tableData.add(
						new FeatureCompareEntry(
								modelAttribute,
								dataInput1,
								dataInput2,
								false));
			} else {

				tableData.add(
						new FeatureCompareEntry(
								modelAttribute,
								dataInput1,
								dataInput2,
								true));

				// For a partitioned row, a mapped data source attribute is recorded in the state
				// under its name; custom values and unassigned cells are skipped.
				if ((!(dataInput1 instanceof InputSourceType.Custom.Attributes.Attribute)) && (!((AttributeType) dataInput1).getName().equals(this.NONE_ATTRIBUTE.getName()))) {

					this.state.addPartitionedAttrInput1(((AttributeType) dataInput1).getName(), (AttributeType) dataInput1);
				}

				if ((!(dataInput2 instanceof InputSourceType.Custom.Attributes.Attribute)) && (!((AttributeType) dataInput2).getName().equals(this.NONE_ATTRIBUTE.getName()))) {

					this.state.addPartitionedAttrInput2(((AttributeType) dataInput2).getName(), (AttributeType) dataInput2);
				}

			}

		}

		// Supplemental attributes carry an "A." or "B." prefix naming the data input they belong to
		List<AttributeType> tmp = (List) data.getSupplementalAttributes().getAttribute();
		for (AttributeType supAttribute : tmp) {

			// A new object is built so that stripping the prefix below does not rename the node's
			// own supplemental attribute.
			AttributeType newAttr = new AttributeType();
			newAttr.setName(supAttribute.getName());
			newAttr.setAlias(supAttribute.getAlias());
			newAttr.setDataType(supAttribute.getDataType());
			newAttr.setStatus(supAttribute.getStatus());
			newAttr.setDataTypeQualifier(supAttribute.getDataTypeQualifier());
			newAttr.setAnnotation(supAttribute.getAnnotation());

			// Example: "A.REGION" is skipped when REGION is already a partitioned attribute of
			// input 1, otherwise it becomes additional output REGION of input 1; "B.AGE" goes to
			// input 2 the same way. Names without either prefix are ignored.
			if ((supAttribute.getName().startsWith("A.")) && (!this.state.getPartitionedAttrsInput1().containsKey(supAttribute.getName().substring(2)))) {

				newAttr.setName(newAttr.getName().substring(2));
				this.state.addAdditionalOutput1(newAttr.getName(), newAttr);
			} else if ((supAttribute.getName().startsWith("B.")) && (!this.state.getPartitionedAttrsInput2().containsKey(supAttribute.getName().substring(2)))) {

				newAttr.setName(newAttr.getName().substring(2));
				this.state.addAdditionalOutput2(newAttr.getName(), newAttr);
			}

		}

		this.tableModel.setSrcData(tableData);
	}

	/**
	 * Loads the model combo with the node's available models after EMPTY_MODEL at index 0. With no
	 * saved model the combo keeps its default first entry and the table stays empty. Otherwise the
	 * saved model is matched by non-empty model id: a match is selected with no warning, while a
	 * model no longer available is still shown as the selection, outside the list, with a warning
	 * icon. In both cases lastSelectedModel records it and setupTable builds the rows.
	 */
	private void setupModelComboBox() {
		Map<String, ModelSignatureType> validModels = this.node.getAvailableModels();
		List<ModelSignatureType> modelSignatures = (List) validModels.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
		ModelSignatureType selectedModel = ((FeatureCompareNodeType) this.node.getData()).getModelSignature();

		// Index 0 matters: a DefaultComboBoxModel built from an array selects its first element,
		// so the empty model is the default.
		modelSignatures.add(0, this.EMPTY_MODEL);
		DefaultComboBoxModel model = new DefaultComboBoxModel((ModelSignatureType[]) modelSignatures.toArray(new ModelSignatureType[modelSignatures.size()]));
		// A saved name equal to the empty entry's text also counts as no model, since that is the
		// name the empty model carries.
		if (selectedModel.getModel().getName().equals("") || (selectedModel.getModel().getName().equals(this.EMPTY_MODEL.getModel().getName()))) {

			this.modelComboBox.setModel(model);
		} else {
			// The empty model has id "" and fails the isNotEmpty test, so it never matches a saved
			// model.
			Optional<ModelSignatureType> modelInCombo = modelSignatures.stream().filter(s -> (StringUtils.isNotEmpty(s.getModel().getModelId())) && (s.getModel().getModelId().equals(selectedModel.getModel().getModelId()))).findFirst();

			if (!modelInCombo.isPresent()) {
				model.setSelectedItem(selectedModel);
				this.modelWarning.setIcon(OracleIcons.getIcon("warning.png"));
				this.lastSelectedModel = selectedModel;
			} else {
				model.setSelectedItem(modelInCombo.get());
				this.modelWarning.setIcon(OracleIcons.getIcon("Empty.gif"));
				this.lastSelectedModel = modelInCombo.get();
			}
			this.modelComboBox.setModel(model);
			setupTable();
		}
	}

	/**
	 * Loads both data input combos with the data source nodes the node finds, after USER_DEFINED
	 * at index 0, and restores each input's saved source. Each combo gets its own
	 * DefaultComboBoxModel over the same items so the two selections are independent. Sources and
	 * case ids in the state are cleared first and both case id combos disabled; only an input
	 * bound to a data source enables its own again.
	 */
	private void setupDataSourceComboBox() {
		List<AbstractDataNode> dataSources = this.node.findDataSourceNodes();
		FeatureCompareNodeType data = (FeatureCompareNodeType) this.node.getData();

		dataSources.add(0, this.USER_DEFINED);
		DefaultComboBoxModel dataSources1Model = new DefaultComboBoxModel(
				(AbstractDataNode[]) dataSources.toArray(new AbstractDataNode[dataSources.size()]));

		DefaultComboBoxModel dataSources2Model = new DefaultComboBoxModel(
				(AbstractDataNode[]) dataSources.toArray(new AbstractDataNode[dataSources.size()]));

		this.caseId1ComboBox.setEnabled(false);
		this.caseId2ComboBox.setEnabled(false);

		this.state.setSource1(null);
		this.state.setSource2(null);
		this.state.setCaseId1(null);
		this.state.setCaseId2(null);

		InputSourceType dataInput1 = data.getDataInput1();
		// A saved data source is matched by non-empty id; an input without one keeps the default
		// selection, USER_DEFINED.
		if (dataInput1.getDataSource() != null) {
			Optional<AbstractDataNode> dataInput1Node = dataSources.stream().filter(s -> (StringUtils.isNotEmpty(s.getData().getId())) && (s.getData().getId().equals(dataInput1.getDataSource().getId()))).findFirst();

			// The saved source is no longer among the available nodes, so a placeholder node with
			// the saved id and name and status INVALID is shown with a warning. setupCaseId1 later
			// sees the INVALID status and offers no attributes.
			if ((!dataInput1Node.isPresent()) && (data.getDataInput1().getDataSource() != null)) {
				DataSourceNode component = new DataSourceNode("", new DataSourceNodeType(), this.context);

				component.getData().setId(data.getDataInput1().getDataSource().getId());
				component.getData().setName(data.getDataInput1().getDataSource().getName());
				component.getData().setStatus(NodeStatusType.INVALID);

				dataSources1Model.setSelectedItem(component);
				this.state.setSource1(component);
				this.dataInput1Warning.setIcon(OracleIcons.getIcon("warning.png"));
			} else {
				dataSources1Model.setSelectedItem(dataInput1Node.get());
				this.state.setSource1(dataInput1Node.get());
				this.dataInput1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
			}

			this.isSource1UserDefined = false;
			this.caseId1ComboBox.setEnabled(true);
			// The combo model must be set before setupCaseId1, which reads the combo's selected
			// item.
			this.dataInput1ComboBox.setModel(dataSources1Model);
			// Recording the id makes the listener ignore a later event for this same source.
			this.lastSelectedDataInput1 = this.state.getSource1().getData().getId();
			setupCaseId1();
		} else {
			this.dataInput1ComboBox.setModel(dataSources1Model);
		}

		// Input 2 follows the same steps as input 1.
		InputSourceType dataInput2 = data.getDataInput2();
		if (dataInput2.getDataSource() != null) {
			Optional<AbstractDataNode> dataInput2Node = dataSources.stream().filter(s -> (StringUtils.isNotEmpty(s.getData().getId())) && (s.getData().getId().equals(dataInput2.getDataSource().getId()))).findFirst();

			if ((!dataInput2Node.isPresent()) && (data.getDataInput2().getDataSource() != null)) {
				DataSourceNode component = new DataSourceNode("", new DataSourceNodeType(), this.context);

				component.getData().setId(data.getDataInput2().getDataSource().getId());
				component.getData().setName(data.getDataInput2().getDataSource().getName());
				component.getData().setStatus(NodeStatusType.INVALID);

				dataSources2Model.setSelectedItem(component);
				this.state.setSource2(component);
				this.dataInput2Warning.setIcon(OracleIcons.getIcon("warning.png"));
			} else {

				dataSources2Model.setSelectedItem(dataInput2Node.get());
				this.state.setSource2(dataInput2Node.get());
				this.dataInput2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
			}

			this.isSource2UserDefined = false;
			this.caseId2ComboBox.setEnabled(true);
			this.dataInput2ComboBox.setModel(dataSources2Model);
			this.lastSelectedDataInput2 = this.state.getSource2().getData().getId();
			setupCaseId2();
		} else {
			this.dataInput2ComboBox.setModel(dataSources2Model);
		}
	}

	/**
	 * Restores the output column from the node: the auto checkbox follows the saved auto flag and
	 * the text field is editable only when auto is off. A null or empty saved name leaves the
	 * field's current text unchanged.
	 */
	private void setupColumnName() {
		FeatureCompareNodeType.OutputColumn out = ((FeatureCompareNodeType) this.node.getData()).getOutputColumn();
		this.autoCheckBox.setSelected(out.getAutoSpec() == AutoSpecType.YES);
		// XOR with true negates the checkbox state.
		this.columnTextField.setEnabled(this.autoCheckBox.isSelected() ^ true);
		if ((out.getName() == null) || (out.getName().isEmpty())) {
			return;
		}
		// The flag is dropped so the document listener does not write this text back into the
		// node.
		this.updateFromUser = false;
		this.columnTextField.setText(out.getName());
		this.updateFromUser = true;
	}

	/**
	 * Fills the input 1 case id combo from the selected node with its sorted attributes, led by
	 * EMPTY_CASE_ID, and selects the saved case attribute; the other branch empties and disables
	 * the combo and clears the attribute pool. Called only after setupDataSourceComboBox found a
	 * saved data source on input 1, which the getDataSource() call below depends on.
	 */
	private void setupCaseId1() {

		AbstractDataNode selectedNode = (AbstractDataNode) this.dataInput1ComboBox.getSelectedItem();

		if (selectedNode.getData().getId() != "-1") {
			List<AttributeType> attributes = new ArrayList();

			// A placeholder node for a missing source has status INVALID and contributes no
			// attributes.
			if (!selectedNode.getData().getStatus().equals(NodeStatusType.INVALID)) {
				attributes = selectedNode.getAttributes().getAttribute();
			}
			attributes.sort(AttributeTypeComparator.getComparator());
			// The pool is copied before EMPTY_CASE_ID is prepended, so the table editor does not
			// offer the case id placeholder.
			this.dataInput1Attributes.clear();

			for (AttributeType attribute : attributes) {
				this.dataInput1Attributes.add(attribute);
			}
			attributes.add(0, this.EMPTY_CASE_ID);
			DefaultComboBoxModel model = new DefaultComboBoxModel((AttributeType[]) attributes.toArray(new AttributeType[attributes.size()]));
			FeatureCompareNodeType data = (FeatureCompareNodeType) this.node.getData();
			int selectedIndex = 0;
			AttributeType selectedAttribute = data.getDataInput1().getDataSource().getCaseAttribute();

			// Example: saved case id CUST_ID and source columns AGE and CUST_ID give combo entries
			// placeholder, AGE, CUST_ID; the loop stops at index 2 and a copy of CUST_ID goes into
			// the state. Index 0 is the placeholder, so a match there means the saved case id
			// carried the placeholder name.
			if (selectedAttribute != null) {

				for (int i = 0; i < model.getSize(); i++) {
					AttributeType attributeInCombo = (AttributeType) model.getElementAt(i);
					if (selectedAttribute.getName().equals(attributeInCombo.getName())) {

						AttributeType selectedAttr = new AttributeType();
						selectedAttr.setAlias(selectedAttribute.getAlias());
						selectedAttr.setAnnotation(selectedAttribute.getAnnotation());
						selectedAttr.setDataType(selectedAttribute.getDataType());
						selectedAttr.setDataTypeQualifier(selectedAttribute.getDataTypeQualifier());
						selectedAttr.setName(selectedAttribute.getName());
						selectedAttr.setStatus(selectedAttribute.getStatus());

						this.state.setCaseId1(selectedAttr);
						selectedIndex = i;
						break;
					}
				}

				// Index 0 with another name means the saved case id is not a column of the source:
				// it is shown as the selection, outside the list, with a warning, and stored as is
				// in the state.
				if ((selectedIndex == 0) && (!selectedAttribute.getName().equals(this.EMPTY_CASE_ID.getName()))) {

					model.setSelectedItem(selectedAttribute);
					this.caseId1Warning.setIcon(OracleIcons.getIcon("warning.png"));
					this.state.setCaseId1(selectedAttribute);
				} else {

					model.setSelectedItem(model.getElementAt(selectedIndex));
					this.caseId1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
				}
			} else {
				// No saved case id: the default first entry, the placeholder, stays selected with
				// a warning, and the state keeps the null set by setupDataSourceComboBox.
				this.caseId1Warning.setIcon(OracleIcons.getIcon("warning.png"));
			}
			this.caseId1ComboBox.setModel(model);
		} else {
			this.caseId1ComboBox.removeAllItems();
			this.caseId1ComboBox.setEnabled(false);
			this.dataInput1Attributes.clear();
		}
	}

	/**
	 * Input 2 counterpart of setupCaseId1, with the same branches, warnings and state updates on
	 * the second combo, pool and case id.
	 */
	private void setupCaseId2() {

		AbstractDataNode selectedNode = (AbstractDataNode) this.dataInput2ComboBox.getSelectedItem();

		if (selectedNode.getData().getId() != "-1") {
			List<AttributeType> attributes = new ArrayList();

			if (!selectedNode.getData().getStatus().equals(NodeStatusType.INVALID)) {
				attributes = selectedNode.getAttributes().getAttribute();
			}
			attributes.sort(AttributeTypeComparator.getComparator());
			this.dataInput2Attributes.clear();

			for (AttributeType attribute : attributes) {
				this.dataInput2Attributes.add(attribute);
			}
			attributes.add(0, this.EMPTY_CASE_ID);
			DefaultComboBoxModel model = new DefaultComboBoxModel((AttributeType[]) attributes.toArray(new AttributeType[attributes.size()]));
			int selectedIndex = 0;
			AttributeType selectedAttribute = ((FeatureCompareNodeType) this.node.getData()).getDataInput2().getDataSource().getCaseAttribute();

			if (selectedAttribute != null) {

				for (int i = 0; i < model.getSize(); i++) {
					AttributeType attributeInCombo = (AttributeType) model.getElementAt(i);
					if (selectedAttribute.getName().equals(attributeInCombo.getName())) {

						AttributeType selectedAttr = new AttributeType();
						selectedAttr.setAlias(selectedAttribute.getAlias());
						selectedAttr.setAnnotation(selectedAttribute.getAnnotation());
						selectedAttr.setDataType(selectedAttribute.getDataType());
						selectedAttr.setDataTypeQualifier(selectedAttribute.getDataTypeQualifier());
						selectedAttr.setName(selectedAttribute.getName());
						selectedAttr.setStatus(selectedAttribute.getStatus());

						this.state.setCaseId2(selectedAttr);
						selectedIndex = i;
						break;
					}
				}

				if ((selectedIndex == 0) && (!selectedAttribute.getName().equals(this.EMPTY_CASE_ID.getName()))) {

					model.setSelectedItem(selectedAttribute);
					this.state.setCaseId2(selectedAttribute);
					this.caseId2Warning.setIcon(OracleIcons.getIcon("warning.png"));
				} else {

					model.setSelectedItem(model.getElementAt(selectedIndex));
					this.caseId2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
				}
			} else {
				this.caseId2Warning.setIcon(OracleIcons.getIcon("warning.png"));
			}
			this.caseId2ComboBox.setModel(model);
		} else {
			this.caseId2ComboBox.removeAllItems();
			this.caseId2ComboBox.setEnabled(false);
			this.dataInput2Attributes.clear();
		}
	}

	/**
	 * Drives both the auto flag stored by updateNode and whether the text field is enabled.
	 */
	public boolean isAutoColumn() {
		return this.autoCheckBox.isSelected();
	}

	/**
	 * May be EMPTY_MODEL, or a saved model that is shown but no longer available.
	 */
	public ModelSignatureType getSelectedModel() {
		return (ModelSignatureType) this.modelComboBox.getSelectedItem();
	}

	public String getColumnName() {
		return this.columnTextField.getText();
	}

	/**
	 * Builds a fresh description of input 1 from the current widgets, with exactly one of custom
	 * and data source set. The user-defined entry yields custom values, one per table row; any
	 * other node yields its name, id and status, the case id held in the state, and the table's
	 * input 1 column as data source attributes.
	 */
	public InputSourceType getDataInput1() {
		AbstractDataNode selectedNode = (AbstractDataNode) this.dataInput1ComboBox.getSelectedItem();
		InputSourceType dataInput1 = new InputSourceType();

		if ("-1".equals(selectedNode.getData().getId())) {
			dataInput1.setDataSource(null);
			InputSourceType.Custom customDataInput1 = new InputSourceType.Custom();
			customDataInput1.setAttributes(getEditedAttributes(FeatureCompareNode.DataInput.INPUT_1));
			dataInput1.setCustom(customDataInput1);
		} else {

			dataInput1.setCustom(null);
			InputSourceType.DataSource dataSourceInput1 = new InputSourceType.DataSource();
			// Same object as selectedNode above.
			AbstractDataNode dataSourceComponent = (AbstractDataNode) this.dataInput1ComboBox.getSelectedItem();
			dataSourceInput1.setName(dataSourceComponent.getData().getName());
			dataSourceInput1.setId(dataSourceComponent.getData().getId());
			dataSourceInput1.setStatus(dataSourceComponent.getData().getStatus());
			dataSourceInput1.setCaseAttribute(this.state.getCaseId1());
			dataSourceInput1.setAttributes(getSelectedAttributes(FeatureCompareNode.DataInput.INPUT_1));
			dataInput1.setDataSource(dataSourceInput1);
		}
		return dataInput1;
	}

	/**
	 * Input 2 counterpart of getDataInput1, reading the second combo, the state's second case id
	 * and table column 3.
	 */
	public InputSourceType getDataInput2() {
		AbstractDataNode selectedNode = (AbstractDataNode) this.dataInput2ComboBox.getSelectedItem();
		InputSourceType dataInput2 = new InputSourceType();
		if ("-1".equals(selectedNode.getData().getId())) {
			dataInput2.setDataSource(null);
			InputSourceType.Custom customDataInput2 = new InputSourceType.Custom();
			customDataInput2.setAttributes(getEditedAttributes(FeatureCompareNode.DataInput.INPUT_2));
			dataInput2.setCustom(customDataInput2);
		} else {

			dataInput2.setCustom(null);
			InputSourceType.DataSource dataSourceInput2 = new InputSourceType.DataSource();
			AbstractDataNode dataSourceComponent = (AbstractDataNode) this.dataInput2ComboBox.getSelectedItem();
			dataSourceInput2.setName(dataSourceComponent.getData().getName());
			dataSourceInput2.setId(dataSourceComponent.getData().getId());
			dataSourceInput2.setStatus(dataSourceComponent.getData().getStatus());
			dataSourceInput2.setCaseAttribute(this.state.getCaseId2());
			dataSourceInput2.setAttributes(getSelectedAttributes(FeatureCompareNode.DataInput.INPUT_2));
			dataInput2.setDataSource(dataSourceInput2);
		}
		return dataInput2;
	}

	/**
	 * Collects the given input's table column as custom values, one per row in row order. A cell
	 * that is not a custom value, such as NONE_ATTRIBUTE after cleanAttributes, becomes a custom
	 * value with the placeholder text and source "CUSTOM". The list length therefore always equals
	 * the row count, keeping the index alignment setupTable reads.
	 */
	private InputSourceType.Custom.Attributes getEditedAttributes(FeatureCompareNode.DataInput dataInput) {

		InputSourceType.Custom.Attributes attributes = new InputSourceType.Custom.Attributes();
		List<InputSourceType.Custom.Attributes.Attribute> ouputAttributes = attributes.getAttribute();
		int rowsNumber = this.tableModel.getRowCount();
		int col = FeatureCompareTableModel.getCorrespondingColumn(dataInput);

		for (int i = 0; i < rowsNumber; i++) {
			Object dataInputAttr = this.tableModel.getValueAt(i, col);
			if ((dataInputAttr instanceof InputSourceType.Custom.Attributes.Attribute)) {
				ouputAttributes.add((InputSourceType.Custom.Attributes.Attribute) dataInputAttr);
			} else {

				InputSourceType.Custom.Attributes.Attribute customAttr = new InputSourceType.Custom.Attributes.Attribute();
				customAttr.setValue(DialogsLrb.get("EMPTY_COMBO"));
				customAttr.setSource("CUSTOM");
				ouputAttributes.add(customAttr);
			}
		}

		return attributes;
	}

	/**
	 * Converts the given input's table column into data source attributes, one per row, copying
	 * name, status, alias, annotation and data types and tagging each "DATA_SOURCE". Every cell
	 * must hold an AttributeType; unassigned rows are written with NONE_ATTRIBUTE's placeholder
	 * name.
	 */
	private InputSourceType.DataSource.Attributes getSelectedAttributes(FeatureCompareNode.DataInput dataInput) {

		InputSourceType.DataSource.Attributes attributes = new InputSourceType.DataSource.Attributes();
		List<InputSourceType.DataSource.Attributes.Attribute> ouputAttributes = attributes.getAttribute();
		int rowsNumber = this.tableModel.getRowCount();
		int col = FeatureCompareTableModel.getCorrespondingColumn(dataInput);

		for (int i = 0; i < rowsNumber; i++) {
			AttributeType dataInputAttr = (AttributeType) this.tableModel.getValueAt(i, col);
			InputSourceType.DataSource.Attributes.Attribute dataSourceAttr = new InputSourceType.DataSource.Attributes.Attribute();
			dataSourceAttr.setName(dataInputAttr.getName());
			dataSourceAttr.setStatus(dataInputAttr.getStatus());
			dataSourceAttr.setAlias(dataInputAttr.getAlias());
			dataSourceAttr.setAnnotation(dataInputAttr.getAnnotation());
			dataSourceAttr.setDataType(dataInputAttr.getDataType());
			dataSourceAttr.setDataTypeQualifier(dataInputAttr.getDataTypeQualifier());
			dataSourceAttr.setSource("DATA_SOURCE");

			ouputAttributes.add(dataSourceAttr);
		}

		return attributes;
	}

	/**
	 * True once any user change has been made since initRes or updatePI.
	 */
	public boolean isDirty() {
		return this.dirty;
	}

	public boolean isModelDirty() {
		return this.modelDirty;
	}

	/**
	 * Sets every row of the given input's column to NONE_ATTRIBUTE; the data input listeners call
	 * it on each switch so no mapping or custom value of the previous source remains.
	 */
	private void cleanAttributes(FeatureCompareNode.DataInput dataInput) {
		int col = FeatureCompareTableModel.getCorrespondingColumn(dataInput);
		int rowsNumber = this.tableModel.getRowCount();

		for (int i = 0; i < rowsNumber; i++)
			this.tableModel.setValueAt(this.NONE_ATTRIBUTE, i, col);
	}

	/**
	 * Applies localized text, tooltips and icons, wires renderers and editors to the table columns
	 * and combos, and resets the flags. Each warning label ends with the empty icon except the
	 * model warning, which keeps the warning icon since no model is selected yet. It also creates
	 * partitionedAttributes, which the setup methods read, so it must run before setupWidgets.
	 */
	public void initRes() {
		this.modelLabel.setText(DialogsLrb.get("MODEL_LABEL"));
		this.dataInput1Label.setText(DialogsLrb.get("DATA_INPUT_1"));
		this.dataInput2Label.setText(DialogsLrb.get("DATA_INPUT_2"));
		this.columnLabel.setText(DialogsLrb.get("COLUMN"));
		this.caseId1Label.setText(DialogsLrb.get("CASE_ID"));
		this.caseId2Label.setText(DialogsLrb.get("CASE_ID"));
		this.partitionedAttributes = new HashMap<String, Boolean>();

		this.caseId1Warning.setIcon(OracleIcons.getIcon("warning.png"));
		this.caseId2Warning.setIcon(OracleIcons.getIcon("warning.png"));
		this.dataInput1Warning.setIcon(OracleIcons.getIcon("warning.png"));
		this.dataInput2Warning.setIcon(OracleIcons.getIcon("warning.png"));
		this.modelWarning.setIcon(OracleIcons.getIcon("warning.png"));

		this.caseId1Warning.setToolTipText(NodeMessagesLrb.get("DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR"));
		this.caseId2Warning.setToolTipText(NodeMessagesLrb.get("DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR"));
		this.dataInput1Warning.setToolTipText(NodeMessagesLrb.format("FEATURE_COMPARE_MISSING_DATA_SOURCE", new Object[] { "" }));
		this.dataInput2Warning.setToolTipText(NodeMessagesLrb.format("FEATURE_COMPARE_MISSING_DATA_SOURCE", new Object[] { "" }));
		this.modelWarning.setToolTipText(NodeMessagesLrb.get("APPLY_INVAL_MODEL"));

		this.caseId1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
		this.caseId2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
		this.dataInput1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
		this.dataInput2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
		this.modelWarning.setIcon(OracleIcons.getIcon("warning.png"));

		this.isSource1UserDefined = true;
		this.isSource2UserDefined = true;

		// Columns 0, 2 and 3 used below are FeatureCompareTableModel's model attribute column and
		// its two input columns; each input column gets its own editor and renderer instance.
		this.dataMinerTablePanel1.setup(this.tableModel, null, 0, true);
		this.dataMinerTablePanel1.getTable().getFullColumnModel().getColumn(0).setCellRenderer(this.modelCellRenderer);
		this.dataMinerTablePanel1.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.dataMinerTablePanel1.getTable().getFullColumnModel().getColumn(2).setCellEditor(new AttributeTypeEditor());
		this.dataMinerTablePanel1.getTable().getFullColumnModel().getColumn(2).setCellRenderer(new AttributeTypeRenderer());
		this.dataMinerTablePanel1.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.dataMinerTablePanel1.getTable().getFullColumnModel().getColumn(3).setCellEditor(new AttributeTypeEditor());
		this.dataMinerTablePanel1.getTable().getFullColumnModel().getColumn(3).setCellRenderer(new AttributeTypeRenderer());

		this.modelComboBox.setRenderer(new ModelSignatureTypeComboRenderer());
		this.dataInput1ComboBox.setRenderer(new DataSourceComboRenderer());
		this.dataInput2ComboBox.setRenderer(new DataSourceComboRenderer());
		this.caseId1ComboBox.setRenderer(new AttributesComboRenderer());
		this.caseId2ComboBox.setRenderer(new AttributesComboRenderer());

		this.dirty = false;
		this.modelDirty = false;
		this.dataInput1Attributes.clear();
		this.dataInput2Attributes.clear();
	}

	/**
	 * Runs model setup first, which may build the table rows, then the data inputs and case ids,
	 * then the column name; updatePI repeats the same three calls.
	 */
	private void setupWidgets() {
		setupModelComboBox();
		setupDataSourceComboBox();
		setupColumnName();
	}

	/**
	 * Each listener that acts on a change sets dirty and, in property-inspector mode, calls
	 * updateNode so the node reflects the change at once; the column text listener skips
	 * updateNode for text the panel writes itself.
	 */
	private void initListeners() {

		// Model ids are compared, so reselecting the current model does nothing. Picking a real
		// model rebuilds the table keeping mappings that still fit, while picking the empty entry
		// empties the table; both clear the partitioned attributes recorded in the state and mark
		// the model dirty.
		this.modelComboBox.addActionListener(ev -> {
			ModelSignatureType selectedSignature = (ModelSignatureType) this.modelComboBox.getSelectedItem();
			if (!selectedSignature.getModel().getModelId().equals(this.lastSelectedModel.getModel().getModelId())) {

				if (!selectedSignature.getModel().getName().equals(this.EMPTY_MODEL.getModel().getName())) {

					if (this.autoCheckBox.isSelected()) {

						// With auto on, the column name follows the model, so model FC1 gives
						// FC1_FCOMP; updateFromUser is dropped so this write does not itself
						// trigger updateNode.
						this.updateFromUser = false;
						this.columnTextField.setText(selectedSignature.getModel().getName() + "_FCOMP");
						this.updateFromUser = true;
					}
					tableModelChanged();
					this.modelDirty = true;
					this.dirty = true;

					this.state.clearPartitionedAttrsInput1();
					this.state.clearPartitionedAttrsInput2();

					this.modelWarning.setIcon(OracleIcons.getIcon("Empty.gif"));
				} else {

					if (this.autoCheckBox.isSelected()) {

						this.updateFromUser = false;
						// With auto on and no model, the generated name is cleared.
						this.columnTextField.setText("");
						this.updateFromUser = true;
					}
					this.tableModel.setSrcData(new ArrayList());
					this.modelDirty = true;
					this.dirty = true;

					this.state.clearPartitionedAttrsInput1();
					this.state.clearPartitionedAttrsInput2();

					this.modelWarning.setIcon(OracleIcons.getIcon("warning.png"));
				}

				// The next model event is compared against this selection.
				this.lastSelectedModel = selectedSignature;
				if (isPIMode()) {
					updateNode();
				}
			}
		});

		// Input 1 switch: a data source node loads its sorted attributes, led by the case id
		// placeholder, into the case id combo and the attribute pool, resets the case id with a
		// warning, then clears the input 1 column and refills it by name and type. The
		// user-defined entry empties and disables the case id combo and clears the pool and the
		// column, leaving rows ready for custom values.
		this.dataInput1ComboBox.addActionListener(ev -> {
			AbstractDataNode selectedNode = (AbstractDataNode) this.dataInput1ComboBox.getSelectedItem();
			if (!selectedNode.getData().getId().equals(this.lastSelectedDataInput1)) {

				if (!selectedNode.getData().getId().equals("-1")) {
					this.caseId1ComboBox.setEnabled(true);
					List<AttributeType> attributes = selectedNode.getAttributes().getAttribute();
					attributes.sort(AttributeTypeComparator.getComparator());
					attributes.add(0, this.EMPTY_CASE_ID);

					DefaultComboBoxModel model = new DefaultComboBoxModel((AttributeType[]) attributes.toArray(new AttributeType[attributes.size()]));
					this.caseId1ComboBox.setModel(model);

					this.dataInput1Attributes.clear();
					for (AttributeType attribute : attributes) {
						this.dataInput1Attributes.add(attribute);
					}
					this.isSource1UserDefined = false;

					this.state.setNewSource1(selectedNode);
					this.state.setCaseId1(null);

					this.caseId1Warning.setIcon(OracleIcons.getIcon("warning.png"));
					this.dataInput1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
					// Clearing before the refill means only names and types present in the new
					// source get mapped: a row AGE NUMBER picks up the new source's AGE NUMBER,
					// anything else stays NONE_ATTRIBUTE.
					cleanAttributes(FeatureCompareNode.DataInput.INPUT_1);
					populateAttributes(FeatureCompareNode.DataInput.INPUT_1);
				} else {
					this.caseId1ComboBox.setModel(new DefaultComboBoxModel());
					this.caseId1ComboBox.setEnabled(false);
					this.dataInput1Attributes.clear();
					this.isSource1UserDefined = true;

					this.state.setNewSource1(null);

					this.caseId1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
					this.dataInput1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));

					this.state.setCaseId1(null);
					cleanAttributes(FeatureCompareNode.DataInput.INPUT_1);
				}
				this.dirty = true;
				// Stored after the work so the next event with the same id is ignored.
				this.lastSelectedDataInput1 = selectedNode.getData().getId();
				if (isPIMode()) {
					updateNode();
				}
			}
		});

		// Input 2 counterpart of the input 1 listener, acting on the second combo, pool, case id
		// and table column 3.
		this.dataInput2ComboBox.addActionListener(ev -> {
			AbstractDataNode selectedNode = (AbstractDataNode) this.dataInput2ComboBox.getSelectedItem();
			if (!selectedNode.getData().getId().equals(this.lastSelectedDataInput2)) {

				if (!selectedNode.getData().getId().equals("-1")) {
					this.caseId2ComboBox.setEnabled(true);
					List<AttributeType> attributes = selectedNode.getAttributes().getAttribute();
					attributes.sort(AttributeTypeComparator.getComparator());
					attributes.add(0, this.EMPTY_CASE_ID);

					DefaultComboBoxModel model = new DefaultComboBoxModel((AttributeType[]) attributes.toArray(new AttributeType[attributes.size()]));
					this.caseId2ComboBox.setModel(model);

					this.dataInput2Attributes.clear();
					for (AttributeType attribute : attributes) {
						this.dataInput2Attributes.add(attribute);
					}
					this.isSource2UserDefined = false;

					this.state.setNewSource2(selectedNode);
					this.state.setCaseId2(null);

					this.caseId2Warning.setIcon(OracleIcons.getIcon("warning.png"));
					this.dataInput2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
					cleanAttributes(FeatureCompareNode.DataInput.INPUT_2);
					populateAttributes(FeatureCompareNode.DataInput.INPUT_2);
				} else {
					this.caseId2ComboBox.setModel(new DefaultComboBoxModel());
					this.caseId2ComboBox.setEnabled(false);
					this.dataInput2Attributes.clear();
					this.isSource2UserDefined = true;

					this.state.setNewSource2(null);
					this.state.setCaseId2(null);

					this.caseId2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
					this.dataInput2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
					cleanAttributes(FeatureCompareNode.DataInput.INPUT_2);
				}
				this.dirty = true;
				this.lastSelectedDataInput2 = selectedNode.getData().getId();
				if (isPIMode()) {
					updateNode();
				}
			}
		});

		// Toggling auto enables the text field only when auto is off. On either toggle, a selected
		// real model rewrites the field with its generated name, such as FC1_FCOMP.
		this.autoCheckBox.addActionListener(ev -> {
			this.columnTextField.setEnabled(this.autoCheckBox.isSelected() ^ true);
			ModelSignatureType selectedSignature = (ModelSignatureType) this.modelComboBox.getSelectedItem();

			if (!selectedSignature.getModel().getName().equals(this.EMPTY_MODEL.getModel().getName())) {
				this.updateFromUser = false;
				this.columnTextField.setText(selectedSignature.getModel().getName() + "_FCOMP");
				this.updateFromUser = true;
			}
			this.dirty = true;
			if (isPIMode())
				updateNode();
		});

		// Picking a real attribute stores it as input 1's case id and clears the warning; picking
		// the placeholder clears the case id and shows the warning. The check compares names.
		this.caseId1ComboBox.addActionListener(ev -> {

			if (!this.EMPTY_CASE_ID.getName().equals(((AttributeType) this.caseId1ComboBox.getSelectedItem()).getName())) {

				this.state.setCaseId1((AttributeType) this.caseId1ComboBox.getSelectedItem());

				// Same case id name on both inputs: alias the second one to keep the output columns distinct
				if ((this.state.getCaseId1() != null) && (this.state.getCaseId2() != null) && (StringUtils.areEqual(this.state.getCaseId1().getName(), this.state.getCaseId2().getName())) && (StringUtils.isEmpty(this.state.getCaseId2().getAlias()))) {

					// Example: both case ids named ID and input 2 without an alias gives input 2's
					// case id the alias ID_2, set on the object the state holds.
					this.state.getCaseId2().setAlias(this.state.getCaseId2().getName() + "_2");
				}

				this.caseId1Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
			} else {
				this.state.setCaseId1(null);
				this.caseId1Warning.setIcon(OracleIcons.getIcon("warning.png"));
			}
			this.dirty = true;
			if (isPIMode()) {
				updateNode();
			}
		});

		// Input 2 counterpart; the same alias rule runs here, so the second case id is aliased
		// whichever combo changes last.
		this.caseId2ComboBox.addActionListener(ev -> {

			if (!this.EMPTY_CASE_ID.getName().equals(((AttributeType) this.caseId2ComboBox.getSelectedItem()).getName())) {

				this.state.setCaseId2((AttributeType) this.caseId2ComboBox.getSelectedItem());

				if ((this.state.getCaseId1() != null) && (this.state.getCaseId2() != null) && (StringUtils.areEqual(this.state.getCaseId1().getName(), this.state.getCaseId2().getName())) && (StringUtils.isEmpty(this.state.getCaseId2().getAlias()))) {

					this.state.getCaseId2().setAlias(this.state.getCaseId2().getName() + "_2");
				}

				this.caseId2Warning.setIcon(OracleIcons.getIcon("Empty.gif"));
			} else {
				this.state.setCaseId2(null);
				this.caseId2Warning.setIcon(OracleIcons.getIcon("warning.png"));
			}
			this.dirty = true;
			if (isPIMode()) {
				updateNode();
			}
		});

		// All three document events are handled alike: any text change marks the panel dirty, and
		// only changes not made by the panel itself reach the node.
		this.columnTextField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				FeatureCompareInputPanel.this.dirty = true;
				if ((FeatureCompareInputPanel.this.isPIMode()) && (FeatureCompareInputPanel.this.updateFromUser)) {
					FeatureCompareInputPanel.this.updateNode();
					FeatureCompareInputPanel.this.updateFromUser = true;
				}
			}

			public void removeUpdate(DocumentEvent e) {
				FeatureCompareInputPanel.this.dirty = true;
				if ((FeatureCompareInputPanel.this.isPIMode()) && (FeatureCompareInputPanel.this.updateFromUser)) {
					FeatureCompareInputPanel.this.updateNode();
					FeatureCompareInputPanel.this.updateFromUser = true;
				}
			}

			public void changedUpdate(DocumentEvent e) {
				FeatureCompareInputPanel.this.dirty = true;
				if ((FeatureCompareInputPanel.this.isPIMode()) && (FeatureCompareInputPanel.this.updateFromUser)) {
					FeatureCompareInputPanel.this.updateNode();
					FeatureCompareInputPanel.this.updateFromUser = true;
				}
			}
		});
	}

	/**
	 * True when the given input's attribute pool holds an attribute with the model attribute's
	 * name and data type.
	 */
	private boolean attributePresentInDataInput(AttributeType modelAttr, FeatureCompareNode.DataInput dataInput) {
		List<AttributeType> attributes = FeatureCompareNode.DataInput.INPUT_1.equals(dataInput) ? this.dataInput1Attributes : this.dataInput2Attributes;
		boolean found = false;

		for (AttributeType attribute : attributes) {
			if (dataTypeAndNameMatches(attribute, modelAttr)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Returns the first pool attribute matching the model attribute by name and data type, or
	 * null; populateAttributes calls it only after attributePresentInDataInput found one.
	 */
	private AttributeType findAttributeInDataInput(AttributeType modelAttr, FeatureCompareNode.DataInput dataInput) {
		List<AttributeType> attributes = FeatureCompareNode.DataInput.INPUT_1.equals(dataInput) ? this.dataInput1Attributes : this.dataInput2Attributes;
		for (AttributeType attribute : attributes) {
			if (dataTypeAndNameMatches(attribute, modelAttr)) {
				return attribute;
			}
		}
		return null;
	}

	/**
	 * Both are case-sensitive String.equals tests, so AGE and age, or AGE NUMBER and AGE VARCHAR2,
	 * do not match.
	 */
	private boolean dataTypeAndNameMatches(AttributeType attribute1, AttributeType attribute2) {
		boolean namesAreEqual = attribute1.getName().equals(attribute2.getName());
		boolean dataTypesAreEqual = attribute1.getDataType().equals(attribute2.getDataType());
		return (namesAreEqual) && (dataTypesAreEqual);
	}

	// Maps still unassigned rows to the data input attribute of the same name and data type
	private void populateAttributes(FeatureCompareNode.DataInput dataInput) {

		// Works on the table's own row list, so the setValueAt calls below change the entries
		// being read.
		List<FeatureCompareEntry> tableData = this.tableModel.getSrcData();
		int col = FeatureCompareTableModel.getCorrespondingColumn(dataInput);
		int rowsNumber = this.tableModel.getRowCount();

		for (int i = 0; i < rowsNumber; i++) {
			FeatureCompareEntry entry = tableData.get(i);
			Object dataInputAttr = FeatureCompareNode.DataInput.INPUT_1.equals(dataInput) ? entry.getDataInput1() : entry.getDataInput2();
			// A cell holds either an AttributeType or a custom value, whose text is compared in
			// place of a name.
			String attrName = (dataInputAttr instanceof AttributeType) ? ((AttributeType) dataInputAttr).getName() : ((InputSourceType.Custom.Attributes.Attribute) dataInputAttr).getValue();

			AttributeType modelAttribute = entry.getModelAttribute();
			// Only unassigned cells are filled; a mapped cell or a typed custom value is left
			// alone. Example: row INCOME NUMBER set to NONE_ATTRIBUTE and a pool containing INCOME
			// NUMBER gets that attribute, while a pool with only INCOME VARCHAR2 leaves the row
			// unassigned. A custom cell holding the placeholder text also counts as unassigned.
			if ((this.NONE_ATTRIBUTE.getName().equals(attrName)) && (attributePresentInDataInput(modelAttribute, dataInput)))
				this.tableModel.setValueAt(findAttributeInDataInput(modelAttribute, dataInput), i, col);
		}
	}

	/**
	 * Shows each data source node by its name in the data input combos.
	 */
	public class DataSourceComboRenderer implements ListCellRenderer<AbstractDataNode> {
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		public DataSourceComboRenderer() {
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends AbstractDataNode> list, AbstractDataNode node, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = (JLabel) this.defaultRenderer.getListCellRendererComponent(list, node, index, isSelected, cellHasFocus);
			if (node != null) {
				String text = node.getData().getName();
				renderer.setText(text);

				// Index -1 is the combo's closed display; only rows of the open popup set the
				// list's tooltip to the row's name.
				if (-1 < index) {
					list.setToolTipText(text);
				}
			}
			return renderer;
		}
	}

	/**
	 * Shows a model signature by its model name, so the empty model appears as the placeholder
	 * text.
	 */
	public class ModelSignatureTypeComboRenderer implements ListCellRenderer<ModelSignatureType> {
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		public ModelSignatureTypeComboRenderer() {
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends ModelSignatureType> list, ModelSignatureType content, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = (JLabel) this.defaultRenderer.getListCellRendererComponent(list, content, index, isSelected, cellHasFocus);
			if (content != null) {
				String text = content.getModel().getName();
				renderer.setText(text);
			}
			return renderer;
		}
	}

	/**
	 * Shows an attribute by name with its alias as tooltip; used by the case id combos and the
	 * table editor's combo.
	 */
	public class AttributesComboRenderer implements ListCellRenderer<AttributeType> {
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		public AttributesComboRenderer() {
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends AttributeType> list, AttributeType attr, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = (JLabel) this.defaultRenderer.getListCellRendererComponent(list, attr, index, isSelected, cellHasFocus);
			if (attr != null) {
				String text = attr.getName();
				renderer.setText(text);
				String tooltip = attr.getAlias();
				renderer.setToolTipText(tooltip);
			}
			return renderer;
		}

	}

	/**
	 * Table model with one FeatureCompareEntry per row and four columns: model attribute, its data
	 * type, and the mapping for each input. Only the two input columns are editable.
	 */
	public static class FeatureCompareTableModel extends ODMrTableModel<FeatureCompareEntry> {
		private static final int MODEL_ATTRIBUTE = 0;
		private static final int DATA_TYPE = 1;
		private static final int DATA_INPUT_1 = 2;
		private static final int DATA_INPUT_2 = 3;
		/**
		 * Headers in the order of the index constants above.
		 */
		private static final String[] _columns = { DialogsLrb.get("MODEL_ATTRIBUTE"), CommonLrb.get("DATA_TYPE"), DialogsLrb.get("DATA_INPUT_1"), DialogsLrb.get("DATA_INPUT_2")
		};

		/**
		 * The panel starts with an empty row list and later replaces rows through setSrcData.
		 */
		public FeatureCompareTableModel(List<FeatureCompareEntry> srcData) {
			super(_columns, srcData);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Object attr = null;

			FeatureCompareEntry entry = this.srcData.get(row);

			switch (column) {
			case MODEL_ATTRIBUTE:
				attr = entry.getModelAttribute();
				break;
			case DATA_TYPE:
				attr = entry.getModelAttribute().getDataType();
				break;
			case DATA_INPUT_1:
				attr = entry.getDataInput1();
				break;
			case DATA_INPUT_2:
				attr = entry.getDataInput2();
				break;
			default:
				assert (false) : "Out of bounds column";
				break;
			}

			return attr;
		}

		@Override
		public String getStringValueAt(int row, int column) {
			String attrStringValue = "";

			FeatureCompareEntry entry = this.srcData.get(row);
			switch (column) {
			case MODEL_ATTRIBUTE:
				attrStringValue = entry.getModelAttribute().getName();
				break;
			case DATA_TYPE:
				attrStringValue = entry.getModelAttribute().getDataType();
				break;
			case DATA_INPUT_1:
				attrStringValue = (entry.getDataInput1() instanceof InputSourceType.Custom.Attributes.Attribute) ? ((InputSourceType.Custom.Attributes.Attribute) entry.getDataInput1()).getValue() : ((AttributeType) entry.getDataInput1()).getName();
				break;
			case DATA_INPUT_2:
				attrStringValue = (entry.getDataInput2() instanceof InputSourceType.Custom.Attributes.Attribute) ? ((InputSourceType.Custom.Attributes.Attribute) entry.getDataInput2()).getValue() : ((AttributeType) entry.getDataInput2()).getName();
				break;
			default:
				assert (false) : "Out of bounds column";
				break;
			}

			return attrStringValue;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return (column == DATA_INPUT_1) || (column == DATA_INPUT_2);
		}

		/**
		 * True when the row's model attribute is a partition of the selected model; the editor
		 * uses it to keep the state's partitioned attributes in step.
		 */
		public boolean isCellPartitioned(int row) {
			FeatureCompareEntry entry = this.srcData.get(row);
			return entry.isPartitioned();
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			FeatureCompareEntry entry = this.srcData.get(row);
			switch (col) {
			case DATA_INPUT_1:
				entry.setDataInput1(value);
				break;
			case DATA_INPUT_2:
				entry.setDataInput2(value);
				break;
			default:
				assert (false) : "Invalid index";
			}
		}

		@Override
		public Comparator getColumnSortComparator(int colIndex) {
			switch (colIndex) {
			case MODEL_ATTRIBUTE:
				return AttributeTypeComparator.getComparator();
			case DATA_INPUT_1:
			case DATA_INPUT_2:
				return CustomAttributeTypeComparator.getComparator();
			case DATA_TYPE:
				break;
			default:
				assert (false) : "Out of bounds column";
				break;
			}
			return super.getColumnSortComparator(colIndex);
		}

		/**
		 * Maps INPUT_1 to column 2 and any other value to column 3.
		 */
		public static int getCorrespondingColumn(FeatureCompareNode.DataInput dataInput) {
			return FeatureCompareNode.DataInput.INPUT_1.equals(dataInput) ? DATA_INPUT_1 : DATA_INPUT_2;
		}
	}

	/**
	 * One table row: a model attribute, the value mapped for each input, and whether the attribute
	 * is a partition. Each input value is either an AttributeType, meaning a data source attribute
	 * or NONE_ATTRIBUTE, or a custom value typed by the user.
	 */
	public class FeatureCompareEntry {
		private AttributeType modelAttribute;
		private Object dataInput1;
		private Object dataInput2;
		private boolean isPartitioned;

		public FeatureCompareEntry(AttributeType modelAttribute, Object dataInput1, Object dataInput2, boolean isPartitioned) {
			this.modelAttribute = modelAttribute;
			this.dataInput1 = dataInput1;
			this.dataInput2 = dataInput2;
			this.isPartitioned = isPartitioned;
		}

		public void setIsPartitioned(boolean isPartitioned) {
			this.isPartitioned = isPartitioned;
		}

		public boolean isPartitioned() {
			return this.isPartitioned;
		}

		public void setModelAttribute(AttributeType modelAttribute) {
			this.modelAttribute = modelAttribute;
		}

		public AttributeType getModelAttribute() {
			return this.modelAttribute;
		}

		public void setDataInput1(Object dataInput1) {
			this.dataInput1 = dataInput1;
		}

		public Object getDataInput1() {
			return this.dataInput1;
		}

		public void setDataInput2(Object dataInput2) {
			this.dataInput2 = dataInput2;
		}

		public Object getDataInput2() {
			return this.dataInput2;
		}
	}

	/**
	 * Editor for both input columns with two modes chosen on each edit. For an input bound to a
	 * data source it returns a combo of attributes whose type matches the row; for a user-defined
	 * input it returns a panel with a text field and edit button, or a number field for NUMBER
	 * rows. Combo picks end editing through actionPerformed and typed values through the Enter
	 * key.
	 */
	public class AttributeTypeEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		/**
		 * The value the table stores when editing stops, returned by getCellEditorValue.
		 */
		private Object currentValue;
		private JComboBox<AttributeType> comboComponent;
		private JPanel panel;
		private JFormattedTextField textField;
		private NumberTextField numberField;
		private JButton editButton;
		/**
		 * Action command of the combo; actionPerformed reacts only to it.
		 */
		protected static final String EDIT = "edit";

		public AttributeTypeEditor() {
			initUI();
		}

		/**
		 * Builds both editor widgets once; getTableCellEditorComponent only refills them and shows
		 * or hides parts.
		 */
		private void initUI() {
			this.comboComponent = new JComboBox();
			this.comboComponent.setActionCommand("edit");
			this.comboComponent.addActionListener(this);
			this.comboComponent.setRenderer(new FeatureCompareInputPanel.AttributesComboRenderer());
			// Losing focus ends editing with the value last held in currentValue.
			this.comboComponent.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					FeatureCompareInputPanel.AttributeTypeEditor.this.fireEditingStopped();
				}
			});
			this.textField = new JFormattedTextField();
			this.numberField = new NumberTextField();
			// The number field takes Double values for NUMBER rows.
			this.numberField.setDataType(Double.class);
			this.editButton = new JButton();

			this.panel = new FeatureCompareInputPanel.AttributeTypeEditor.CustomEditorPanel();
			this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.X_AXIS));
			this.panel.add(this.textField);
			this.panel.add(this.numberField);
			this.panel.add(this.editButton);
			// The panel borrows the text field's background and border while the inner fields lose
			// theirs, so the widgets look like one field.
			this.panel.setBackground(this.textField.getBackground());
			this.panel.setBorder(this.textField.getBorder());
			this.textField.setBorder(null);
			this.numberField.setBorder(null);

			this.editButton.setIcon(OracleIcons.getIcon("edit.png"));
			this.editButton.addActionListener(new FeatureCompareInputPanel.AttributeTypeEditor.EditButtonActionListener());
		}

		public Object getCellEditorValue() {
			return this.currentValue;
		}

		/**
		 * Stores a custom value produced outside the in-cell fields. It marks the panel dirty,
		 * ends editing so the table picks up currentValue, then pushes the change to the node in
		 * property inspector mode.
		 */
		public void commitChange(InputSourceType.Custom.Attributes.Attribute value) {
			this.currentValue = value;
			FeatureCompareInputPanel.this.dirty = true;
			fireEditingStopped();
			if (FeatureCompareInputPanel.this.isPIMode()) {
				FeatureCompareInputPanel.this.updateNode();
			}
		}

		public void actionPerformed(ActionEvent ae) {

			// View indices are converted to model indices, which differ when the table is sorted.
			if ("edit".equals(ae.getActionCommand())) {
				int row = FeatureCompareInputPanel.this.dataMinerTablePanel1.getTable().getEditingRow();
				int col = FeatureCompareInputPanel.this.dataMinerTablePanel1.getTable().getEditingColumn();
				if ((row != -1) && (col != -1)) {
					row = FeatureCompareInputPanel.this.dataMinerTablePanel1.getTable().convertRowIndexToModel(row);
					col = FeatureCompareInputPanel.this.dataMinerTablePanel1.getTable().convertColumnIndexToModel(col);
					// The partitioned lookup reads the table's model as a
					// FeatureCompareTableModel.
					boolean isPartitioned = ((FeatureCompareInputPanel.FeatureCompareTableModel) FeatureCompareInputPanel.this.dataMinerTablePanel1.getTable().getModel()).isCellPartitioned(row);
					boolean areDifferentStrings = !((AttributeType) this.comboComponent.getSelectedItem()).getName().equals(FeatureCompareInputPanel.this.NONE_ATTRIBUTE.getName());
					// Picking NONE_ATTRIBUTE on a partitioned row leaves the state's partitioned
					// entries unchanged.
					if ((isPartitioned) && (areDifferentStrings))
						if (col == 2) {
							// For a partitioned row the state keeps one entry per mapped
							// attribute. The previous one is removed by name and the new choice is
							// added, so this must run before currentValue is overwritten below.
							FeatureCompareInputPanel.this.state.rmvPartitionedAttrInput1(((AttributeType) this.currentValue).getName());

							FeatureCompareInputPanel.this.state.addPartitionedAttrInput1(((AttributeType) this.comboComponent.getSelectedItem()).getName(), (AttributeType) this.comboComponent.getSelectedItem());
						} else if (col == 3) {
							FeatureCompareInputPanel.this.state.rmvPartitionedAttrInput2(((AttributeType) this.currentValue).getName());

							FeatureCompareInputPanel.this.state.addPartitionedAttrInput2(((AttributeType) this.comboComponent.getSelectedItem()).getName(), (AttributeType) this.comboComponent.getSelectedItem());
						}
				}
				// The combo's choice becomes the value the table stores once editing stops.
				this.currentValue = this.comboComponent.getSelectedItem();
				FeatureCompareInputPanel.this.dirty = true;
				fireEditingStopped();

				if (FeatureCompareInputPanel.this.isPIMode())
					FeatureCompareInputPanel.this.updateNode();
			}
		}

		/**
		 * Chooses the editor mode from the column: column 2 follows input 1's user-defined flag,
		 * column 3 input 2's, and any other column gets the custom mode. The row's data type, read
		 * from model column 1, filters the combo in data source mode and picks the number field in
		 * custom mode.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.currentValue = value;

			boolean isInputUserDefined = true;
			if (column == 2)
				isInputUserDefined = FeatureCompareInputPanel.this.isSource1UserDefined;
			else if (column == 3) {
				isInputUserDefined = FeatureCompareInputPanel.this.isSource2UserDefined;
			}
			if (!isInputUserDefined) {

				// Offer only the data source attributes whose data type matches the model attribute
				String selected = ((AttributeType) this.currentValue).getName();
				// Example: a NUMBER row mapped to AGE, with a pool of AGE NUMBER, NAME VARCHAR2
				// and INCOME NUMBER, offers NONE_ATTRIBUTE, AGE selected, and INCOME.
				String dataType = (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 1);
				// Items from an earlier edit are removed first since one combo serves every row.
				this.comboComponent.removeAllItems();
				switch (column) {
				case 2:
					this.comboComponent.addItem(FeatureCompareInputPanel.this.NONE_ATTRIBUTE);
					for (AttributeType attribute : FeatureCompareInputPanel.this.dataInput1Attributes) {
						if (attribute.getDataType().equals(dataType)) {
							if (attribute.getName().equals(selected)) {
								this.comboComponent.addItem(attribute);
								this.comboComponent.getModel().setSelectedItem(attribute);
								continue;
							}
							this.comboComponent.addItem(attribute);
						}
					}
					break;
				case 3:
					this.comboComponent.addItem(FeatureCompareInputPanel.this.NONE_ATTRIBUTE);
					for (AttributeType attribute : FeatureCompareInputPanel.this.dataInput2Attributes) {
						if (attribute.getDataType().equals(dataType)) {
							if (attribute.getName().equals(selected)) {
								this.comboComponent.addItem(attribute);
								this.comboComponent.getModel().setSelectedItem(attribute);
								continue;
							}
							this.comboComponent.addItem(attribute);
						}
					}
				}

				return this.comboComponent;
			}
			String dataType = (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 1);
			// NUMBER rows use the number field alone; the edit button appears only with the text
			// field.
			if ("NUMBER".equals(dataType)) {
				this.textField.setVisible(false);
				this.editButton.setVisible(false);
				this.numberField.setVisible(true);
				if ((this.currentValue instanceof InputSourceType.Custom.Attributes.Attribute)) {

					// Placeholder text opens as an empty field, so an untouched cell starts blank.
					if (FeatureCompareInputPanel.this.NONE_ATTRIBUTE.getName().equals(((InputSourceType.Custom.Attributes.Attribute) this.currentValue).getValue()))
						this.numberField.setText("");
					else
						this.numberField.setText(((InputSourceType.Custom.Attributes.Attribute) this.currentValue).getValue());
				} else {
					this.numberField.setText("");
				}
			} else {
				this.textField.setVisible(true);
				this.editButton.setVisible(true);
				this.numberField.setVisible(false);
				if ((this.currentValue instanceof InputSourceType.Custom.Attributes.Attribute)) {

					if (FeatureCompareInputPanel.this.NONE_ATTRIBUTE.getName().equals(((InputSourceType.Custom.Attributes.Attribute) this.currentValue).getValue()))
						this.textField.setText("");
					else
						this.textField.setText(((InputSourceType.Custom.Attributes.Attribute) this.currentValue).getValue());
				} else {
					this.textField.setText("");
				}

			}

			return this.panel;
		}

		/**
		 * Routes keys while the custom editor panel has focus.
		 */
		private class CustomEditorPanel extends JPanel {
			private CustomEditorPanel() {
			}

			/**
			 * Tab moves focus to the edit button, Enter commits, and any other key bound to an
			 * action in the text field moves focus there; other keys return false.
			 */
			protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
				if (isTabKeyPressed(ks))
					return processTabKey();
				if (isEnterKeyPressed(ks)) {
					return processEnterKey();
				}
				return processKeyPressed(ks, condition);
			}

			private boolean isEnterKeyPressed(KeyStroke ks) {
				return ks.getKeyCode() == KeyEvent.VK_ENTER;
			}

			private boolean isTabKeyPressed(KeyStroke ks) {
				return ks.getKeyCode() == KeyEvent.VK_TAB;
			}

			private boolean processTabKey() {
				FeatureCompareInputPanel.AttributeTypeEditor.this.editButton.requestFocus();
				return true;
			}

			/**
			 * Commits the visible field as a custom value. Example: typing 42 in a NUMBER row
			 * stores value "42", while an empty field stores the placeholder text, which the
			 * renderer shows with the edit icon and populateAttributes treats as unassigned.
			 */
			private boolean processEnterKey() {
				InputSourceType.Custom.Attributes.Attribute customAttr = new InputSourceType.Custom.Attributes.Attribute();
				customAttr.setValue(FeatureCompareInputPanel.AttributeTypeEditor.this.textField.isVisible() ? FeatureCompareInputPanel.AttributeTypeEditor.this.textField.getText() : FeatureCompareInputPanel.AttributeTypeEditor.this.numberField.getText());

				customAttr.setValue(customAttr.getValue().isEmpty() ? DialogsLrb.get("EMPTY_COMBO") : customAttr.getValue());
				customAttr.setSource("CUSTOM");

				FeatureCompareInputPanel.AttributeTypeEditor.this.currentValue = customAttr;
				// Editing stops before updateNode, so the table already holds the new value when
				// the node data is rebuilt.
				FeatureCompareInputPanel.AttributeTypeEditor.this.stopCellEditing();
				FeatureCompareInputPanel.this.dirty = true;
				if (FeatureCompareInputPanel.this.isPIMode()) {
					FeatureCompareInputPanel.this.updateNode();
				}
				return true;
			}

			private boolean processKeyPressed(KeyStroke ks, int condition) {
				// A key the text field has an action for moves focus there and is consumed; any
				// other key is left unconsumed.
				return hasAssociatedAction(ks, condition) ? setFocusOnTextField() : false;
			}

			private boolean hasAssociatedAction(KeyStroke ks, int condition) {
				boolean result = false;
				InputMap im = FeatureCompareInputPanel.AttributeTypeEditor.this.textField.getInputMap(condition);
				ActionMap am = FeatureCompareInputPanel.AttributeTypeEditor.this.textField.getActionMap();

				// A binding counts only when both maps exist, the panel is enabled and the input
				// map's entry resolves to an action.
				if ((im != null) && (am != null) && (isEnabled())) {
					Object binding = im.get(ks);
					result = (binding == null ? null : am.get(binding)) != null;
				}
				return result;
			}

			private boolean setFocusOnTextField() {
				FeatureCompareInputPanel.AttributeTypeEditor.this.textField.requestFocus();
				return true;
			}
		}

		private class EditButtonActionListener implements ActionListener {
			private EditButtonActionListener() {
			}

			/**
			 * Opens the value editing panel as a tooltip dialog by the editor panel, passing it
			 * this editor.
			 */
			public void actionPerformed(ActionEvent e) {
				FeatureCompareEditValuePanel fc = new FeatureCompareEditValuePanel(FeatureCompareInputPanel.AttributeTypeEditor.this);

				fc.showAsTooltipDialog(FeatureCompareInputPanel.AttributeTypeEditor.this.panel);
			}
		}
	}

	/**
	 * Renders input cells with an icon showing the mapping's state and keeps the shown text for
	 * copying through getTransferrableStringValue.
	 */
	public class AttributeTypeRenderer extends DefaultTableCellRenderer implements TransferableRenderer {
		private String transferableStringValue;

		public AttributeTypeRenderer() {
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value == null) {
				this.transferableStringValue = "";
			} else if ((value instanceof AttributeType)) {

				int modelRow = table.convertRowIndexToModel(row);
				int modelColumn = table.convertColumnIndexToModel(column);
				// Both input columns are editable, so cells there render enabled.
				setEnabled(table.getModel().isCellEditable(modelRow, modelColumn));

				this.transferableStringValue = ((AttributeType) value).getName();
				// Unassigned cells show the edit icon, attributes with INVALID status the warning
				// icon, and others the attribute icon.
				if (((AttributeType) value).getName().equals(FeatureCompareInputPanel.this.NONE_ATTRIBUTE.getName()))
					setIcon(OracleIcons.getIcon("edit.png"));
				else if (((AttributeType) value).getStatus().equals(AttributeStatus.INVALID))
					setIcon(OracleIcons.getIcon("warning.png"));
				else {
					setIcon(OracleIcons.getIcon("attribute.png"));
				}
			} else if ((value instanceof InputSourceType.Custom.Attributes.Attribute)) {
				int modelRow = table.convertRowIndexToModel(row);
				int modelColumn = table.convertColumnIndexToModel(column);
				setEnabled(table.getModel().isCellEditable(modelRow, modelColumn));

				this.transferableStringValue = ((InputSourceType.Custom.Attributes.Attribute) value).getValue();

				// Placeholder text shows the edit icon, a typed value the custom attribute icon.
				if (((InputSourceType.Custom.Attributes.Attribute) value).getValue().equals(FeatureCompareInputPanel.this.NONE_ATTRIBUTE.getName()))
					setIcon(OracleIcons.getIcon("edit.png"));
				else
					setIcon(DataMinerIcons.get(Icons.CUSTOM_ATTRIBUTE));
			}
			setText(this.transferableStringValue);

			// Opaque rendering with the table's colours, so this label draws the selection itself.
			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			return this;
		}

		public String getTransferrableStringValue() {
			return this.transferableStringValue;
		}
	}

	// Orders custom values and data source attributes together by their displayed text
	private static class CustomAttributeTypeComparator extends NullComparator<Object> {
		/**
		 * One shared instance created on first use with double-checked locking; volatile makes the
		 * fully built instance visible to other threads.
		 */
		private static volatile CustomAttributeTypeComparator instance = null;

		public static CustomAttributeTypeComparator getComparator() {
			if (null == instance) {
				synchronized (CustomAttributeTypeComparator.class) {
					if (null == instance) {
						instance = new CustomAttributeTypeComparator();
					}
				}
			}
			return instance;
		}

		/**
		 * Compares the displayed text, a custom value's text or an attribute's name, with
		 * case-sensitive String.compareTo. Example: custom value 10 sorts before attribute AGE
		 * because digits precede capital letters.
		 */
		public int compareImpl(Object attribute1, Object attribute2) {
			return ((attribute1 instanceof InputSourceType.Custom.Attributes.Attribute) ? ((InputSourceType.Custom.Attributes.Attribute) attribute1).getValue() : ((AttributeType) attribute1).getName()).compareTo((attribute2 instanceof InputSourceType.Custom.Attributes.Attribute) ? ((InputSourceType.Custom.Attributes.Attribute) attribute2).getValue() : ((AttributeType) attribute2).getName());
		}
	}

	/**
	 * Creates the widgets and places them with GroupLayout. The English texts set here are
	 * replaced by initRes with resource strings.
	 */
	private void initComponents() {
		this.dataMinerTablePanel1 = new DataMinerTablePanel();

		this.modelLabel = new JLabel();

		this.dataInput1Label = new JLabel();

		this.dataInput2Label = new JLabel();

		this.columnLabel = new JLabel();

		this.caseId1Label = new JLabel();

		this.caseId2Label = new JLabel();

		this.columnTextField = new JTextField();

		this.autoCheckBox = new JCheckBox();

		this.modelComboBox = new DataMinerCombBox();

		this.dataInput1ComboBox = new DataMinerCombBox();

		this.dataInput2ComboBox = new DataMinerCombBox();

		this.caseId1ComboBox = new DataMinerCombBox();

		this.caseId2ComboBox = new DataMinerCombBox();

		this.modelWarning = new JLabel();

		this.dataInput1Warning = new JLabel();

		this.dataInput2Warning = new JLabel();

		this.caseId1Warning = new JLabel();

		this.caseId2Warning = new JLabel();

		// Preferred size of 800 by 500 for the whole form.
		setPreferredSize(new Dimension(800, 500));

		this.modelLabel.setText("Model:");

		this.dataInput1Label.setText("Data Input 1:");

		this.dataInput2Label.setText("Data Input 2:");

		this.columnLabel.setText("Column:");

		this.caseId1Label.setText("Case ID:");

		this.caseId2Label.setText("Case ID:");

		this.autoCheckBox.setText("Auto");

		this.modelWarning.setText("");

		this.dataInput1Warning.setText("");

		this.dataInput2Warning.setText("");

		this.caseId1Warning.setText("");

		this.caseId2Warning.setText("");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally the table spans the full width, and the top part has four columns: model
		// and data input labels, their 160-wide combos with warning icons, case id and column
		// labels, and the case id combos and column field with the Auto checkbox beside it.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(this.dataMinerTablePanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(this.modelLabel)
														.addComponent(this.dataInput1Label)
														.addComponent(this.dataInput2Label))

												.addGap(18, 18, 18)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup()
																.addComponent(this.dataInput2ComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.dataInput2Warning))
														.addGroup(layout.createSequentialGroup()
																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																		.addComponent(this.modelComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
																		.addComponent(this.dataInput1ComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																		.addComponent(this.modelWarning)
																		.addComponent(this.dataInput1Warning))))
												.addGap(27, 27, 27)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(this.caseId2Label)
														.addComponent(this.columnLabel)
														.addComponent(this.caseId1Label))

												.addGap(18, 18, 18)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup()
																.addComponent(this.caseId1ComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.caseId1Warning))
														.addGroup(layout.createSequentialGroup()
																.addComponent(this.caseId2ComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.caseId2Warning))
														.addGroup(layout.createSequentialGroup()
																.addComponent(this.columnTextField, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(this.autoCheckBox)))

												.addGap(0, 0, Short.MAX_VALUE)))
								.addContainerGap()));

		// Vertically come three rows, the model with the column field, then each data input with
		// its case id, followed by the table, which starts from a preferred height of 392 and
		// takes all remaining height.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup()
										.addContainerGap()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup()
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																.addComponent(this.modelLabel)
																.addComponent(this.columnLabel)
																.addComponent(this.columnTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(this.autoCheckBox)
																.addComponent(this.modelComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																		.addComponent(this.dataInput1Label)
																		.addComponent(this.caseId1Label)
																		.addComponent(this.dataInput1ComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addComponent(this.caseId1ComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addComponent(this.caseId1Warning, GroupLayout.Alignment.TRAILING)))
												.addGroup(GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(this.modelWarning)
																.addGap(18, 18, 18)
																.addComponent(this.dataInput1Warning)))

										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																.addComponent(this.dataInput2Label)
																.addComponent(this.caseId2Label)
																.addComponent(this.dataInput2ComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(this.caseId2ComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

														.addComponent(this.caseId2Warning, GroupLayout.Alignment.TRAILING))
												.addComponent(this.dataInput2Warning, GroupLayout.Alignment.TRAILING))

										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(this.dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
										.addContainerGap()));
	}
}
