/*
 * Shows only a labelled bin-count field for a numeric binning transformation and reports its value
 * through BinningDetailsNumeric. The constructor stores its arguments, then builds the layout,
 * sets resource text and loads the starting count, in that order because each step uses controls
 * made by the one before. The TransformNulls object is never changed here: getSrcTransformNulls
 * returns it as given and getResultTransformNulls returns what cloneTransformNulls makes of it,
 * while auto and label options are fixed off.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.ide.util.ResourceUtils;

/**
 * Panel for specifying the bin count of a numeric binning transformation.
 */
public class BinningPanelSimple2 extends JPanel implements BinningDetailsNumeric {
	private JLabel jLabelCount;
	private JTextField jTextFieldBinCount;
	/**
	 * Count shown when the panel is built; afterwards getBinCount reads the field instead.
	 */
	private Integer bincount; //initial bin count
	private String binningType;
	/**
	 * Held only to be handed back; no control on this panel reads or edits it.
	 */
	private TransformNulls transformNulls;
	
	/**
	 * Class constructor -- calls all panel components and sets the parameters.
	 * @param binningType
	 * @param bincount
	 * @param transformNulls
	 */
	public BinningPanelSimple2(String binningType, Integer bincount, 
			TransformNulls transformNulls) {
		this.binningType = binningType;
		this.bincount = bincount;
		this.transformNulls = transformNulls;
		//call methods to init all elements
		initComponents();
		initRes();
		initUI();
	}

	/**
	 * Init panel components.
	 */
	private void initComponents() {
		// Created as a NumberTextField but held as a JTextField, so initUI and the count accessors
		// cast it back.
		jTextFieldBinCount = new NumberTextField();
		jLabelCount = new JLabel();
		
		// Placeholder text; initRes replaces it with the resource label.
		jLabelCount.setText("Bin Count:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// One row: a 150-pixel label, an 18-pixel gap, a 67-pixel count field, then space that
		// stretches from 0 to 226 pixels and beyond.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabelCount, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(jTextFieldBinCount, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 226, Short.MAX_VALUE))
		);
		// The bottom gap of at least 193 pixels keeps the single row at the top of the panel.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jTextFieldBinCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelCount))
					.addContainerGap(193, Short.MAX_VALUE))
		);
	}

	/**
	 * Init resources.
	 */
	public void initRes() {
		ResourceUtils.resLabel(jLabelCount, jTextFieldBinCount, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT"));
		jTextFieldBinCount.setToolTipText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT_TOOLTIP"));
	}
	
	/**
	 * Init user interface and dependencies.
	 */
	public void initUI() {
		((NumberTextField)jTextFieldBinCount).setDataType(Integer.class);
		((NumberTextField)jTextFieldBinCount).setSigned(false);
		((NumberTextField)jTextFieldBinCount).setLocale(Locale.getDefault());
		((NumberTextField)jTextFieldBinCount).setNumber(bincount);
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
	 * No auto binning or label choice here, so both queries report false and their setters do
	 * nothing.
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
		return transformNulls;
	}

	@Override
	public TransformNulls getResultTransformNulls() {
		//clone the initial transformNulls object to propagate through all other
		//properties that do not change
		TransformNulls nulls = AttributeTypeHelper.cloneTransformNulls(
				transformNulls);
		// No field on this panel feeds into the result, so it carries only what
		// cloneTransformNulls produced from the source object.
		return nulls;
	}
}
