/*
 * Swing panel for choosing a degree of parallelism. A radio pair chooses between a
 * system-determined degree and an explicit one, and a spinner, bounded 1 to 65000, holds the
 * explicit number. The constructor builds the widgets with English placeholder text, then installs
 * the spinner model and its listener, then swaps in localized strings. Callers read the choice
 * with isSystemDetermined and getDegreeValue, and set it with setSystemDetermined or
 * setDegreeValue. Changing the spinner also selects the explicit-degree button.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

public class ParallelQuerySettingPanel extends JPanel {
  private static final int MAX_VALUE_DOP = 65000;

  /**
   * The order matters. initUI uses the spinner that initComponents creates, and initRES overwrites
   * the placeholder texts set in initComponents.
   */
  public ParallelQuerySettingPanel() {
    initComponents();
    initUI();
    initRES();
  }

  private void initComponents() {
    buttonGroup1 = new ButtonGroup();
    systemDeterminedCheck = new JRadioButton();
    degreeValueCheck = new JRadioButton();
    jSpinner1 = new JSpinner();
    lblDOPTitle = new JLabel();

    // Both radio buttons share one ButtonGroup, so selecting one clears the other. System
    // determined starts selected as the default.
    buttonGroup1.add(systemDeterminedCheck);
    systemDeterminedCheck.setSelected(true);
    systemDeterminedCheck.setText("System Determined");

    buttonGroup1.add(degreeValueCheck);
    degreeValueCheck.setText("Degree Value");

    jSpinner1.addVetoableChangeListener(new VetoableChangeListener() {

      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        jSpinner1VetoableChange(evt);
      }
    });

    lblDOPTitle.setText("Degree of Parallel:");

    // The layout puts the title label at the top, the system-determined button below it, and then
    // the degree button and the 62-pixel spinner on one baseline row, indented 33 pixels.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(33, 33, 33)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(systemDeterminedCheck)
              .addGroup(layout.createSequentialGroup()
                .addComponent(degreeValueCheck)
                .addGap(18, 18, 18)
                .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)))
          )
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(lblDOPTitle))
        )
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(8, 8, 8)
        .addComponent(lblDOPTitle)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(systemDeterminedCheck)
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(degreeValueCheck)
          .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(35, Short.MAX_VALUE))
    );
  }

  private void jSpinner1VetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {

  }

  private void initUI() {
    // Arguments are initial value 1, minimum 1, maximum 65000 and step 1, so the arrows step one
    // at a time within that range.
    jSpinner1.setModel(new SpinnerNumberModel(1, 1, 65000, 1));
    // Any change to the spinner's value, whether typed, stepped or set in code, selects the
    // explicit-degree button, so a changed number is never left under the system-determined
    // choice.
    jSpinner1.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        degreeValueCheck.setSelected(true);
      }
    });
  }

  private void initRES() {
    systemDeterminedCheck.setText(WorkflowEditorLrb.get("PARALLEL_VALUE_SYSTEM_DETERMINED"));
    degreeValueCheck.setText(WorkflowEditorLrb.get("PARALLEL_DEGREE_VALUE"));
    lblDOPTitle.setText(WorkflowEditorLrb.get("PARALLEL_DEGREE_DIALOG_TITLE"));

  }

  public boolean isSystemDetermined() {
    return systemDeterminedCheck.isSelected();
  }

  public String getDegreeValue() {
    // Returns the spinner value as text, for example Integer 8 becomes "8". ViewDataParallelPanel
    // stores this text and later reads it back with Integer.parseInt.
    return jSpinner1.getValue().toString();
  }

  /**
   * The spinner keeps its value, so getDegreeValue still returns the last number while system
   * determined is selected.
   */
  public void setSystemDetermined() {
    systemDeterminedCheck.setSelected(true);
  }

  /**
   * The button is selected first, so the degree choice holds even when the new value equals the
   * current one and the spinner fires no change event.
   */
  public void setDegreeValue(int value) {
    degreeValueCheck.setSelected(true);
    jSpinner1.setValue(value);
  }

  public void enableControls(boolean enabled) {
  }

  // Variables declaration - do not modify                     
  private ButtonGroup buttonGroup1;
  private JRadioButton degreeValueCheck;
  private JSpinner jSpinner1;
  private JLabel lblDOPTitle;
  private JRadioButton systemDeterminedCheck;
  // End of variables declaration                   
}
