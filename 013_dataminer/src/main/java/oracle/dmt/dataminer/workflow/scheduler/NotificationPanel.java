/*
 * Lets the user switch on email notification for a scheduled workflow and choose the recipients,
 * subject, comment and which run events (started, succeeded, failed, stopped) send mail. The
 * constructor takes the SchedulerModel from the owning dialog, builds the widgets, swaps the
 * English placeholder texts for localized ones, and then loads the widgets from the model. The
 * master checkbox controls the enabled state of every other control through enableControls, which
 * runs once on load and again on each click. The getters return live widget state; the panel only
 * reads the model and never writes to it.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.ide.Context;

public class NotificationPanel extends JPanel {

    private Logger theLogger = Logger.getLogger(getClass().getName());;

    private Context context;

    private ScheduleWorkflowDialog parent;
    private SchedulerModel model;

    /**
     * The call order matters: initComponents creates the widgets that initRes and initUI then use,
     * so calling either one first would fail with a NullPointerException.
     */
    public NotificationPanel(Context context, ScheduleWorkflowDialog parent) {
        this.context = context;
        this.parent = parent;
        // The model reference is taken once here. initUI reads from this copy, so it must already
        // be populated when the panel is built.
        this.model = parent.getModel();
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Replaces the placeholder texts set in initComponents with localized strings looked up
     * through DialogsLrb. The same keys serve the event checkboxes on other scheduler screens.
     */
    public void initRes() {
        jEmailNotificationCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_EMAIL_LBL"));
        jRecipientsLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_LBL"));
        jRecipientsTextField.setToolTipText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_TOOLIP"));
        jSubjectLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_SUBJECT_LBL"));
        jCommentLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_COMMENT_LBL"));
        jEventsLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_EVENTS_LBL"));
        jStartedCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_STARTED"));
        jSucceededCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_SUCCEEDED"));
        jFailedCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_FAILED"));
        jStoppedCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_STOPPED"));
    }

    /**
     * Copies the model's saved settings into the widgets.
     */
    public void initUI() {
        jEmailNotificationCheckBox.setSelected(model.isUseNotification());
        // The master checkbox is disabled when the model reports no email server, but its checked
        // state still comes from isUseNotification. For example, with no server and a saved true,
        // the box shows checked but locked, and enableControls leaves the dependent fields
        // enabled.
        jEmailNotificationCheckBox.setEnabled(model.emailServerExist());
        jRecipientsTextField.setText(model.getEmailRecipients());
        jSubjectTextField.setText(model.getEmailSubject());
        jCommentTextArea.setText(model.getEmailComment());
        jStartedCheckBox.setSelected(model.isUseEventStarted());
        jSucceededCheckBox.setSelected(model.isUseEventSucceeded());
        jFailedCheckBox.setSelected(model.isUseEventFailed());
        jStoppedCheckBox.setSelected(model.isUseEventStopped());
        // This call is needed because setSelected does not fire an ActionEvent, so the listener in
        // initComponents never runs during loading. Without it the dependent controls would keep
        // their default enabled state whatever the model says.
        enableControls();
    }

    /**
     * Each dependent label, field and event checkbox follows the master checkbox's selection, not
     * its enabled state. Unchecking greys them out but keeps their contents, so the getters still
     * return the old values.
     */
    private void enableControls() {
        jRecipientsLabel.setEnabled(jEmailNotificationCheckBox.isSelected());
        jRecipientsTextField.setEnabled(jEmailNotificationCheckBox.isSelected());
        jSubjectLabel.setEnabled(jEmailNotificationCheckBox.isSelected());
        jSubjectTextField.setEnabled(jEmailNotificationCheckBox.isSelected());
        jCommentLabel.setEnabled(jEmailNotificationCheckBox.isSelected());
        jCommentTextArea.setEnabled(jEmailNotificationCheckBox.isSelected());
        jEventsLabel.setEnabled(jEmailNotificationCheckBox.isSelected());
        jStartedCheckBox.setEnabled(jEmailNotificationCheckBox.isSelected());
        jSucceededCheckBox.setEnabled(jEmailNotificationCheckBox.isSelected());
        jFailedCheckBox.setEnabled(jEmailNotificationCheckBox.isSelected());
        jStoppedCheckBox.setEnabled(jEmailNotificationCheckBox.isSelected());
    }

    public boolean isUseNotification() {
        return jEmailNotificationCheckBox.isSelected();
    }

    /**
     * Returns the text exactly as typed: untrimmed, unvalidated, and an empty string when the
     * field is blank. Multiple addresses are not split here.
     */
    public String getRecipients() {
        return jRecipientsTextField.getText();
    }

    public String getSubject() {
        return jSubjectTextField.getText();
    }

    public String getComment() {
        return jCommentTextArea.getText();
    }

    /**
     * Like the other event getters, this reports the box's selection even when the box is disabled
     * because notification is off.
     */
    public boolean isUseEventStarted() {
        return jStartedCheckBox.isSelected();
    }

    public boolean isUseEventSucceeded() {
        return jSucceededCheckBox.isSelected();
    }

    public boolean isUseEventFailed() {
        return jFailedCheckBox.isSelected();
    }

    public boolean isUseEventStopped() {
        return jStoppedCheckBox.isSelected();
    }

    private void initComponents() {

        jEmailNotificationCheckBox = new JCheckBox();
        jRecipientsLabel = new JLabel();
        jRecipientsTextField = new JTextField();
        jSubjectLabel = new JLabel();
        jSubjectTextField = new JTextField();
        jCommentLabel = new JLabel();
        jScrollPane = new JScrollPane();
        jCommentTextArea = new JTextArea();
        jEventsLabel = new JLabel();
        jStartedCheckBox = new JCheckBox();
        jSucceededCheckBox = new JCheckBox();
        jFailedCheckBox = new JCheckBox();
        jStoppedCheckBox = new JCheckBox();

        jEmailNotificationCheckBox.setText("Enable Email Notification");
        // An ActionListener fires only on user clicks or doClick, which is why initUI calls
        // enableControls directly.
        jEmailNotificationCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEmailNotificationCheckBoxActionPerformed(evt);
            }
        });

        // setLabelFor ties each label to its input for keyboard mnemonics and accessibility.
        jRecipientsLabel.setLabelFor(jRecipientsTextField);
        jRecipientsLabel.setText("Recipients");

        jSubjectLabel.setLabelFor(jSubjectTextField);
        jSubjectLabel.setText("Subject");

        jCommentLabel.setLabelFor(jCommentTextArea);
        jCommentLabel.setText("Comment");

        // Line wrap together with five rows sets the comment area's preferred height. The layout
        // adds the scroll pane that wraps the area, not the area itself.
        jCommentTextArea.setLineWrap(true);
        jCommentTextArea.setRows(5);
        jScrollPane.setViewportView(jCommentTextArea);

        jEventsLabel.setText("Events");

        jStartedCheckBox.setText("Started");

        jSucceededCheckBox.setText("Succeeded");

        jFailedCheckBox.setText("Failed");

        jStoppedCheckBox.setText("Stopped");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the master checkbox sits alone on the first row. Below it, after a
        // 21-pixel indent, come a non-resizable label column (the Recipients label has a preferred
        // width of 63) and a field column. The four event checkboxes share one row, separated by
        // 18-pixel gaps, and each can stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jEmailNotificationCheckBox).addGap(0, 0, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jEventsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCommentLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jSubjectLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jRecipientsLabel, GroupLayout.DEFAULT_SIZE, 63,
                        Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jRecipientsTextField).addComponent(jSubjectTextField).addComponent(jScrollPane).addGroup(layout.createSequentialGroup().addComponent(jStartedCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jSucceededCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jFailedCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jStoppedCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))).addContainerGap()));
        // Vertically, the label and field rows align on their baselines. The comment row uses
        // leading alignment because the scroll pane spans several lines, and a fixed 95-pixel gap
        // follows the events row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jEmailNotificationCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jRecipientsLabel).addComponent(jRecipientsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jSubjectLabel).addComponent(jSubjectTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jCommentLabel).addComponent(jScrollPane)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jEventsLabel).addComponent(jStartedCheckBox).addComponent(jSucceededCheckBox).addComponent(jFailedCheckBox).addComponent(jStoppedCheckBox)).addGap(95, 95, 95)));
    }

    /**
     * Re-applies the enabled state on every toggle so the dependent controls follow the master
     * checkbox.
     */
    private void jEmailNotificationCheckBoxActionPerformed(ActionEvent evt) {
        enableControls();
    }

    // Variables declaration - do not modify
    private JCheckBox jEmailNotificationCheckBox;
    private JLabel jRecipientsLabel;
    private JTextField jRecipientsTextField;
    private JLabel jSubjectLabel;
    private JTextField jSubjectTextField;
    private JLabel jCommentLabel;
    private JScrollPane jScrollPane;
    private JTextArea jCommentTextArea;
    private JLabel jEventsLabel;
    /**
     * The four event checkboxes are read back through the isUseEvent getters.
     */
    private JCheckBox jStartedCheckBox;
    private JCheckBox jSucceededCheckBox;
    private JCheckBox jFailedCheckBox;
    private JCheckBox jStoppedCheckBox;
    // End of variables declaration

}
