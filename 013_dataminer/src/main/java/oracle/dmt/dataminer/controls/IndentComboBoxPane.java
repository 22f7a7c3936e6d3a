/*
 * Places a label made of spaces to the left of a combo box, so the combo appears indented by that
 * many characters. Enabled state, background and foreground set on the pane are passed on to both
 * the label and the combo.
 */
package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndentComboBoxPane extends JPanel {
    /**
     * Default indent of four spaces, used when the constructor receives null.
     */
    private int numberOfSpaces = 4;
    private JComboBox comboBox = null;
    private JLabel jLabel = new JLabel();

    public IndentComboBoxPane(JComboBox comboBox) {
        this(comboBox, null);
    }

    /**
     * A null count keeps the default; any other value replaces it before initUI builds the label
     * text.
     */
    public IndentComboBoxPane(JComboBox comboBox, Integer numberOfSpaces) {
        this.comboBox = comboBox;
        if (numberOfSpaces != null) {
            this.numberOfSpaces = numberOfSpaces.intValue();
        }
        initUI();
    }

    public void initUI() {
        setLayout(new BorderLayout());
        setBackground(new Color(255, 255, 255));
        add(jLabel, BorderLayout.WEST);
        add(comboBox, BorderLayout.CENTER);
        updateText();
    }

    /**
     * The label's text width provides the indent; for example, four spaces give the width of four
     * space characters.
     */
    private void updateText() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numberOfSpaces; i++) {
            builder.append(' ');
        }
        jLabel.setText(builder.toString());
    }

    /**
     * Only the label and the combo change state; super is not called, so the panel's own enabled
     * flag stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled)  {
        jLabel.setEnabled(enabled);
        comboBox.setEnabled(enabled);
    }

    /**
     * The null checks are needed because the JPanel constructor can call setBackground while
     * installing its look-and-feel defaults, before jLabel and comboBox are assigned.
     */
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (jLabel != null) {
            jLabel.setBackground(bg);
        }
        if (comboBox != null) {
            comboBox.setBackground(bg);
        }
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (jLabel != null) {
            jLabel.setForeground(fg);
        }
        if (comboBox != null) {
            comboBox.setForeground(fg);
        }
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * Only stores the count; the label text is built from it in updateText, which initUI calls.
     */
    public void setNumberofSpaces(int numberofSpaces) {
        this.numberOfSpaces = numberofSpaces;
    }
}
