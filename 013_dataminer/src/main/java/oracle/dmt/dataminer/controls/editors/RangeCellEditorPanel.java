/*
 * Edits a Range through a small form. Checkboxes choose which bounds are set, spinners hold the
 * bound values, a grey label shows a hint for the range type, and Apply clicks go to listeners
 * added through addActionListener. setRange must be called before getRange: it rebuilds the
 * spinner models from the range type, ticks and enables each bound that is non-null, hides the max
 * row for min-only ranges and sets the hint. getRange builds a new Range from the current form
 * state and leaves the stored range as it was.
 */
package oracle.dmt.dataminer.controls.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.core.model.common.Range;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;

class RangeCellEditorPanel extends JPanel {
	/**
	 * Set by setRange. getRange reads its type and min-only flag, so setRange must come first.
	 */
	private Range range;

	private JButton jApplyBtn;
	private JCheckBox jMaxChk;
	private JSpinner jMaxSpn;
	private JLabel jMessageLbl;
	private JCheckBox jMinChk;
	private JSpinner jMinSpn;
	private JPanel subPanel;

	/**
	 * Creates new form RangeCellEditorPanel
	 */
	public RangeCellEditorPanel() {
		// initRes and initUI use the widgets that initComponents creates, so initComponents must
		// run first.
		initComponents();
		initRes();
		initUI();
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		jMinChk = new JCheckBox();
		jMinSpn = new JSpinner();
		jMaxChk = new JCheckBox();
		jMaxSpn = new JSpinner();
		subPanel = new JPanel();
		jMessageLbl = new JLabel();
		jApplyBtn = new JButton();

		// There are three rows: the min checkbox and its spinner, the max checkbox and its
		// spinner, and then subPanel across the full width. REMAINDER ends a row, and RELATIVE
		// makes the max checkbox next-to-last in its row.
		setLayout(new GridBagLayout());

		jMinChk.setText("Min");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		add(jMinChk, gridBagConstraints1);

		jMinSpn.setMaximumSize(new Dimension(300, Short.MAX_VALUE));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(5, 0, 5, 5);
		add(jMinSpn, gridBagConstraints2);

		jMaxChk.setText("Max");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
		add(jMaxChk, gridBagConstraints3);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(0, 0, 0, 5);
		add(jMaxSpn, gridBagConstraints4);

		jMessageLbl.setForeground(new Color(102, 102, 102));
		// This placeholder text is replaced by showHint once setRange runs.
		jMessageLbl.setText("0.0 < value");

		jApplyBtn.setText("Apply");

		GroupLayout subPanelLayout = new GroupLayout(subPanel);
		subPanel.setLayout(subPanelLayout);
		subPanelLayout.setHorizontalGroup(
				subPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(subPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jMessageLbl, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jApplyBtn)
								.addContainerGap()
						)
		);
		subPanelLayout.setVerticalGroup(
				subPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(subPanelLayout.createSequentialGroup()
								.addGap(5, 5, 5)
								.addGroup(subPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jMessageLbl)
										.addComponent(jApplyBtn)
								)
								.addGap(0, 0, 0))
		);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(subPanel, gridBagConstraints);
	}// </editor-fold>

	private void initRes() {
		// Replaces the hard-coded labels from initComponents with resource strings.
		jApplyBtn.setText(CoreCommonLrb.get("APPLY"));
		jMinChk.setText(CoreCommonLrb.get("MINIMUM_SHORT"));
		jMaxChk.setText(CoreCommonLrb.get("MAXIMUM_SHORT"));
	}

	private void initUI() {
		// One listener is shared by both checkboxes, and it tells them apart by the event source.
		RangeChangeListener listener = new RangeChangeListener();
		jMinChk.addActionListener(listener);
		jMaxChk.addActionListener(listener);
	}

	public void addActionListener(ActionListener l) {
		jApplyBtn.addActionListener(l);
	}

	/**
	 * initSpinners also syncs the checkboxes and enabled state. The max row visibility and the
	 * hint depend only on the new range.
	 */
	public void setRange(Range range) {
		this.range = range;
		initSpinners();
		showOrHideMax();
		showHint();
	}

	/**
	 * Inits spinner models with min / max values of the range, and type specific step, min and max values which are
	 * allowed.
	 */
	private void initSpinners() {
		SpinnerNumberModel minModel = null;
		SpinnerNumberModel maxModel = null;
		Range.Type type = range.getType();
		switch (type) {
		// Both spinners share the type's allowed span and step. An unset bound shows 0.0 but stays
		// disabled. SpinnerNumberModel throws IllegalArgumentException when the value lies outside
		// minAllowed..maxAllowed, so each bound, or the 0 default, must fall in that span. For
		// example, POSITIVE_DOUBLE with min 2.5 and no max gives a min spinner at 2.5 and a
		// disabled max spinner at 0.0.
		case POSITIVE_DOUBLE, DOUBLE, PERCENTAGE -> {
			double minValue = range.getMin() != null ? range.getMin().doubleValue() : 0d;
			double maxValue = range.getMax() != null ? range.getMax().doubleValue() : 0d;
			double minAllowed = type.getMinAllowed().doubleValue();
			double maxAllowed = type.getMaxAllowed().doubleValue();
			double suggestedStep = type.getSuggestedStep().doubleValue();

			minModel = new SpinnerNumberModel(minValue, minAllowed, maxAllowed, suggestedStep);
			maxModel = new SpinnerNumberModel(maxValue, minAllowed, maxAllowed, suggestedStep);
		}
		// The int overload makes the spinners hold Integer values. Bounds are truncated by
		// intValue, so a min of 3.9 shows as 3.
		case POSITIVE_INTEGER, INTEGER -> {
			int minValue = range.getMin() != null ? range.getMin().intValue() : 0;
			int maxValue = range.getMax() != null ? range.getMax().intValue() : 0;

			int minAllowed = type.getMinAllowed().intValue();
			int maxAllowed = type.getMaxAllowed().intValue();
			int suggestedStep = type.getSuggestedStep().intValue();

			minModel = new SpinnerNumberModel(minValue, minAllowed, maxAllowed, suggestedStep);
			maxModel = new SpinnerNumberModel(maxValue, minAllowed, maxAllowed, suggestedStep);
		}
		default -> {
			// Only the five types listed above are handled.
			assert false : "Invalid option";
		}
		}
		jMinSpn.setModel(minModel);
		jMaxSpn.setModel(maxModel);

		disableSpinnersIfNoValue();
	}

	private void disableSpinnersIfNoValue() {
		boolean isMin = range.getMin() != null;
		// setSelected fires no ActionEvent, so RangeChangeListener does not react here. That is
		// why each spinner's enabled state is set directly to match its checkbox.
		jMinChk.setSelected(isMin);
		jMinSpn.setEnabled(isMin);

		boolean isMax = range.getMax() != null;
		jMaxChk.setSelected(isMax);
		jMaxSpn.setEnabled(isMax);
	}

	private void showOrHideMax() {
		// For min-only ranges the max row is hidden, and getRange never reads it.
		boolean isOnlyMin = range.isOnlyMin();
		jMaxChk.setVisible(!isOnlyMin);
		jMaxSpn.setVisible(!isOnlyMin);
	}

	private void showHint() {
		// Resource patterns are filled with MessageFormat. The positive types get a lower bound of
		// 0, and PERCENTAGE gets 0.0 and 1.0.
		String hint = "";
		Range.Type type = range.getType();
		switch (type) {
		case POSITIVE_DOUBLE -> hint = (MessageFormat.format(ControlsLrb.get("RANGE_EDITOR_HINT"),
				Double.toString(0d)));
		case POSITIVE_INTEGER -> hint = (MessageFormat.format(ControlsLrb.get("RANGE_EDITOR_HINT"),
				Integer.toString(0)));
		case DOUBLE -> hint = (ControlsLrb.get("RANGE_EDITOR_HINT_DEC"));
		case INTEGER -> hint = (ControlsLrb.get("RANGE_EDITOR_HINT_INT"));
		case PERCENTAGE -> hint = (MessageFormat.format(ControlsLrb.get("RANGE_EDITOR_HINT_MAX"),
				Double.toString(0d), Double.toString(1d)));
		default -> {
			assert false : "Invalid option";
		}
		}
		jMessageLbl.setText(hint);
	}

	public Range getRange() {
		// An unticked bound becomes null whatever its spinner shows.
		Number min = jMinChk.isSelected() ? (Number) jMinSpn.getValue() : null;
		Number max = null;
		Range range;
		// Min-only ranges use the two-argument constructor, so the max spinner is ignored.
		if (this.range.isOnlyMin()) {
			range = new Range(this.range.getType(), min);
		} else {
			max = jMaxChk.isSelected() ? (Number) jMaxSpn.getValue() : null;
			range = new Range(this.range.getType(), min, max);
		}

		return range;
	}

	/**
	 * While the user clicks, keeps each spinner enabled only while its checkbox is ticked.
	 */
	private class RangeChangeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent evt) {
			enableSpinners(evt.getSource());
		}

		private void enableSpinners(Object source) {
			if (source == jMinChk) {
				jMinSpn.setEnabled(jMinChk.isSelected());
			} else if (source == jMaxChk) {
				jMaxSpn.setEnabled(jMaxChk.isSelected());
			} else {
				assert false : "invalid source";
			}
		}
	}
}
