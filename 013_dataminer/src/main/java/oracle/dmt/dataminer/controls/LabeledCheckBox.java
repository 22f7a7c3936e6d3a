package oracle.dmt.dataminer.controls;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import oracle.ide.controls.JLabeledCheckBox;

/**
 * Subclass of JLabeledCheckBox that allows configuration of a centered checkbox+label.
 */
public class LabeledCheckBox extends JLabeledCheckBox {

    public JLabel leftLabel = new JLabel();

    /**
     * Sets the layout manager for the component to a FlowLayout arranged such,
     * that the checkbox+label is centered-aligned. The vertical gap is 1 pixel.
     */
    public void configureCenteredCheckBoxWithLabel() {
        // Removing first lets this be called again without adding the components twice and fixes
        // the order left label, check box, label.
        remove(checkBox);
        remove(label);
        remove(leftLabel);

        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
        fl.setVgap(1);
        setLayout(fl);
        add(leftLabel);
        add(checkBox);
        add(label);
        // A null background makes the component show its parent's background.
        setBackground(null);
        leftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }
}
