/*
 * Shows a bin-count field and, when asked, a check box with a text field for the label given to
 * NULL values, and turns them back into settings for a binning transformation. The constructor
 * stores its arguments, then builds the controls, sets their resource text, and finally loads the
 * count and NULL state and wires the check box; each step uses controls made by the one before.
 * Toggling the check box writes straight into the shared TransformNulls object, while the label
 * text is read only when getResultTransformNulls builds its result from cloneTransformNulls. The
 * auto and label options of BinningDetailsNumeric are fixed off.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.ide.util.ResourceUtils;

/**
 * Panel for specifying the bin count of a numeric binning transformation,
 * with an optional field for transforming NULL values.
 */
public class BinningPanelSimple extends JPanel implements BinningDetailsNumeric {
	private JTextField jTxtNullValue;
	private JCheckBox jchkBoxXformNulls;
	private JLabel jLabelCount;
	private JTextField jTextFieldBinCount;
	/**
	 * Count shown when the panel is built; later edits live only in the text field, which
	 * getBinCount reads.
	 */
	private Integer bincount; //initial bin count
	private String binningType;
	/**
	 * Shared with the caller and required to be non-null, since initUI reads its include-nulls
	 * flag whether or not the NULL controls are shown.
	 */
	private TransformNulls transformNulls;
	/**
	 * When false, the NULL controls are hidden and getResultTransformNulls leaves the label as
	 * cloned from the source.
	 */
	private boolean showTransformNULLsCheckBox = false;
	
	/**
	 * Class constructor -- calls all panel components and sets the parameters.
	 * @param binningType
	 * @param bincount
	 * @param transformNulls
	 * @param showTransformNULLsCheckBox
	 */
	public BinningPanelSimple(String binningType, Integer bincount, 
			TransformNulls transformNulls, boolean showTransformNULLsCheckBox) {
		this.binningType = binningType;
		this.bincount = bincount;
		this.transformNulls = transformNulls;
		this.showTransformNULLsCheckBox = showTransformNULLsCheckBox;
		//call methods to init all elements
		initComponents();
		// Runs after initComponents because it sets text and tooltips on the controls made there,
		// replacing their placeholder texts.
		initRes();
		initUI();
	}

	/**
	 * Init panel components.
	 */
	private void initComponents() {
		// Created as a NumberTextField but held as a JTextField, so each numeric call below casts
		// it back.
		jTextFieldBinCount = new NumberTextField();
		jchkBoxXformNulls = new JCheckBox();
		jTxtNullValue = new JTextField();
		jLabelCount = new JLabel();
		
		jchkBoxXformNulls.setText("Transform NULL's");
		jLabelCount.setText("Bin Count:");

		// Two rows: the count label with a 67-pixel count field, then the check box with the NULL
		// label field; the shared label column makes both inputs start at the same x.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jchkBoxXformNulls, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
						.addComponent(jLabelCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(jTextFieldBinCount, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 226, Short.MAX_VALUE))
						.addComponent(jTxtNullValue)))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jTextFieldBinCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelCount))
					.addGap(18)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jchkBoxXformNulls)
						.addComponent(jTxtNullValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(152, Short.MAX_VALUE))
		);
	}

	/**
	 * Init resources.
	 */
	public void initRes() {
		ResourceUtils.resLabel(jLabelCount, jTextFieldBinCount, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT"));
		jTextFieldBinCount.setToolTipText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT_TOOLTIP"));
		if (showTransformNULLsCheckBox) {
			jchkBoxXformNulls.setText(_TRANSFORM_NULLS);
			// The stored label is shown without its SQL quoting: trimSingleQuotes runs first, then
			// each doubled quote is replaced by one, so the user edits plain text.
			String localizedNull = StringUtils.trimSingleQuotes(transformNulls.getLabel());
			localizedNull = StringUtils.getReplacedString(
					localizedNull, "''", "'");
			jTxtNullValue.setText(localizedNull);
		}
	}
	
	/**
	 * Init user interface and dependencies.
	 */
	public void initUI() {
		((NumberTextField)jTextFieldBinCount).setDataType(Integer.class);
		((NumberTextField)jTextFieldBinCount).setSigned(false);
		((NumberTextField)jTextFieldBinCount).setLocale(Locale.getDefault());
		((NumberTextField)jTextFieldBinCount).setNumber(bincount);
		//show or hide transform NULLs option
		if (!showTransformNULLsCheckBox) {
			// Hidden rather than left out, so the selection and enabled state set below still
			// apply.
			jchkBoxXformNulls.setVisible(false);
			jTxtNullValue.setVisible(false);
		}
		// The label field is editable only while NULLs are included.
		jchkBoxXformNulls.setSelected(transformNulls.isIncludeNulls());
		jTxtNullValue.setEnabled(transformNulls.isIncludeNulls());
		jchkBoxXformNulls.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes the flag into the shared transformNulls at once, so getSrcTransformNulls
				// reflects it and getResultTransformNulls starts from it.
				transformNulls.setIncludeNulls(jchkBoxXformNulls.isSelected());
				jTxtNullValue.setEnabled(jchkBoxXformNulls.isSelected());
			}
		});		
	}
	
	@Override
	public Integer getBinCount() {
		// The cast relies on setDataType(Integer.class) in initUI.
		return (Integer)(((NumberTextField)jTextFieldBinCount).getNumber());
	}

	@Override
	public void setBinCount(Integer binCount) {
		((NumberTextField)jTextFieldBinCount).setNumber(binCount);
	}

	@Override
	public String getSelectedBinngType() {
		return binningType;
	}

	/**
	 * This panel offers no auto binning or label choice, so both queries report false and their
	 * setters do nothing.
	 */
	@Override
	public boolean isAuto() {
		return false;
	}

	@Override
	public boolean isLabels() {
		return false;
	}

	@Override
	public void setAuto(boolean isAuto) {
	}

	@Override
	public void setLabels(boolean isRange) {
	}

	@Override
	public void activateDlg() {
	}
	
	@Override
	public TransformNulls getSrcTransformNulls() {
		// Returns the shared object itself, including any include-nulls change made through the
		// check box.
		return transformNulls;
	}
	
	@Override
	public TransformNulls getResultTransformNulls() {
		//clone the initial transformNulls object to propagate through all other
		//properties that do not change
		TransformNulls nulls = AttributeTypeHelper.cloneTransformNulls(
				transformNulls);
		// Reverses the display form from initRes, so text a'b becomes 'a''b'. The label is read
		// from the field only when the field is shown.
		if (showTransformNULLsCheckBox) {
			String label = jTxtNullValue.getText();
			label = StringUtils.trimSingleQuotes(label);
			label = StringUtils.escapeSingleQuotesForSQL(label);
			label = StringUtils.addSingleQuotes(label);
			//update the label attribute from the text field
			nulls.setLabel(label);
		}
		return nulls;
	}
}
