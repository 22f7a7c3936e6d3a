/*
 * Edits two job-list preferences inside an IDE preferences traversal: whether the connection
 * chosen in the navigator is displayed automatically, and the maximum job age. The constructor
 * builds the controls, applies localized text, then sets input rules and an info label that shows
 * only when the visible Tasks window's connection has an admin override. onEntry copies stored
 * settings into the controls, and onExit validates the age and writes both values back to the same
 * storage through getPreferences.
 */
package oracle.dmt.dataminer.runner;

import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.utils.HTMLStringUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.AddinManager;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.icons.OracleIcons;

/**
 * Preferences panel for workflow jobs.
 */

public class RunnerPreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel {
    private JLabel jAdminOverrideInfo;
    private JCheckBox jAutoSelectCheck;
    private JLabel jConnectionAgeLabel;
    /**
     * Holds the maximum job age; initUI limits it to unsigned Integer input, and onExit accepts
     * only 1 to 10000.
     */
    private NumberTextField jMaxAgeEdit;
    private JLabel jTimeMeasureLabel;

    /**
     * The order matters, because initRes and initUI dereference fields that only initComponents
     * creates, so calling either one first would throw NullPointerException.
     */
    public RunnerPreferencesPanel() {
        super();
        initComponents();
        initRes();
        initUI();
    }
    
    private void initComponents() {

        jConnectionAgeLabel = new JLabel();
        jAutoSelectCheck = new JCheckBox();
        jTimeMeasureLabel = new JLabel();
        jMaxAgeEdit = new NumberTextField();
        jAdminOverrideInfo = new JLabel();

        // initRes replaces the text of the check box and both plain labels; onEntry replaces the
        // field's 5, and initUI replaces the info text only when it shows an override.
        jConnectionAgeLabel.setText("Don't Display Jobs Older Than");

        jAutoSelectCheck.setSelected(true);
        jAutoSelectCheck.setText("Automatically Display Connection Selected in Navigator");

        jTimeMeasureLabel.setText("Hours");

        jMaxAgeEdit.setText("5");

        jAdminOverrideInfo.setText("info message");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The age field, unit label and info label sit indented 10 pixels under the age label; the
        // field is fixed at 50 pixels wide, and a trailing flexible gap keeps the unit label
        // beside it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jConnectionAgeLabel)
                    .addComponent(jAutoSelectCheck, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jAdminOverrideInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jMaxAgeEdit, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTimeMeasureLabel)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // The field and unit label share a text baseline; the bottom gap prefers 203 pixels and
        // may grow, so extra height collects below the controls.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jAutoSelectCheck)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jConnectionAgeLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jMaxAgeEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTimeMeasureLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAdminOverrideInfo)
                .addContainerGap(203, Short.MAX_VALUE))
        );
    }

    @Override
    public void initRes() {
        HashMap map = new HashMap();
        map.put(RunManagerLrb.get(RunManagerLrb.AUTO_DISPLAY_CONN), jAutoSelectCheck);
        map.put(RunManagerLrb.get(RunManagerLrb.MAX_AGE_TITLE_LABEL), jConnectionAgeLabel);
        map.put(RunManagerLrb.get(RunManagerLrb.MAX_AGE_TIME_MEASURE), jTimeMeasureLabel);

        UIResourceHelper.setComponentText(map);
        setHelpID("preferences_workflow_jobs");
    }

    @Override
    public void initUI() {
        jMaxAgeEdit.setDataType(Integer.class);
        jMaxAgeEdit.setSigned(false);

        jAdminOverrideInfo.setVisible(false);
        jAdminOverrideInfo.setIcon(OracleIcons.getIcon("info.png"));
        jAdminOverrideInfo.setVerticalTextPosition(SwingConstants.TOP);
        jAdminOverrideInfo.setIconTextGap(6);

        // configure admin override message text
        Dockable dockable = RunManagerDockableFactory.getInstance().getDockable();
        // A missing or hidden Tasks window leaves the label hidden, because the method returns
        // early. Otherwise the window's GUI is cast to JobsPanel to read its connection name,
        // which selects the RunItem whose override decides whether the message appears.
        if (dockable instanceof TasksWindow) {
            if (!((DockableWindow)dockable).isVisible())
                return;

            String connName = ((JobsPanel)((TasksWindow)dockable).getGUI()).getConnectionName();
            RunManager manager = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
            RunItem item = manager.getRunItem(connName);
            if (item.isAdminOverride()) {
                // MessageFormat formats the long with the default locale's grouping, so a window
                // of 1440 prints as 1,440 in an English locale; the connection name fills argument
                // 1.
                long window = item.getPollingCompletedWindow();
                String msg = MessageFormat.format(RunManagerLrb.get(RunManagerLrb.JOB_WINDOW_OVERRIDE_MSG),
                                                  window, connName);
                msg = HTMLStringUtils.wrapInHtmlPlain(msg);
                jAdminOverrideInfo.setText(msg);
                jAdminOverrideInfo.setVisible(true);
            }
        }
    }

    public void onEntry(final TraversableContext context) {
        RunnerPreferencesSettings settings = getPreferences(context);
        // Reads from the traversal's own property storage rather than the global preferences; an
        // age that was never stored reads as 24.
        jMaxAgeEdit.setNumber(settings.getMaxJobAge());
        jAutoSelectCheck.setSelected(settings.getAutoSelectConnection());
    }

    public void onExit(final TraversableContext context) throws TraversalException {
        // Both bounds are inclusive, so 1 and 10000 pass. A value of 0 or 10001 returns focus to
        // the field and throws TraversalException before anything is written, so the check box
        // state is not saved either.
        int val = jMaxAgeEdit.getNumber().intValue();
        if (val >= 1 && val <= 10000) {
            RunnerPreferencesSettings settings = getPreferences(context);
            settings.setMaxJobAgeName(jMaxAgeEdit.getNumber().intValue());
            settings.setAutoSelectConnection(jAutoSelectCheck.isSelected());
        } else {
            jMaxAgeEdit.requestFocusInWindow();
            throw new TraversalException(RunManagerLrb.get(RunManagerLrb.MINIMUM_VALUE_ERROR));
        }
    }

    /**
     * Each call wraps the one structure kept in this context's storage in a new adapter, so
     * onEntry and onExit read and write the same values.
     */
    private static RunnerPreferencesSettings getPreferences(final TraversableContext context) {
        return RunnerPreferencesSettings.getInstance(context.getPropertyStorage());
    }
}
