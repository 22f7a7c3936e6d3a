/*
 * Builds the email-notification tab of the workflow scheduler preferences: a master checkbox that
 * turns notification on, plus recipients, subject and comment fields and four event checkboxes
 * (started, succeeded, failed, stopped). The owning preferences panel pushes stored settings in
 * through updateUI and later reads the edited values back through the is/get accessors. The master
 * checkbox decides, through enableControls, whether the other controls are enabled, both after
 * loading and on each click.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.dmt.dataminer.workflow.scheduler.DialogsLrb;

public class WorkflowSchedulerPreferencesNotificationPanel extends JPanel {
    private WorkflowSchedulerPreferencesPanel parent;
    /**
     * Holds the settings object last passed to updateUI; it is null until the first call.
     */
    private SchedulerPreferencesPanelSettings model;
    private JLabel jCommentLabel;
    private JTextArea jCommentTextArea;
    private JCheckBox jEmailNotificationCheckBox;
    private JLabel jEventsLabel;
    private JCheckBox jFailedCheckBox;
    private JLabel jRecipientsLabel;
    private JTextField jRecipientsTextField;
    private JScrollPane jScrollPane;
    private JCheckBox jStartedCheckBox;
    private JCheckBox jStoppedCheckBox;
    private JLabel jSubjectLabel;
    private JTextField jSubjectTextField;
    private JCheckBox jSucceededCheckBox;

    /**
     * The call order matters: initComponents creates every control, so initRes must run after it
     * or its setText calls would hit null fields.
     */
    public WorkflowSchedulerPreferencesNotificationPanel(WorkflowSchedulerPreferencesPanel parent) {
        this.parent = parent;
        this.initComponents();
        this.initRes();
        this.initUI();
    }

    /**
     * Replaces the English placeholder texts set in initComponents with strings looked up by key
     * in DialogsLrb; only the text changes, so the label-for links made there are kept.
     */
    public void initRes() {
        this.jEmailNotificationCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_EMAIL_LBL"));
        this.jRecipientsLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_LBL"));
        this.jSubjectLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_SUBJECT_LBL"));
        this.jCommentLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_COMMENT_LBL"));
        this.jEventsLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_EVENTS_LBL"));
        this.jStartedCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_STARTED"));
        this.jSucceededCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_SUCCEEDED"));
        this.jFailedCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_FAILED"));
        this.jStoppedCheckBox.setText(DialogsLrb.get("SCHEDULER_RAISED_EVENT_STOPPED"));
    }

    public void initUI() {
    }

    /**
     * Copies each stored value into its control. Calling setSelected does not fire the master
     * checkbox's ActionListener, so enableControls is called at the end; without it the dependent
     * controls would keep their earlier enabled state, for example staying enabled after loading
     * settings with notification turned off.
     */
    public void updateUI(SchedulerPreferencesPanelSettings model) {
        this.model = model;
        this.jEmailNotificationCheckBox.setSelected(model.useNotification());
        this.jRecipientsTextField.setText(model.getEmailRecipients());
        this.jSubjectTextField.setText(model.getEmailSubject());
        this.jCommentTextArea.setText(model.getEmailComment());
        this.jStartedCheckBox.setSelected(model.useEventStarted());
        this.jSucceededCheckBox.setSelected(model.useEventSucceeded());
        this.jFailedCheckBox.setSelected(model.useEventFailed());
        this.jStoppedCheckBox.setSelected(model.useEventStopped());
        this.enableControls();
    }

    /**
     * Enables or disables every dependent label, field and event checkbox together from the master
     * checkbox, so they are usable only while it is checked. The comment's scroll pane itself is
     * not toggled, only its text area. Disabling does not clear values, so the getters below still
     * return whatever text and selections the controls hold.
     */
    private void enableControls() {
        this.jRecipientsLabel.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jRecipientsTextField.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jSubjectLabel.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jSubjectTextField.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jCommentLabel.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jCommentTextArea.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jEventsLabel.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jStartedCheckBox.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jSucceededCheckBox.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jFailedCheckBox.setEnabled(this.jEmailNotificationCheckBox.isSelected());
        this.jStoppedCheckBox.setEnabled(this.jEmailNotificationCheckBox.isSelected());
    }

    /**
     * Each accessor reads the control's current state rather than the stored model, so it reflects
     * unsaved edits, including values in controls that are currently disabled.
     */
    public boolean isUseNotification() {
        return this.jEmailNotificationCheckBox.isSelected();
    }

    public String getRecipients() {
        return this.jRecipientsTextField.getText();
    }

    public String getSubject() {
        return this.jSubjectTextField.getText();
    }

    public String getComment() {
        return this.jCommentTextArea.getText();
    }

    public boolean isUseEventStarted() {
        return this.jStartedCheckBox.isSelected();
    }

    public boolean isUseEventSucceeded() {
        return this.jSucceededCheckBox.isSelected();
    }

    public boolean isUseEventFailed() {
        return this.jFailedCheckBox.isSelected();
    }

    public boolean isUseEventStopped() {
        return this.jStoppedCheckBox.isSelected();
    }

    /**
     * Creates and wires the controls and lays them out with GroupLayout; the texts set here are
     * placeholders that initRes overwrites.
     */
    private void initComponents() {
        this.jEmailNotificationCheckBox = new JCheckBox();
        this.jRecipientsLabel = new JLabel();
        this.jRecipientsTextField = new JTextField();
        this.jSubjectLabel = new JLabel();
        this.jSubjectTextField = new JTextField();
        this.jCommentLabel = new JLabel();
        this.jScrollPane = new JScrollPane();
        this.jCommentTextArea = new JTextArea();
        this.jEventsLabel = new JLabel();
        this.jStartedCheckBox = new JCheckBox();
        this.jSucceededCheckBox = new JCheckBox();
        this.jFailedCheckBox = new JCheckBox();
        this.jStoppedCheckBox = new JCheckBox();
        this.jEmailNotificationCheckBox.setText("Enable Email Notification");
        this.jEmailNotificationCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                WorkflowSchedulerPreferencesNotificationPanel.this.jEmailNotificationCheckBoxActionPerformed(evt);
            }
        });
        // Linking each label to its field lets accessibility tools name the field by that label.
        this.jRecipientsLabel.setLabelFor(this.jRecipientsTextField);
        this.jRecipientsLabel.setText("Recipients");
        this.jSubjectLabel.setLabelFor(this.jSubjectTextField);
        this.jSubjectLabel.setText("Subject");
        this.jCommentLabel.setLabelFor(this.jCommentTextArea);
        this.jCommentLabel.setText("Comment");
        // Wrapping keeps long comments within the scroll pane's width instead of scrolling
        // sideways; five rows set the text area's preferred height.
        this.jCommentTextArea.setLineWrap(true);
        this.jCommentTextArea.setRows(5);
        this.jScrollPane.setViewportView(this.jCommentTextArea);
        this.jEventsLabel.setText("Events");
        this.jStartedCheckBox.setText("Started");
        this.jSucceededCheckBox.setText("Succeeded");
        this.jFailedCheckBox.setText("Failed");
        this.jStoppedCheckBox.setText("Stopped");
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 21 px gap indents the dependent rows under the master checkbox. The non-resizable
        // label group gives all labels one shared width (Recipients prefers 63 px). The 18 px gaps
        // space the four event boxes.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jEmailNotificationCheckBox).addGap(0, 0, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(layout.createParallelGroup(Alignment.LEADING, false).addComponent(this.jEventsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jCommentLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jSubjectLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jRecipientsLabel, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.jRecipientsTextField).addComponent(this.jSubjectTextField).addComponent(this.jScrollPane).addGroup(layout.createSequentialGroup().addComponent(this.jStartedCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(this.jSucceededCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(this.jFailedCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(this.jStoppedCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))).addContainerGap()));
        // Rows run top to bottom: master checkbox, recipients, subject, comment, events. The two
        // text fields are pinned to their preferred height, the comment scroll pane prefers 106 px
        // and takes any extra height, and a fixed 85 px gap closes the bottom. Label and field
        // rows align on their text baseline, while the comment row aligns on the top edge so its
        // label sits beside the first line of text.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jEmailNotificationCheckBox).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jRecipientsLabel).addComponent(this.jRecipientsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jSubjectLabel).addComponent(this.jSubjectTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.jCommentLabel).addComponent(this.jScrollPane, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jEventsLabel).addComponent(this.jStartedCheckBox).addComponent(this.jSucceededCheckBox).addComponent(this.jFailedCheckBox).addComponent(this.jStoppedCheckBox)).addGap(85, 85, 85)));
    }

    /**
     * Runs on each user click of the master checkbox, so the dependent controls follow it at once.
     */
    private void jEmailNotificationCheckBoxActionPerformed(ActionEvent evt) {
        this.enableControls();
    }
}
