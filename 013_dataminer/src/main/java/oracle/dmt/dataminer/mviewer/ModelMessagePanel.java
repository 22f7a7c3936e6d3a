package oracle.dmt.dataminer.mviewer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows one message, centred, in place of a viewer that has nothing to show (e.g. the model does
 * not exist any more).
 */
public class ModelMessagePanel extends JPanel {

    public ModelMessagePanel(String message) {
        super(new BorderLayout());
        JLabel label = new JLabel(message, SwingConstants.CENTER);
        // The message is the only content, so it is shown twice the size of the default font.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() * 2.0f));
        add(label, BorderLayout.CENTER);
    }
}
