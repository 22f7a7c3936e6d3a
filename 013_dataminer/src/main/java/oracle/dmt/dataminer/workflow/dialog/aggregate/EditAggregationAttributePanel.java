package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

/**
 * Panel for the Edit Attribute Aggregate Element Dialog.
 */
@SuppressWarnings("serial")
public class EditAggregationAttributePanel extends AddAggregationAttributePanel {

	private static final Logger theLogger = Logger.getLogger(EditAggregationAttributePanel.class.getName());

	/**
	 * Creates a new Edit Aggregation Attribute panel with given context
	 * reference.
	 */
	public EditAggregationAttributePanel(Context context, AggregationNode anAggregationNode,
			GroupingElementType aMainGroupByElement, List<AggregationElementType> attributes,
			AggregationElementType editableElement) {
		// The fields below must be filled before initUIComponents() runs, because initUI() reads
		// the attribute map, the element copy and the column list.
		super(context, anAggregationNode);

		// Retrieve available attributes
		AbstractNode parentNode = anAggregationNode.findParentNode();
		assert parentNode instanceof AbstractDataNode;

		// This may return null. In that case the attribute map stays empty, and the current column
		// is later rebuilt from the element's own source.
		List<AttributeType> availableAttributes = getAvailableAttributes((AbstractDataNode) parentNode);

		allAggregationColumns = attributes;
		mainGroupBy = aMainGroupByElement;

		if (availableAttributes != null) {
			for (AttributeType attr : availableAttributes) {
				// Attributes are keyed by name, so a repeated name keeps only the last attribute.
				dataProviderAttributes.put(attr.getName(), attr);
			}
		}
		// Set aggregation element
		thisAggregationElement = AttributeTypeHelper.cloneAggregationElementType(editableElement);

		// Called last so that initUI() sees the populated map and the cloned element. Edits go to
		// the clone until the caller takes it back.
		initUIComponents();
	}

	/**
	 * @see AddAggregationAttributePanel#initUI()
	 */
	@Override
	public void initUI() {

		// The column list is the provider's attribute names followed by _EMPTY_ELEMENT, which acts
		// as the "no column" entry.
		DefaultComboBoxModel model = new DefaultComboBoxModel(dataProviderAttributes.keySet().toArray(
				new String[dataProviderAttributes.keySet().size()]));
		model.addElement(_EMPTY_ELEMENT);
		jCmbColumns.setModel(model);

		// populate jCmoColumns with attributes from input data provider
		String attributeName = AttributeTypeHelper.convertGroupingElementTypetoString(thisAggregationElement
				.getSource());

		// If the item is not available (cannot be found) in the model
		// construct it manually
		if (null == dataProviderAttributes.get(attributeName)) {

			// Add the attribute name to the model
			model.addElement(attributeName);

			// Try to recover the attribute
			try {
				// Falls back to the first attribute stored in the element's source. If that fails,
				// the name stays in the combo with no map entry, so it gets no icon and an empty
				// function list.
				dataProviderAttributes
						.put(attributeName, (AttributeType) thisAggregationElement.getSource().getAttributes()
								.getAttribute().get(0));
			} catch (Exception e) {
				theLogger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		// Selected before any action listener is attached, so this initial selection does not
		// clear the output or rebuild the function list.
		jCmbColumns.setSelectedItem(attributeName);
		jCmbColumns.setRenderer(new ComboBoxRenderer());
		jCmbColumns.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				// Any warning from a previously selected column is cleared before the new column
				// is checked.
				getLableOutput().setIcon(null);
				getLableOutput().setToolTipText(null);

				// on columns change clear output text filed
				// we don't know how to convert last function i.e. COUNT to
				// newly selected function
				if (jChkAuto.isSelected()) {
					jTxtOutput.setText(""); //$NON-NLS-1$
				}

				String selectedAttribute = (String) jCmbColumns.getSelectedItem();
				if (selectedAttribute.equals(_EMPTY_ELEMENT)) {
					jCmbFunctions.setEnabled(false);
					jBtnEdit.setEnabled(false);
					jChkAuto.setEnabled(false);
					jTxtOutput.setEnabled(false);
					return;
				}

				AttributeType attributeByName = null;
				List opartions = null;

				attributeByName = dataProviderAttributes.get(selectedAttribute);
				if (attributeByName != null) {
					// Check the attribute status if is VALID of INVALID
					if (!attributeByName.getStatus().equals(AttributeStatus.VALID)) {
						jCmbFunctions.setEnabled(false);
						jBtnEdit.setEnabled(false);
						jChkAuto.setEnabled(false);
						jTxtOutput.setEnabled(false);
						getLableOutput().setIcon(OracleIcons.getIcon("warning.png"));
						getLableOutput().setToolTipText(
								AggregateDialogsLrb.get("ADD_AGGREGATION_MAIN_GROUP_BY_INVALID")); //$NON-NLS-1$
						return;
					}

					// we should got mining type based on attribute type
					String miningType = DatabaseMetadataUtils.getDefaultMiningType(attributeByName
							.getDataType());

					// Only "Categorical" and "Numerical" yield a function list. Any other mining
					// type leaves the list null, and the controls are disabled below.
					if (miningType.equalsIgnoreCase("Categorical")) { //$NON-NLS-1$
						opartions = DatabaseMetadataUtils.AggregateFunctions.listCategoricFunctions();
					}
					if (miningType.equalsIgnoreCase("Numerical")) { //$NON-NLS-1$
						opartions = DatabaseMetadataUtils.AggregateFunctions.listNumericFunctions();
					}
				}

				if (opartions == null) {
					jCmbFunctions.setEnabled(false);
					jBtnEdit.setEnabled(false);
					jChkAuto.setEnabled(false);
					jTxtOutput.setEnabled(false);
					return;
				}

				jCmbFunctions.setEnabled(true);
				jBtnEdit.setEnabled(true);
				jChkAuto.setEnabled(true);
				jTxtOutput.setEnabled(true);

				// _EMPTY_ELEMENT is appended after the real functions, matching the column list.
				DefaultComboBoxModel model = new DefaultComboBoxModel(new Vector(opartions));
				model.addElement(_EMPTY_ELEMENT);
				jCmbFunctions.setModel(model);

				// set current data aggregation element
				jCmbFunctions.setSelectedItem(thisAggregationElement.getAggregationFunction());

				// The source is rebuilt to hold only the newly selected attribute, so the element
				// follows the combo selection.
				if (attributeByName != null) {
					//set the source attributes
					GroupingElementType source = new GroupingElementType();
					Attributes sourceAttrs = new Attributes();
					sourceAttrs.getAttribute().add(attributeByName);
					source.setAttributes(sourceAttrs);

					thisAggregationElement.setSource(source);
				}
			}
		});

		// get current attribute type based on current name
		AttributeType attributeByName = dataProviderAttributes.get(attributeName);
		// the name may be stored without double quotes, so try the quoted
		// form as well
		if (attributeByName == null) {
			// The map may key the attribute by its double-quoted name, so both spellings are
			// tried.
			attributeByName = dataProviderAttributes.get(StringUtils.addDoubleQuotes(attributeName));
		}

		// An attribute that cannot be found leaves the controls enabled. Only a known attribute
		// with a status other than VALID disables them.
		if (null != attributeByName && !attributeByName.getStatus().equals(AttributeStatus.VALID)) {
			jCmbFunctions.setEnabled(false);
			jBtnEdit.setEnabled(false);
			jChkAuto.setEnabled(false);
			jTxtOutput.setEnabled(false);
			getLableOutput().setIcon(OracleIcons.getIcon("warning.png"));
			getLableOutput().setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_MAIN_GROUP_BY_INVALID")); //$NON-NLS-1$
		} else {
			jCmbFunctions.setEnabled(true);
			jBtnEdit.setEnabled(true);
			jChkAuto.setEnabled(true);
			jTxtOutput.setEnabled(true);
			getLableOutput().setIcon(null);
			getLableOutput().setToolTipText(null);
		}

		DefaultComboBoxModel functions = null;
		List operations = null;
		if (attributeByName != null) {

			// Check if is a DATE or TIMESTAMP_DERIVED type in order to correct
			// populate the column functions
			String dataProviderDataType = attributeByName.getDataType();

			// DATE and timestamp-derived types get the date/timestamp function list before the
			// mining type is considered.
			if (dataProviderDataType.equals("DATE") || DatabaseMetadataUtils.isTimestampDerived(dataProviderDataType)) { //$NON-NLS-1$
				operations = DatabaseMetadataUtils.AggregateFunctions.listDateTimestampFunctions();

				functions = new DefaultComboBoxModel(new Vector(operations));
			} else {
				// we should got mining type based on attribute type
				String miningType = DatabaseMetadataUtils.getDefaultMiningType(attributeByName.getDataType());

				if (miningType.equalsIgnoreCase("Categorical")) { //$NON-NLS-1$
					operations = DatabaseMetadataUtils.AggregateFunctions.listCategoricFunctions();
				}
				if (miningType.equalsIgnoreCase("Numerical")) { //$NON-NLS-1$
					operations = DatabaseMetadataUtils.AggregateFunctions.listNumericFunctions();
				}

				functions = (operations == null) ? new DefaultComboBoxModel() : new DefaultComboBoxModel(
						new Vector(operations));
			}
		} else {
			// An unknown attribute offers only _EMPTY_ELEMENT as its function.
			functions = new DefaultComboBoxModel();
		}

		functions.addElement(_EMPTY_ELEMENT);
		jCmbFunctions.setModel(functions);

		// set current data aggregation element
		jCmbFunctions.setSelectedItem(thisAggregationElement.getAggregationFunction());

		// CAST_COLLECT cannot take a sub group by, so Edit is disabled whenever it is the current
		// function.
		boolean sameElement = thisAggregationElement.getAggregationFunction().equals(
				DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString());

		// if current function is CAST_COLLECT then the edit button should be
		// disabled
		jBtnEdit.setEnabled(!sameElement);

		// The output name is regenerated on a function change only while auto naming is checked.
		// Choosing _EMPTY_ELEMENT just leaves the field blank.
		jCmbFunctions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				final String selectedFunction = (String) jCmbFunctions.getSelectedItem();
				final String selectedAttribute = (String) jCmbColumns.getSelectedItem();

				boolean sameElement = selectedFunction.equals(DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT
						.toString());

				// if current function is CAST_COLLECT then the edit button
				// should be disabled
				jBtnEdit.setEnabled(!sameElement);

				if (jChkAuto.isSelected()) {
					jTxtOutput.setText(""); //$NON-NLS-1$
					if (selectedFunction.equals(_EMPTY_ELEMENT))
						return;

					// The name is made unique against all aggregation columns of the node, so it
					// cannot clash with an existing output.
					String newTxt = AttributeTypeHelper.createUniqueAggregationOutputName(_context,
							selectedAttribute, DatabaseMetadataUtils.AggregateFunctions
									.toAggregateName(selectedFunction), allAggregationColumns);

					setOutputText(newTxt);
				}
			}
		});

		// try to generate unique name based on source attribute and aggregate
		// operation
		jChkAuto.setSelected(false);
		// The field is editable only while auto naming is off. Turning it on regenerates the name
		// unless the column or the function is _EMPTY_ELEMENT.
		jChkAuto.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				jTxtOutput.setEditable(!jChkAuto.isSelected());

				if (jChkAuto.isSelected()) {
					String selectedFunction = (String) jCmbFunctions.getSelectedItem();
					String selectedAttribute = (String) jCmbColumns.getSelectedItem();
					if (selectedFunction.equals(_EMPTY_ELEMENT) || selectedAttribute.equals(_EMPTY_ELEMENT))
						return;

					String newTxt = AttributeTypeHelper.createUniqueAggregationOutputName(_context,
							selectedAttribute, DatabaseMetadataUtils.AggregateFunctions
									.toAggregateName(selectedFunction), allAggregationColumns);

					setOutputText(newTxt);
				}
			}
		});

		// Insert output name
		String output = thisAggregationElement.getOutput().getName();
		// A name that is neither a valid unquoted database object name nor already double-quoted
		// is shown quoted, so it keeps its exact spelling.
		if (!StringUtils.isValidNonQuotedDBObjectName(output) && !StringUtils.isDoubleQuotedString(output)) {
			output = StringUtils.addDoubleQuotes(output);
		}

		setOutputText(output);
		// Auto naming was just turned off, so this makes the stored name editable.
		jTxtOutput.setEditable(!jChkAuto.isSelected());

		// the sub group by is changed only through the edit dialog
		jtxtSubGroupBy.setEditable(false);

		// check for invalid sub aggregation
		GroupingElementType subGroupBy = thisAggregationElement.getSubGroupBy();
		// The warning icon is evaluated only when the sub group by actually lists attributes.
		if (subGroupBy != null) {
			if (subGroupBy.getAttributes() != null) {
				boolean isValid = AttributeTypeHelper.isValidSubGroupBy(dataProviderAttributes, subGroupBy);
				getLabelSubGroupBy().setIcon(isValid ? null : OracleIcons.getIcon("warning.png"));
			}
		}

		setSubGroupByText(AttributeTypeHelper.convertGroupingElementTypetoString(thisAggregationElement
				.getSubGroupBy()));

		// The Edit dialog receives the element with the current output and function written in.
		// The sub group by is replaced only when the dialog returns true.
		jBtnEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {

				AggregationNode data = getData();

				AbstractNode parentNode = data.findParentNode();
				assert parentNode instanceof AbstractDataNode;

				// Get the attribute name selected in the list
				String selectedAttributeName = (String) jCmbColumns.getSelectedItem();

				// Compute the corresponding attribute
				AttributeType selectedAttribute = dataProviderAttributes.get(selectedAttributeName);

				// Set the computed attributes as an output
				AttributeType outputAttribute = new AttributeType();

				// Copy the selected attribute structure into the output
				// attribute
				AttributeTypeHelper.copyAttribute(outputAttribute, selectedAttribute);

				// Replace the attribute name with one from the input text field
				outputAttribute.setName(jTxtOutput.getText());

				// Set the output into the thisAggregationElement
				thisAggregationElement.setOutput(outputAttribute);

				// Insert the selected function
				String currentFunction = (String) jCmbFunctions.getSelectedItem();
				thisAggregationElement.setAggregationFunction(currentFunction);

				AggregateEditMainDialog dialog = new AggregateEditMainDialog(_context, data,
						(AbstractDataNode) parentNode, thisAggregationElement, mainGroupBy);
				DialogHelper dialogHelper = new DialogHelper(dialog);

				if (dialogHelper.showAsDialog(EditAggregationAttributePanel.this)) {

					// Set the new sub group by
					GroupingElementType groupBy = dialog.getGroupByElement();

					boolean isValid = AttributeTypeHelper.isValidSubGroupBy(dataProviderAttributes, groupBy);
					getLabelSubGroupBy().setIcon(isValid ? null : OracleIcons.getIcon("warning.png"));

					// Set the select group by clause on this node
					thisAggregationElement.setSubGroupBy(groupBy);
					setSubGroupByText(AttributeTypeHelper
							.convertGroupingElementTypetoString(thisAggregationElement.getSubGroupBy()));
				}
			}
		});

	}

	@Override
	protected String getDialogTitle() {
		return AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENT_DIALOG_TITLE"); //$NON-NLS-1$
	}

	@Override
	protected String getHelpTopic() {
		return "aggregation_node_edit_element";
	}

	/**
	 * Marks each column with an attribute icon when VALID and a warning icon otherwise.
	 * _EMPTY_ELEMENT and names missing from the map get no icon.
	 */
	class ComboBoxRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			Icon icon = null;

			if (!value.equals(_EMPTY_ELEMENT)) {
				AttributeType attr = dataProviderAttributes.get(value);
				if (attr != null) {

					if (attr.getStatus().equals(AttributeStatus.VALID)) {
						icon = OracleIcons.getIcon("attribute.png");
					} else {
						icon = OracleIcons.getIcon("warning.png");
					}
				}
			}
			// DefaultListCellRenderer returns itself, so setting the icon and text on this also
			// updates comp.
			this.setIcon(icon);
			this.setText(value.toString());

			return comp;
		}

	}

}
