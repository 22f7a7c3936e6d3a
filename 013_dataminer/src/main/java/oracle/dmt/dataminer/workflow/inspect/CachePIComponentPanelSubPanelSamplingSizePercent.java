/*
 * Percent editor built in two steps: initComponents creates a slider from 1 to 100 starting at 60
 * and lays it out beside a value label, then initUI wires the listeners. The owner passes in its
 * ChangeListener, reads the result back as a Double through getValue, and pushes values in with
 * setPercent, which rounds and clamps them. Enabling or disabling the panel also applies to the
 * slider and the label.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Percent editor for sampling: a slider from 1 to 100 with the chosen value beside it. Every slider
 * change is reported to the ChangeListener passed in by the owner.
 */
public class CachePIComponentPanelSubPanelSamplingSizePercent extends JPanel {
    private JSlider _jSliderPercent;
    private JLabel _jLabelValue;
    private ChangeListener _parentPI;

    public CachePIComponentPanelSubPanelSamplingSizePercent(ChangeListener parentPI) {
        super();
        _parentPI = parentPI;
        // initComponents must run first, because initUI uses the slider and label it creates.
        initComponents();
        initUI();
        this.setOpaque(false);
    }

    private void initComponents() {
        _jSliderPercent = new JSlider(1, 100, 60);
        _jLabelValue = new JLabel();

        setPreferredSize(new java.awt.Dimension(294, 36));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(_jSliderPercent, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_jLabelValue, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(_jSliderPercent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jLabelValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    private void initUI() {
        _jSliderPercent.setOpaque(false);
        _jLabelValue.setLabelFor(_jSliderPercent);
        // Sets the starting text here because the change listener reacts only to later changes.
        _jLabelValue.setText(String.valueOf(_jSliderPercent.getValue()));
        // The value label follows the slider while it moves; the owner decides itself whether to
        // act on intermediate values.
        _jSliderPercent.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                _jLabelValue.setText(String.valueOf(_jSliderPercent.getValue()));
            }
        });
        // The owner's listener is also reached by setPercent's setValue whenever that call changes
        // the value, not only by user drags.
        _jSliderPercent.addChangeListener(_parentPI);
    }

    /**
     * Shows the percent, rounded to a whole number within 1 to 100.
     */
    public void setPercent(double percent) {
        // Math.round returns a long that is cast to int, and the clamp then bounds it: 59.5
        // becomes 60, 0.4 becomes 0 and then 1, and 150.0 becomes 100.
        int value = (int)Math.round(percent);
        value = Math.max(_jSliderPercent.getMinimum(), Math.min(_jSliderPercent.getMaximum(), value));
        _jSliderPercent.setValue(value);
        _jLabelValue.setText(String.valueOf(value));
    }

    public Double getValue() {
        // Only whole numbers come back, for example 60.0 for the starting position.
        return Double.valueOf(_jSliderPercent.getValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The children are the slider and the label, so both grey out together with the panel.
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }
}
