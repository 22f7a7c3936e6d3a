/*
 * Shows a small pop-up editor for one cell's custom value. The constructor builds the widgets,
 * copies the editor's current value into a text pane, and wires the OK and Cancel buttons.
 * showAsTooltipDialog wraps the panel in a palette that points at a component. OK sends a new
 * Custom attribute back to the editor, and Cancel cancels editing; both then hide the palette. The
 * buttons use ownerDialog, which is set only in showAsTooltipDialog, so the panel must be shown
 * through that method before the buttons are pressed.
 */
package oracle.dmt.dataminer.workflow.dialog.featureCompare;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputSourceType;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.ui.ghost.UIConstants;

public class FeatureCompareEditValuePanel extends JPanel implements
		DataminerGUIPanel {

	/**
	 * The cell editor shared with the input panel: the current value is read from it, and commits
	 * and cancels go back to it.
	 */
	private FeatureCompareInputPanel.AttributeTypeEditor editor;
	private GhostPointingPalette ownerDialog;
	/**
	 * Source tag set on every attribute that OK produces.
	 */
	private final String CUSTOM = "CUSTOM";
	private javax.swing.ButtonGroup buttonGroup;
	private javax.swing.JScrollPane inputValueScrollPane;
	private javax.swing.JTextPane inputValueTextPane;
	private javax.swing.JButton jCancelBtn;
	private javax.swing.JButton jOkBtn;

	public FeatureCompareEditValuePanel(
			FeatureCompareInputPanel.AttributeTypeEditor editor) {
		this.editor = editor;
		// The order matters: initComponents creates the text pane and buttons that initRes and
		// initUI then fill and wire.
		initComponents();
		initRes();
		initUI();
	}

	@Override
	public void initRes() {
		// An AttributeType shows its name, a Custom attribute shows its value, and anything else,
		// null included, leaves the pane blank.
		Object value = editor.getCellEditorValue();
		if (value instanceof AttributeType) {
			AttributeType at = (AttributeType) value;
			// The localized EMPTY_COMBO text is turned back into "", which undoes the substitution
			// OK makes, so the user edits an empty field instead of that text.
			if (DialogsLrb.get("EMPTY_COMBO").equals(at.getName())) {
				inputValueTextPane.setText("");
			} else {
				inputValueTextPane.setText(at.getName());
			}
		} else if (value instanceof InputSourceType.Custom.Attributes.Attribute) {
			InputSourceType.Custom.Attributes.Attribute at = (InputSourceType.Custom.Attributes.Attribute) value;
			if (DialogsLrb.get("EMPTY_COMBO").equals(at.getValue())) {
				inputValueTextPane.setText("");
			} else {
				inputValueTextPane.setText(at.getValue());
			}
		} else {
			inputValueTextPane.setText("");
		}
	}

	@Override
	public void initUI() {
		jOkBtn.addActionListener(new OkActionListener());
		jCancelBtn.addActionListener(new CancelActionListener());
	}

	public void showAsTooltipDialog(JComponent c) {
		// A new palette is created on each call and replaces any earlier one in ownerDialog.
		ownerDialog = new GhostPointingPalette();
		ownerDialog.setTitle(DialogsLrb.get("EDIT_CUSTOM_VALUE"));
		int dist = c.getSize().height - 2;
		// Points just inside the component's lower-left corner; for a component 24 pixels high the
		// point is (2, 22).
		ownerDialog.setPointing(c, new Point(2, dist));
		ownerDialog.setLook(UIConstants.Look.LIGHT);
		ownerDialog.setHideOnLoseFocus(true);
		ownerDialog.add(this);
		ownerDialog.setCloseVisible(false);
		ownerDialog.setReceivesFocus(true);
		ownerDialog.pack();
		ownerDialog.show(true, true);
		// This runs after pack and show. By then this panel has its laid-out width, and the
		// component must be showing for getLocationOnScreen.
		Point point = c.getLocationOnScreen();
		Point point1 = ownerDialog.getLocation();
		// Moves the palette left of the component and keeps the y the palette chose. For a
		// component at screen x 600 and a panel 300 wide, the palette's left edge goes to 600 -
		// 300 - 5 = 295.
		int offsetX = point.x - this.getWidth() - 5;
		ownerDialog.setLocation(offsetX, point1.y);
	}

	private class CancelActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			editor.cancelCellEditing();
			ownerDialog.hidePanel();
		}
	}

	private class OkActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// A fresh attribute is built rather than editing the one read in initRes.
			InputSourceType.Custom.Attributes.Attribute newAttr = new InputSourceType.Custom.Attributes.Attribute();
			newAttr.setValue(inputValueTextPane.getText());
			// Only exactly empty text is swapped for EMPTY_COMBO; text made only of spaces is kept
			// as typed.
			newAttr.setValue(newAttr.getValue().isEmpty() ? DialogsLrb
					.get("EMPTY_COMBO") : newAttr.getValue());
			newAttr.setSource(CUSTOM);
			editor.commitChange(newAttr);
			ownerDialog.hidePanel();
		}
	}

	/**
	 * The buttons sit on the right behind a gap that can shrink to zero. OK has a fixed width of
	 * 65, and the scroll pane starts 227 high and takes any extra height.
	 */
	private void initComponents() {
		buttonGroup = new javax.swing.ButtonGroup();
		jOkBtn = new javax.swing.JButton();
		jCancelBtn = new javax.swing.JButton();
		inputValueScrollPane = new javax.swing.JScrollPane();
		inputValueTextPane = new javax.swing.JTextPane();

		jOkBtn.setText("OK");
		jOkBtn.setPreferredSize(new java.awt.Dimension(65, 25));

		jCancelBtn.setText("Cancel");
		jCancelBtn.setPreferredSize(new java.awt.Dimension(65, 25));

		inputValueScrollPane.setViewportView(inputValueTextPane);

		GroupLayout layout = new GroupLayout(
				this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addGroup(
								layout.createSequentialGroup().addGap(0, 114,
										Short.MAX_VALUE).addComponent(jCancelBtn,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jOkBtn,
												GroupLayout.PREFERRED_SIZE,
												65,
												GroupLayout.PREFERRED_SIZE))
								.addComponent(inputValueScrollPane)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(
						inputValueScrollPane, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(jOkBtn,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jCancelBtn,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
	}
}
