/*
 * Shows an assist icon; a single click opens a HintPanel balloon with the given text and an info
 * icon, anchored to this label.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import oracle.javatools.icons.OracleIcons;

public class IconHintLabel extends JLabel {
	private String hintText;
	private HintPanel hintPanel;

	public IconHintLabel(String hintText) {
		setIcon(OracleIcons.getIcon("assist.png"));
		this.hintText = hintText;
		addMouseListener(new ClickMouseListener());
		hintPanel = new HintPanel(OracleIcons.getIcon("info.png"),
				hintText);
	}

	private class ClickMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent evt) {

			// Acts only on click count 1, so the second click of a double-click does not act
			// again.
			if (evt.getClickCount() == 1) {
				hintPanel.showAsTooltip(IconHintLabel.this);
			}
		}

	}
}
