/*
 * Shows a short explanation and a single checkbox that turns on generating a preprocessed table of
 * item filters, reading and writing that choice directly on the owning ModelARFilterPanel. The
 * constructor builds the components, replaces the placeholder explanation with localized text and
 * sets the checkbox from the parent's current flag. Each later click writes the new state back at
 * once. asDialog wraps this same panel as a non-resizable dialog with a localized title and no
 * help topic.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.javatools.ui.SuperLabel;

public class ModelARPreprocessInputData extends JPanel implements DialogDisplayable {

    /**
     * The filter panel whose generate-preprocessed-table flag this panel reads at construction and
     * updates on every click.
     */
    ModelARFilterPanel parentDialog;

    public ModelARPreprocessInputData(ModelARFilterPanel parentDialog) {
        this.parentDialog = parentDialog;
        this.initComponents();
        textLabel.setText(AlgSettingsLrb.get("ASSO_FILTER_PREPROCESS_TEXT"));
        // setSelected changes the box without firing an ActionEvent, so setting the initial state
        // does not call back into parentDialog.
        jCheckBox1.setSelected(parentDialog.getGeneratePreprocessedTable());
    }

    private void initComponents() {

        jCheckBox1 = new JCheckBox();
        textLabel = new SuperLabel();

        // Placeholder texts: the label's text is replaced in the constructor, while the checkbox
        // keeps this English text.
        jCheckBox1.setText("Preprocess Input Data to Extract Items");
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        textLabel.setText("Activating this option will generate a preprocessed table of Item filters" +
                          " that will improve the performance of adding items to the filter.");
        // Wraps the explanation at 400 pixels, within the 411-pixel width the layout gives the
        // label.
        textLabel.setPreferredWrapWidth(400);


        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addGroup(layout.createSequentialGroup()
                                      .addContainerGap()
                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(textLabel,
                                                                    GroupLayout.PREFERRED_SIZE,
                                                                    411,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jCheckBox1,
                                                                    GroupLayout.PREFERRED_SIZE,
                                                                    421,
                                                                    GroupLayout.PREFERRED_SIZE))
                                      .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                       Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addGroup(layout.createSequentialGroup()
                                      .addContainerGap()
                                      .addComponent(textLabel,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    55,
                                                    Short.MAX_VALUE)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                      .addComponent(jCheckBox1)
                                      .addContainerGap()));
    }

    /**
     * Writes the checkbox state to the parent on each click, not when the dialog closes.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        boolean _generatePreprocessTable = jCheckBox1.isSelected();
        parentDialog.setGeneratePreprocessedTable(_generatePreprocessTable);
    }

    private SuperLabel textLabel;
    private JCheckBox jCheckBox1;


    @Override
    public Dialogable asDialog() {
       // Returns a new adapter on each call, but getContent hands back this panel itself, so every
       // dialog built from it shows and edits the same components and the same parent flag.
       return new DialogableAdapter() {
            @Override
            public void customizeDialogProperties(JEWTDialog dialog) {
                dialog.setResizable(false);
            }

            @Override
            public String getTitle() {
                return AlgSettingsLrb.get("ASSO_FILTER_PREPROCESS_TITLE");
            }

            @Override
            public String getHelpTopic() {
                return null;
            }

            @Override
            public JPanel getContent() {
                return ModelARPreprocessInputData.this;
            }

            @Override
            public int getButtonMask() {
                return 3;
            }
        };
    }
}
