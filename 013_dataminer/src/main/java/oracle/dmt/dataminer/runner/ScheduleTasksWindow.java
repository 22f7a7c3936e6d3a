/*
 * Docks a schedule view in the IDE whose content is a SchedulePanel; toolbar, connection name,
 * task clearing and settings saving are all handed on to that panel. getGUI creates the panel on
 * its first call, so it must run before any method that uses the panel. Showing the window reloads
 * the panel for its current connection, if it has one. Hiding the window empties the panel.
 * getInstance hands out one shared window.
 */
package oracle.dmt.dataminer.runner;

import java.awt.Component;

import javax.swing.Icon;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;

public final class ScheduleTasksWindow extends DockableWindow {
	public static final String SCHEDULE_WINDOW_ID = "ScheduleManager";
	/**
	 * The constructor's id string is this view type and SCHEDULE_WINDOW_ID joined by a dot.
	 */
	public static final ViewId VIEW_ID = new ViewId("SCHEDULE_VIEW_TYPE", SCHEDULE_WINDOW_ID);
	/**
	 * volatile lets the unlocked first check in getInstance see a fully built window.
	 */
	private static volatile ScheduleTasksWindow _instance;
	private SchedulePanel schedulePanel;

	public ScheduleTasksWindow() {
		super("SCHEDULE_VIEW_TYPE.ScheduleManager");
		setType(32);
	}

	@Override
	public void dockableShown(DockableEvent event) {
		super.dockableShown(event);
		// Without a connection name there is nothing to load, so the reload is skipped.
		if (null == getConnectionName())
			return;
		this.schedulePanel.switchConnection(true);
	}
	
	@Override
	public void dockableHidden(DockableEvent event) {
		super.dockableHidden(event);
		// The task list is emptied here and rebuilt by switchConnection the next time the window
		// is shown.
		this.schedulePanel.clearTasks();
	}

	public Toolbar getToolbar() {
		return this.schedulePanel.getToolbar();
	}

	public String getConnectionName() {
		return this.schedulePanel.getConnectionName();
	}

	/**
	 * Double-checked locking: only the first callers take the class lock, and the second check
	 * stops two threads from each creating a window.
	 */
	public static ScheduleTasksWindow getInstance() {
		if (_instance == null)
			synchronized (ScheduleTasksWindow.class) {
				if (_instance == null)
					_instance = new ScheduleTasksWindow();
			}
		return _instance;
	}

	void shutDown() {
		this.schedulePanel.saveSettings();
	}

	public Component getGUI() {
		// The panel is built once and reused, so later calls return the same component.
		if (this.schedulePanel == null)
			this.schedulePanel = new SchedulePanel(this);
		return this.schedulePanel;
	}

	public HelpInfo getHelpInfo() {
		return new HelpInfo("f1_deb_schedulewindow_html");
	}

	public int getDefaultVisibility(Layout layout) {
		return 0;
	}

	public String getTabName() {
		return RunManagerLrb.get("SCHEDULE_WINDOW_TITLE");
	}

	public Icon getTabIcon() {
		return DataMinerIcons.get(Icons.QUEUED);
	}

	public String getTitleName() {
		return RunManagerLrb.get("SCHEDULE_WINDOW_TITLE");
	}

	void clearTasks() {
		this.schedulePanel.clearTasks();
	}
	
	public void refresh() {
  	// This runs the same reload as dockableShown, but without the null connection check.
  	this.schedulePanel.switchConnection(true);
  }

}
