/*
 * Puts a label on the left and a "..." button on the right of a white panel; callers attach their
 * own action through getButton. updateText rebuilds the label text as numberOfSpaces leading
 * spaces followed by labelText, or by defaultDisplayText when labelText is null. The constructor
 * builds the components before initUI writes the text, because updateText needs the label to
 * exist.
 */
package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * LabelButtonPane class implements a panel with a label and a button on it.
 */
public class LabelButtonPane extends JPanel {
    //~ Instance fields --------------------------------------------------------
    private JButton _jButton;
    private JLabel _jLabel;
    private String labelText = null;
    /**
     * Used only while labelText is null.
     */
    public String defaultDisplayText = "";
    /**
     * Count of spaces padded before the text.
     */
    private int numberOfSpaces = 0;

    //~ Constructors -----------------------------------------------------------
    public LabelButtonPane(String labelText, int num_spaces) {
        this.labelText = labelText;
        numberOfSpaces = num_spaces;
        initComponents();
        initUI();
    }

    private void initComponents() {
        _jLabel = new javax.swing.JLabel();
        _jButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        _jLabel.setBackground(new java.awt.Color(255, 255, 255));
        // Placeholder text that the constructor's updateText call replaces.
        _jLabel.setText("Select Table");
        _jLabel.setAlignmentY(0.0F);
        _jLabel.setOpaque(true);
        _jButton.setBackground(new java.awt.Color(255, 255, 255));
        _jButton.setText("...");
        _jButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        _jButton.setFocusPainted(true);
        _jButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        setLayout(new java.awt.BorderLayout());
        add(_jLabel, java.awt.BorderLayout.WEST);
        add(_jButton, java.awt.BorderLayout.EAST);
    }

    //~ Methods ----------------------------------------------------------------
    public void initUI() {
        setBackground(new java.awt.Color(255, 255, 255));
        updateText();
    }

    private void updateText() {

        StringBuilder nameBuf = new StringBuilder();
        // For example, numberOfSpaces 2 and labelText "T" give "  T". A count of zero or less adds
        // nothing.
        for (int k = 0; k < numberOfSpaces; ++k) {
            nameBuf.append(' ');
        }

        if (labelText == null) {
            nameBuf.append(defaultDisplayText);
        } else {
            nameBuf.append(labelText);
        }

        _jLabel.setText(nameBuf.toString());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Toggles only the child components; the panel's own enabled state is left as is.
        _jLabel.setEnabled(enabled);
        _jButton.setEnabled(enabled);
    }

    @Override
    public void setBackground(Color c) {
        super.setBackground(c);

        // The null check covers calls made before initComponents creates the label.
        if (_jLabel != null) {
            _jLabel.setBackground(c);
        }
    }

    @Override
    public void setForeground(Color c) {
        super.setForeground(c);

        if (_jLabel != null) {
            _jLabel.setForeground(c);
        }
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        updateText();

    }

    public JButton getButton() {
        return _jButton;
    }

    public JLabel getLabel() {
        return _jLabel;
    }

    /**
     * Stores the count without rebuilding the text. It shows on the next setLabelText,
     * setDefaultDisplayText or initUI call.
     */
    public void setNumberofSpaces(int num_spaces) {
        this.numberOfSpaces = num_spaces;
    }

    public void setDefaultDisplayText(String defaultDisplayText) {
        this.defaultDisplayText = defaultDisplayText;
        updateText();
    }
}
