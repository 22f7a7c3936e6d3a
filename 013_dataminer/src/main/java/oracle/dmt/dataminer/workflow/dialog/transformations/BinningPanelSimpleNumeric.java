/*
 * Lets the user set a bin count and choose range or number-sequence bin labels for a numeric
 * binning transformation, plus, when NULL options are on, whether NULLs are transformed, with
 * either an editable NULL label or a NullBinsSelectionPanel for the NULL bin's placement. A
 * CardLayout host panel swaps between those two: the label field for range labels and the
 * placement panel for a number sequence. The constructor creates the NULL controls after
 * initComponents and before initUI, which places them and wires listeners, and initElements then
 * reads the check box state initUI set. Listeners keep the placement panel's automatic bin id at
 * one past the count, and getResultTransformNulls gathers everything into one object, or null when
 * the placement panel rejects its bin value.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.ide.util.ResourceUtils;

/**
 * Panel for specifying the bin count and bin labels of a numeric binning
 * transformation, with optional settings for transforming NULL values.
 */
@SuppressWarnings("serial")
public class BinningPanelSimpleNumeric extends JPanel implements BinningDetailsNumeric {
	/**
	 * Starting count; initUI also uses it for the default NULL bin id, one past the count.
	 */
	private Integer bincount; //initial bin count
	private String binningType;
	private BinGeneration binGeneration;
	/**
	 * Read once in initUI: a non-null range selects Range labels at start, so it must be non-null
	 * when the NULL options are shown.
	 */
	private BinLabels binLabels;
	/**
	 * Shared with the caller; the check box listener writes its include-nulls flag, and with NULL
	 * options shown initUI and initElements read it.
	 */
	private TransformNulls transformNulls;
	private boolean showTransformNULLsCheckBox = false;
	
	/**
	 * Card names for jHostPanel; the add calls in initUI and the show calls in showEditControl
	 * must use the same strings.
	 */
	private static final String _EDIT_FIELD = "_EDIT_FIELD";
	private static final String _EXPLANATION_LABEL = "_EXPLANATION_LABEL";
	
	/**
	 * Class constructor -- calls all panel components and sets the parameters.
	 * @param binningType
	 * @param bincount
	 * @param transformNulls
	 * @param showTransformNULLsCheckBox
	 */
	public BinningPanelSimpleNumeric(String binningType, Integer bincount, 
			BinGeneration binGeneration, BinLabels binLabels, 
			TransformNulls transformNulls, boolean showTransformNULLsCheckBox) {
		this.binningType = binningType;
		this.bincount = bincount;
		this.binGeneration = binGeneration;
		this.binLabels = binLabels;
		this.transformNulls = transformNulls;
		this.showTransformNULLsCheckBox = showTransformNULLsCheckBox;
		//call methods to init all elements
		initComponents();
		// Without NULL options jTxtNullValue and jLabelExplanation stay null; later uses are
		// guarded by the same flag or by the check box, which then stays unselected.
		if (showTransformNULLsCheckBox) {
			jLabelExplanation = new NullBinsSelectionPanel(this);
			jTxtNullValue = new JTextField();
		}
		initRes();
		initUI();
		initElements();
	}

	/**
	 * Init panel components.
	 */
	private void initComponents() {
		jLabelCount = new JLabel();
		jTextFieldBinCount = new NumberTextField();
		jLabelRange = new JLabel();
		jComboBoxRange = new JComboBox<String>();
		jchkBoxXformNulls = new JCheckBox();
		jHostPanel = new JPanel();
		
		jLabelCount.setText("Bin Count:");
		jLabelRange.setText("Bin Labels:");
		// Placeholder model; initUI replaces it with the RANGE and SEQUENCE values of
		// TransformationStatisticsState, so only those reach the user.
		jComboBoxRange.setModel(new DefaultComboBoxModel<String>(new String[] { "Range", "Number", " " }));
		jchkBoxXformNulls.setText("Transform NULL's");
		
		// Only one card shows at a time, so the NULL label field and the placement panel share the
		// space beside the check box.
		jHostPanel.setLayout(new CardLayout());

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabelCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabelRange, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jchkBoxXformNulls, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jComboBoxRange, 0, 282, Short.MAX_VALUE)
						.addComponent(jTextFieldBinCount, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
						.addComponent(jHostPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		// The labels row starts 44 pixels below the count row, and the check box row follows 28
		// pixels after that.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabelCount)
							.addComponent(jTextFieldBinCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addGap(44)
							.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabelRange)
								.addComponent(jComboBoxRange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
					.addGap(28)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jchkBoxXformNulls)
						.addComponent(jHostPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(103, Short.MAX_VALUE))
		);
		
		// Gives the check box and host panel the same height, so whichever card is shown lines up
		// with the check box.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {jHostPanel, jchkBoxXformNulls});
	}

	/**
	 * Init resources.
	 */
	public void initRes() {
		ResourceUtils.resLabel(jLabelCount, jTextFieldBinCount, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT"));
		ResourceUtils.resLabel(jLabelRange, jComboBoxRange, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_LABLES"));
		jTextFieldBinCount.setToolTipText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT_TOOLTIP"));
		jComboBoxRange.setToolTipText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_LABLES_TOOLTIP"));
	}
	
	/**
	 * Init elements.
	 */
	protected void initElements() {
		//localize the Transform NULLs text
		if (showTransformNULLsCheckBox) {
			// Reads the selection initUI set from transformNulls, which is why initElements must
			// run after initUI.
			boolean enable = jchkBoxXformNulls.isSelected();
			jLabelExplanation.enableControls(enable);
			jchkBoxXformNulls.setText(_TRANSFORM_NULLS);
			// The label is shown without SQL quoting: trimSingleQuotes runs, then each doubled
			// quote becomes one; getResultTransformNulls restores the quoting for range labels.
			String localizedNull = StringUtils.trimSingleQuotes(
					transformNulls.getLabel());
			localizedNull = StringUtils.getReplacedString(
					localizedNull, "''", "'");
			jTxtNullValue.setText(localizedNull);
		}
	}

	@Override
	public TransformNulls getSrcTransformNulls() {
		return transformNulls;
	}
	
	/**
	 * The new combo model selects its first item, RANGE, so isLabels has a selection to read
	 * unless it is cleared.
	 */
	public void initUI() {
		((NumberTextField)jTextFieldBinCount).setDataType(Integer.class);
		((NumberTextField)jTextFieldBinCount).setSigned(false);
		((NumberTextField)jTextFieldBinCount).setLocale(Locale.getDefault());
		((NumberTextField)jTextFieldBinCount).setNumber(bincount);
		//add Range and Number options to combo box
		jComboBoxRange.setModel(new DefaultComboBoxModel<String>(
				new String[]{ TransformationStatisticsState.RANGE, 
						TransformationStatisticsState.SEQUENCE}));
		//add controls to the host panel
		if (showTransformNULLsCheckBox) {
			jLabelExplanation.setNullBinPlacementSelection(transformNulls);
			// A stored bin id is reused unless the selection is "Auto"; otherwise the automatic id
			// is one past the starting count, e.g. 8 bins give NULL bin 9, and bincount is unboxed
			// so it must then be non-null.
			if (transformNulls != null && transformNulls.getNullBinId() != null && !transformNulls.getNullBinsSelection().equals("Auto")) {
				jLabelExplanation.setBinIdAuto(transformNulls.getNullBinId().intValue());
			}
			else
				jLabelExplanation.setBinIdAuto(bincount + 1);
			jHostPanel.add(_EDIT_FIELD, jTxtNullValue);
			jHostPanel.add(_EXPLANATION_LABEL, jLabelExplanation);
		}
		jComboBoxRange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (showTransformNULLsCheckBox) {
					String selectedRange = (String)jComboBoxRange.getSelectedItem();
					// Any choice other than SEQUENCE shows the label field; SEQUENCE shows the
					// placement panel, since for a number sequence the typed label is not stored.
					boolean showEdit = !selectedRange.equals(TransformationStatisticsState.SEQUENCE);
					showEditControl(showEdit);
					updateUI();
				}
			}
		});
		//set the transform NULLs settings if needed
		if(showTransformNULLsCheckBox) {
			//select the Range item if range labels are set
			boolean isRange = (null != binLabels.getRange()) && true;
			//propagate the labels option
			if (isRange)
				jComboBoxRange.setSelectedItem(TransformationStatisticsState.RANGE);
			else
				jComboBoxRange.setSelectedItem(TransformationStatisticsState.SEQUENCE);
			// Shows the card matching the starting label choice directly.
			showEditControl(isRange);
		} else {
			// Only the check box is hidden; no cards were added, so the host panel shows nothing.
			jchkBoxXformNulls.setVisible(false);
			showEditControl(false);
		}
		if (showTransformNULLsCheckBox) {
			// The label field is editable only while NULLs are included.
			jchkBoxXformNulls.setSelected(transformNulls.isIncludeNulls());
			jTxtNullValue.setEnabled(transformNulls.isIncludeNulls());
			jchkBoxXformNulls.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean enable = jchkBoxXformNulls.isSelected();
					// Writes the flag into the shared transformNulls at once, so
					// getSrcTransformNulls and getResultTransformNulls both see it.
					transformNulls.setIncludeNulls(enable);
					jTxtNullValue.setEnabled(enable);
					jLabelExplanation.enableControls(enable);
					// On enabling, the automatic NULL bin id follows the current count unless a
					// custom placement is chosen, e.g. count 5 gives bin 6; a null number leaves
					// it as it was.
					if (enable) {
						Number num = ((NumberTextField)jTextFieldBinCount).getNumber();
						if (num != null && !jLabelExplanation.isCustomNullValuePlacementSelection()){
							jLabelExplanation.setBinIdAuto(num.intValue() + 1);
						}
					}
				}
			});
		}
		//set a listener on the Bin count Text field
		jTextFieldBinCount.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			// Recomputes the automatic NULL bin id after each key release with the same
			// count-plus-one rule, so it follows the count as it is typed.
			@Override
			public void keyReleased(KeyEvent e) {
				// if NULL's are not transformed there is no need to update this label
				if (!jchkBoxXformNulls.isSelected()) {
					// With NULLs not transformed the id is not needed, and this also keeps
					// jLabelExplanation from being reached when the NULL options are hidden.
					return;
				}
				NumberTextField in = (NumberTextField)e.getSource();
				Number num = in.getNumber();
				if (num != null && !jLabelExplanation.isCustomNullValuePlacementSelection()){
					jLabelExplanation.setBinIdAuto(num.intValue() + 1);
				}
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});		
	}

	/**
	 * Select what control should be shown in the host panel
	 * @param showEdit should the edit control be shown.
	 */
	private void showEditControl(boolean showEdit){
        // The cast holds because initComponents gave jHostPanel a CardLayout.
        CardLayout cardLayout = (CardLayout)jHostPanel.getLayout();
        if (showEdit)
            cardLayout.show(jHostPanel, _EDIT_FIELD);
        else
            cardLayout.show(jHostPanel, _EXPLANATION_LABEL);		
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

	@Override
	public boolean isAuto() {
		// No auto binning here, so this reports false and setAuto does nothing.
		return false;
	}

	@Override
	public void setAuto(boolean isAuto) {
	}

	@Override
	public void activateDlg() {
	}
	
	@Override
	public boolean isLabels() {
		// True only while the RANGE item is selected; SEQUENCE gives false.
		return jComboBoxRange.getSelectedItem().toString().equals(TransformationStatisticsState.RANGE);
	}

	@Override
	public void setLabels(boolean isRange) {
		if (isRange)
			jComboBoxRange.setSelectedItem(TransformationStatisticsState.RANGE);
		else
			jComboBoxRange.setSelectedItem(TransformationStatisticsState.SEQUENCE);
	}
	
	@Override
	public TransformNulls getResultTransformNulls() {
		// Without the NULL options there are no controls to read, so the source settings are kept.
		if (!showTransformNULLsCheckBox)
			return AttributeTypeHelper.cloneTransformNulls(transformNulls);
        //return null indicating that the provided null transforms data is not valid
		if (!jLabelExplanation.isValidBinValue())
			return null;
		//clone the initial transformNulls object to propagate through all other
		//properties that do not change
		TransformNulls nulls = AttributeTypeHelper.cloneTransformNulls(
				transformNulls);
		if (null != jTxtNullValue.getText()) {
			String label = jTxtNullValue.getText();
			label = StringUtils.trimSingleQuotes(label);
			label = StringUtils.escapeSingleQuotesForSQL(label);
			// Decided by the current combo choice.
			// For a number sequence the typed text is ignored and the label becomes
			// GraphModelProvider.NULL_BINS.
			boolean isNumberSeq = !isLabels();
			if (isNumberSeq){
				nulls.setLabel(GraphModelProvider.NULL_BINS);
			}
			else{
				// The escaped text gets single quotes added around it before it is stored as the
				// label.
				label = StringUtils.addSingleQuotes(label);
				//update the label attribute from the text field
				nulls.setLabel(label);
			}
		}
		//update the nulls with selected bin id and placement
		nulls.setNullBinsSelection(jLabelExplanation.getNullValuePlacementSelection());
		// Bin id and placement come from the placement panel whatever the label choice; the int id
		// is widened to BigInteger without loss.
		nulls.setNullBinId(BigInteger.valueOf(jLabelExplanation.geMaxBinId()));
		return nulls;
	}
	
	// user interface components
	private JTextField jTxtNullValue;
	/**
	 * Holds the RANGE and SEQUENCE strings; isLabels, setLabels and the combo listener work on its
	 * selection.
	 */
	private JComboBox jComboBoxRange;
	/**
	 * Placement panel for the NULL bin; null unless NULL options are shown.
	 */
	private NullBinsSelectionPanel jLabelExplanation;
	private JCheckBox jchkBoxXformNulls;
	private JLabel jLabelRange;
	private JLabel jLabelCount;
	private JTextField jTextFieldBinCount;
	/**
	 * CardLayout host for the _EDIT_FIELD and _EXPLANATION_LABEL cards.
	 */
	private JPanel jHostPanel;
}
