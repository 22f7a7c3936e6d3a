/*
 * Docks a jobs view in the IDE whose content is a JobsPanel, built on the first call to getGUI.
 * The window also acts as a RunManagerListener. Each job or connection event it receives goes
 * unchanged to the matching JobsPanel method. Showing the window switches the panel to its current
 * connection, if it has one. Hiding it unregisters the window from the RunManager add-in for that
 * connection and clears the panel. Because jobPanel is only assigned in getGUI, every other method
 * that uses it depends on getGUI having run first.
 */
package oracle.dmt.dataminer.runner;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.AddinManager;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.javatools.icons.OracleIcons;

final class TasksWindow extends DockableWindow implements RunManagerListener {
	public static final String TASKS_WINDOW_ID = "RunManager";
	/**
	 * The constructor's id string is this view type and TASKS_WINDOW_ID joined by a dot.
	 */
	public static final ViewId VIEW_ID = new ViewId("TASKS_VIEW_TYPE", TASKS_WINDOW_ID);
	/**
	 * volatile lets the unlocked first check in getInstance see a fully built window.
	 */
	private static volatile TasksWindow _instance;
	private JobsPanel jobPanel;

	public TasksWindow() {
		super("TASKS_VIEW_TYPE.RunManager");
		setType(32);
	}

	@Override
	public void dockableShown(DockableEvent event) {
		super.dockableShown(event);
		// With no connection name the switch is skipped and the panel keeps its current state.
		if (null == getConnectionName())
			return;
		this.jobPanel.switchConnection();
	}
	
	@Override
	public void dockableHidden(DockableEvent event) {
		super.dockableHidden(event);
		((RunManager) AddinManager.getAddinManager().getAddin(RunManager.class)).removeListener(this, getConnectionName());
		this.jobPanel.clearTasks();
	}

	public Toolbar getToolbar() {
		return this.jobPanel.getToolbar();
	}

	public String getConnectionName() {
		return this.jobPanel.getConnectionName();
	}

	/**
	 * Every listener callback from here down forwards the event object as-is; the JobsPanel does
	 * all the handling.
	 */
	@Override
	public void jobChanged(RunManagerEvent event) {
		this.jobPanel.changeJobItem(event);
	}

	@Override
	public void jobAdded(RunManagerEvent event) {
		this.jobPanel.addJobItem(event);
	}

	@Override
	public void jobFinished(RunManagerEvent event) {
		this.jobPanel.finishJobItem(event);
	}

	@Override
	public void jobRemoved(RunManagerEvent event) {
		this.jobPanel.removeJobItem(event);
	}

	@Override
	public void connectionLost(RunManagerEvent e) {
		this.jobPanel.connectionLost(e);
	}
	
	@Override
  public void connectionReestablished(RunManagerEvent e) {
		this.jobPanel.connectionReestablished(e);
  }
	
	@Override
	public void jobsListenerInitialized(Boolean started) {
		// The Boolean is passed on as given, including a null.
		this.jobPanel.jobsListenerInitialized(started);
	}

	/**
	 * Double-checked locking: the second check under the class lock stops two threads from each
	 * building a window.
	 */
	public static TasksWindow getInstance() {
		if (_instance == null)
			synchronized (TasksWindow.class) {
				if (_instance == null)
					_instance = new TasksWindow();
			}
		return _instance;
	}

	void shutDown() {
		this.jobPanel.saveSettings();
	}

	public Component getGUI() {
		// The panel is built once and reused by all later calls.
		if (this.jobPanel == null)
			this.jobPanel = new JobsPanel(this);
		return this.jobPanel;
	}

	public HelpInfo getHelpInfo() {
		return new HelpInfo("f1_deb_threadswindow_html");
	}

	public int getDefaultVisibility(Layout layout) {
		return 0;
	}

	public String getTabName() {
		return RunManagerLrb.get("TASKS_WINDOW_TITLE");
	}

	public Icon getTabIcon() {
		return OracleIcons.getIcon("runapplication.png");
	}

	public String getTitleName() {
		return RunManagerLrb.get("TASKS_WINDOW_TITLE");
	}

	void clearTasks() {
		this.jobPanel.clearTasks();
	}

}
