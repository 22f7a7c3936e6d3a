/*
 * Asks for a schedule name and validates it when the dialog's work step runs. doWork trims the
 * input, rejects an empty value, and converts the name to upper case unless it is double quoted.
 * If the result differs from the starting name, it checks for a duplicate through the parent
 * dialog and checks the syntax with TableNameValidator. Each failure shows an error dialog and
 * returns false. On success the unquoted name replaces the stored one and is returned by getName.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class SaveAsSchedulePanel extends DialogDisplayer<AbstractNode> {

    /**
     * The parent is used only to look up existing schedule names.
     */
    private ScheduleWorkflowDialog parent;

    /**
     * Holds the starting name and is replaced only when doWork succeeds.
     */
    private String name;

    public SaveAsSchedulePanel(ScheduleWorkflowDialog parent, Context context, String name) {
        super(context, null);
        this.parent = parent;
        this.name = name;

        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {

        jNameLabel = new JLabel();
        jNameTextField = new JTextField();

        jNameLabel.setLabelFor(jNameTextField);
        jNameLabel.setText("Name:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label has a fixed width of 49 pixels, and the text field starts at 198 pixels and
        // absorbs any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jNameLabel, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jNameTextField, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Aligns the label and field on their baseline and pushes all extra height below them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jNameLabel)
                    .addComponent(jNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("SCHEDULER_SCHEDULE_SAVE_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "save_as_schedule_dialog";
    }

    @Override
    public void initRes() {
        jNameLabel.setText(DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_LBL"));
    }

    @Override
    public void initUI() {
        // Pre-fills the field with the name the constructor received.
        jNameTextField.setText(name);
    }

    @Override
    protected boolean doWork() {
        boolean valid = true;
        String orig = name;
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
        String entered = jNameTextField.getText().trim();
        if (entered.length() == 0) {
            MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_MISSING"), DialogsLrb.get(
                "ERROR_TITLE"), null);
            valid = false;
        }

        // If the entered name is double quoted, add double quotes to the original name to have it match
        // for this comparison to see if the user changed the name.
        if (StringUtils.isDoubleQuotedString(entered)) {
            orig = StringUtils.addDoubleQuotes(orig);
        }

        // Example: an original of MY_SCHED and input my_sched become MY_SCHED, which compares
        // equal at the next check, so no lookups run.
        if (valid && !StringUtils.isDoubleQuotedString(entered)) {
            // Conversion to upper case, but only if the name was not surrounded by double quotes.
            // If it was surrounded by double quotes, allow the name to keep its case.
            entered = entered.toUpperCase();
        }

        try {
            // compareTo is exact and case-sensitive. Keeping the current name skips both the
            // duplicate and the syntax checks, and a null orig skips them too.
            if (orig != null && orig.compareTo(entered) != 0) {
                if (valid && isDuplicateName(StringUtils.trimDoubleQuotes(entered))) {
                    MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_NOT_UNIQUE_MSG"),
                                        DialogsLrb.get("ERROR_TITLE"), null);
                    valid = false;
                }
                if (valid && !TableNameValidator.validateTableName(entered, null, getContext(), false)) {
                    MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_INVALID_ERROR"),
                                        DialogsLrb.get("ERROR_TITLE"), null);
                    valid = false;
                }
            }
        }
        catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get(
                "SCHEDULER_SCHEDULE_NAME_VALIDATION_SYSTEM_ERROR"), null);
            valid = false;
        }

        if (valid) {
            // Because name is set only on success, getName returns the previous name after a
            // failed attempt.
            name = StringUtils.trimDoubleQuotes(entered);
        }

        return valid;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    private boolean isDuplicateName(String name) {
        return parent.doesScheduleNameExist(name);
    }

    @Override
    public String getName() {
        // This overrides Component.getName, so the component's Swing name is the schedule name.
        return name;
    }

    // Variables declaration - do not modify
    private JLabel jNameLabel;
    private JTextField jNameTextField;
    // End of variables declaration

}
