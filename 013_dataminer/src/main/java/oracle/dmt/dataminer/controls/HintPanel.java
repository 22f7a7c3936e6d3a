/*
 * Shows a message in a wrapping label inside a balloon InfoTip, with an icon and a title. The
 * constructor creates the label, sets its text, then wraps the panel in a BalloonTemplate and
 * builds the InfoTip from it. A property listener tracks the tip's "visible" state, and
 * showAsTooltip uses it so a tip that is already open is not shown again.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.javatools.ui.SuperLabel;
import oracle.javatools.ui.infotip.InfoTip;
import oracle.javatools.ui.infotip.templates.BalloonTemplate;

public class HintPanel extends JPanel implements DataminerGUIPanel {

	/**
	 * Preferred wrap width passed to the label, so long messages break into lines instead of
	 * widening the balloon.
	 */
	private static final int LINE_SIZE = 170;
	private Icon icon;
	private String message;
	private String title;
	private InfoTip infoTip;
	private boolean isVisible;
	private SuperLabel textLbl;

	public HintPanel(Icon icon, String message) {
		// The title defaults to the localized "HINT" resource.
		this(icon, message, CoreCommonLrb.get("HINT"));
	}

	public HintPanel(Icon icon, String message, String title) {
		this.icon = icon;
		this.message = message;
		this.title = title;
		initComponents();
		initRes();
		initUI();
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {
		textLbl = new SuperLabel();

		setBackground(new Color(254, 254, 254));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(10, 10, 10)
						.addComponent(textLbl, GroupLayout.DEFAULT_SIZE, 199,
								Short.MAX_VALUE).addGap(10, 10, 10)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(6, 6, 6)
						.addComponent(textLbl, GroupLayout.DEFAULT_SIZE, 53,
								Short.MAX_VALUE).addGap(6, 6, 6)));
	}

	@Override
	public void initRes() {
		textLbl.setText(message);
	}

	@Override
	public void initUI() {
		textLbl.setPreferredWrapWidth(LINE_SIZE);
		BalloonTemplate template = new BalloonTemplate();
		template.setContent(this);
		template.setTitle(icon, title);
		infoTip = new InfoTip(template);
		// Keeps isVisible in step with the InfoTip by reading the Boolean new value of each
		// "visible" property change.
		infoTip.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				if ("visible".equals(pce.getPropertyName())) {
					isVisible = ((Boolean) pce.getNewValue()).booleanValue();
				}
			}
		});
	}

	/**
	 * While the tip is showing, further calls do nothing; once it hides, the listener clears
	 * isVisible and the next call shows it again.
	 */
	public void showAsTooltip(JComponent component) {
		if (!isVisible)
			infoTip.show(component);
	}
}
