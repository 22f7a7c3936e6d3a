/*
 * Edits an existing expression-based aggregation element. The constructor indexes the parent data
 * node's attributes by name and clones the element being edited, so every change in this panel
 * goes to the clone. initUI loads the SQL expression and output name from that clone, keeps the
 * edit button enabled only while the expression is non-blank, and wires the edit and validate
 * buttons. Edit opens AggregateEditMainDialog and, when the dialog is accepted, stores the
 * returned sub group-by on the clone and flags it if it fails validation. Validate checks the
 * output name before starting AggregateValidationProgress.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

@SuppressWarnings("serial")
public class EditAggregationExpressionPanel extends AddAggregationExpressionPanel {

	/**
	 * Output name length limit used when expanded object names are off.
	 */
	private static final int MAXIMUM = 30;
	/**
	 * Output name length limit used when expanded object names are on; a 40-character name passes
	 * only under this limit.
	 */
	private static final int MAXIMUM_EX = 128;

	public EditAggregationExpressionPanel(Context context, AggregationNode anAggregationNode,
			GroupingElementType aMainGroupByElement, List<AggregationElementType> attributes,
			AggregationElementType editableElement) {
		super(context, anAggregationNode);

		// Retrieve available attributes
		AbstractNode parentNode = anAggregationNode.findParentNode();
		assert parentNode instanceof AbstractDataNode;

		List<AttributeType> availableAttributes = getAvailableAttributes((AbstractDataNode) parentNode);

		// This is only an assertion; with assertions disabled, a null list fails in the loop below
		// instead.
		assert availableAttributes != null : "Available attribute collection must not be null"; //$NON-NLS-1$

		allAggregationColumns = attributes;
		mainGroupBy = aMainGroupByElement;

		for (AttributeType attr : availableAttributes) {
			// The lookup is keyed by attribute name; sub group-by validation later checks against
			// it.
			dataProviderAttributes.put(attr.getName(), attr);
		}

		// Set aggregation element
		thisAggregationElement = AttributeTypeHelper.cloneAggregationElementType(editableElement);

		initUIComponents();
	}

	@Override
	public void initUI() {

		// The cloned element must have a source, because its expression seeds the text field.
		jtxtSqlExpression.setText(thisAggregationElement.getSource().getExpression());
		jtxtSqlExpression.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {

				String trimmedExpression = jtxtSqlExpression.getText().trim();

				String storedExpression = trimmedExpression;
				if (! StringUtils.isDoubleQuotedString(trimmedExpression))
					storedExpression = trimmedExpression.toUpperCase(); 

				// Upper-casing does not change emptiness, so the button is enabled only when the
				// trimmed text is non-empty; "  " leaves it disabled.
				jBtnEdit.setEnabled( storedExpression != null && !storedExpression.trim().isEmpty());
			}
		});

		initControlBar();

		// the sub group by is changed only through the edit dialog
		jtxtSubGroupBy.setEditable(false);

		// The same check runs once here, so the button state is right before any key is released.
		String trimmedExpression = jtxtSqlExpression.getText().trim();
		String storedExpression = trimmedExpression;
		if (! StringUtils.isDoubleQuotedString(trimmedExpression) )
			storedExpression = trimmedExpression.toUpperCase();

		jBtnEdit.setEnabled( storedExpression != null && !storedExpression.trim().isEmpty());

		jBtnEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {

				AggregationNode data = getData();

				AbstractNode parentNode = data.findParentNode();
				assert parentNode instanceof AbstractDataNode;

				// Set the computed attributes as an output
				AttributeType outputAttribute = new AttributeType();

				// Replace the attribute name with one from the input text field
				outputAttribute.setName(jTxtOutput.getText().trim());

				// Set the output into the thisAggregationElement
				thisAggregationElement.setOutput(outputAttribute);

				// The output attribute, holding only the trimmed name, is set on the clone before
				// the dialog is built from constructTempAggregationElementType().
				AggregateEditMainDialog dialog = new AggregateEditMainDialog(_context, data,
						(AbstractDataNode) parentNode, constructTempAggregationElementType(), mainGroupBy);
				DialogHelper dialogHelper = new DialogHelper(dialog);

				if (dialogHelper.showAsDialog(EditAggregationExpressionPanel.this)) {

					// Set the new sub group by
					GroupingElementType groupBy = dialog.getGroupByElement();

					// The returned group-by is stored whatever the outcome; invalidity only shows
					// as a warning icon.
					boolean isValid = AttributeTypeHelper.isValidSubGroupBy(dataProviderAttributes, groupBy);
					getLabelSubGroupBy().setIcon(isValid ? null : OracleIcons.getIcon("warning.png"));

					// Set the select group by clause on this node
					thisAggregationElement.setSubGroupBy(groupBy);
					setSubGroupByText(AttributeTypeHelper.convertGroupingElementTypetoString(groupBy));
				}
			}
		});

		jBtnValidate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Trimming makes a whitespace-only name count as empty.
				String outputName = jTxtOutput.getText().trim();

				if (outputName == null || outputName.length() == 0) {
					MessageDialog.error(EditAggregationExpressionPanel.this,
							AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY"),
							AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
					return;
				}

				// The limit depends on the context setting, 128 or 30. A 31-character name fails
				// only when expanded names are off. Both length errors reuse the empty-name title.
				if (SQLHelper.isExpandedObjNameEnabled(_context)) {
					if (outputName.length() > MAXIMUM_EX) {
						MessageDialog.error(EditAggregationExpressionPanel.this,
								AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG_EX"),
								AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
						return;
					}
				} else if (outputName.length() > MAXIMUM) {
					MessageDialog.error(EditAggregationExpressionPanel.this,
							AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG"),
							AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
					return;
				}

				// Validation starts only after the name is non-empty and within the limit.
				AggregateValidationProgress.startLongRunningOperation(EditAggregationExpressionPanel.this, true);
			}
		});

		// Insert the output name
		jTxtOutput.setText(thisAggregationElement.getOutput() != null ? thisAggregationElement.getOutput()
				.getName() : ""); //$NON-NLS-1$

		// check for invalid sub aggregation
		GroupingElementType subGroupBy = thisAggregationElement.getSubGroupBy();
		// Sub group-by text is shown only when one exists, and its validity is checked only when
		// it has attributes.
		if (subGroupBy != null) {
			if (subGroupBy.getAttributes() != null) {
				boolean isValid = AttributeTypeHelper.isValidSubGroupBy(dataProviderAttributes, subGroupBy);
				getLabelSubGroupBy().setIcon(isValid ? null : OracleIcons.getIcon("warning.png"));
			}
			setSubGroupByText(AttributeTypeHelper.convertGroupingElementTypetoString(subGroupBy));
		}
	}

	/**
	 * The tooltip carries the full text, and the caret is reset so the start of a long value stays
	 * visible.
	 */
	private void setSubGroupByText(String text) {
		jtxtSubGroupBy.setToolTipText(text);
		jtxtSubGroupBy.setText(text);
		jtxtSubGroupBy.setCaretPosition(0);
	}

	@Override
	protected String getDialogTitle() {
		return AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENT_DIALOG_TITLE"); //$NON-NLS-1$
	}

	@Override
	protected String getHelpTopic() {
		return "aggregation_node_edit_element";
	}
}
