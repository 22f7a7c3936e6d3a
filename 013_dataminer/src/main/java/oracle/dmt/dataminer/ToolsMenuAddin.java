/*
 * Adds two Tools-menu commands to the IDE through one object that acts as both addin and
 * controller. update claims both command ids. It disables the display command when the Data Miner
 * navigator and the run manager dockable are both already visible. handleEvent shows the navigator
 * and the run manager for the display command. For the drop command it collects the connection
 * labels at the navigator's root and lets the user pick one of them in a filtered selector dialog,
 * preselecting the connection folder in the current context. After a confirmation it hands the
 * unqualified name to ConfigUtils in DROP_REPOS mode, with a context for that connection's
 * navigator node when one is found.
 */
package oracle.dmt.dataminer;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComboBox;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataminerNavigatorManager;
import oracle.dmt.dataminer.navigator.DataminerNavigatorWindow;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.runner.RunManagerDockableFactory;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.DataMinerConnections;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The IDE asks the same object both to update and to handle the two command ids below; it keeps no
 * fields, so nothing carries over between calls.
 */
public class ToolsMenuAddin implements Controller, Addin
{
    /**
     * Command ids are resolved from their string names when the class is initialized, and
     * handleEvent and update compare each action's id against these two values.
     */
    public final static int TOOLS_DATA_MINER_DISPLAY_UI = Ide.findOrCreateCmdID("dataminer.toolsDataMinerDisplayUI");
    public static final int TOOLS_DATA_MINER_DROP_REPOS = Ide.findOrCreateCmdID("dataminer.dropRepos");

    public ToolsMenuAddin()
    {
    }

    public boolean handleEvent(IdeAction ideaction, Context context)
    {
        int commandId = ideaction.getCommandId();
        
        if (commandId == TOOLS_DATA_MINER_DISPLAY_UI)
        {
            // Display the Data Miner navigator        
            findOrCreateNavWindow(true);

            // open the run manager dockable
            RunManagerDockableFactory dackFactory = RunManagerDockableFactory.getInstance();
            // The run manager is fetched by the factory's own view id and cast to DockableWindow
            // so it can be made visible; the navigator has already been shown just before.
            Dockable daDockable = dackFactory.getDockable(dackFactory.getDockableViewId());
            ((DockableWindow)daDockable).setDockableVisible(true);
            return true;
        }
        
        if (commandId == TOOLS_DATA_MINER_DROP_REPOS)
        {
            // The navigator is shown for the drop command too, because its tree supplies the only
            // connections the user may choose from.
            NavigatorWindow navWindow = findOrCreateNavWindow(true);
            TreeExplorer treeExplorer = navWindow.getTreeExplorer();
            
            // Collect the connections shown in the navigator; only these
            // are offered for selection
            Hashtable omitHash = new Hashtable();
            TNode root = treeExplorer.getRoot();
            
            for (Enumeration enumeration = root.getChildTNodes(); enumeration.hasMoreElements();) {
                TNode tnode = (TNode)enumeration.nextElement();
                // tnode.getData() returns the Node
                String qualifiedName = tnode.getData().getShortLabel();
                // The short label is stored as both key and value; getMyConnection tests
                // containsValue against each combo entry's unqualified name, so a label seen twice
                // is simply kept once.
                omitHash.put(qualifiedName, qualifiedName);
            }
            
            // The context determines whether we know which connection to use.
            // If the user clicks on a connection folder in the navigator to get 
            // the drop users menu, the associated connection needs to be the default
            // connection in the dialog.
            String defaultConnection = null;
            Node node = context.getNode();
            if (node != null) 
                if (node instanceof ConnectionFolder) {
                    // The folder's label is qualified here because the selector dialog is given
                    // qualified names; the chosen name is unqualified again once the dialog
                    // returns.
                    defaultConnection = DataMinerConnections.getQualifiedName(node.getShortLabel());
                }
            
            DataMinerConnectionSelector connSelector = new DataMinerConnectionSelector();
            String dialogHeader = PreferencesLrb.get("SELECT_CONN_TITLE");
            String dialogMsg = PreferencesLrb.get("SELECT_CONN_MSG");
            
            String qualifConn = connSelector.getMyConnection(dialogHeader, dialogMsg, defaultConnection, omitHash);
            // null => user cancelled
            if (qualifConn == null)
                return true;
            // Everything after the dialog (the URL lookup, the confirmation text and the drop
            // call) works with this unqualified name.
            String connection = DataMinerConnections.getUnqualifiedName(qualifConn);
            
            Context newContext = null;
            // try to find the corresponding node in the navigator:
            URL url = DMURLFormatHelper.getURL(connection);
            // When the lookup yields null, newContext stays null and is passed to ConfigUtils as
            // it is.
            Node connNode = (Node)(ConnectionFolder)NodeFactory.find(url);
            if (connNode != null)
                newContext = Context.newIdeContext(connNode);

            String dropUserMsg = MessageFormat.format(PreferencesLrb.get("DROP_REPOS_CONFIRM"), connection);
            String dropUserHdr = PreferencesLrb.get("DROP_REPOS_CONFIRM_TITLE");
            // Declining the confirmation still returns true: the command counts as handled, but
            // nothing is dropped.
            if (!MessageDialog.confirm(Ide.getMainWindow(), dropUserMsg, dropUserHdr, null, true))
                return true;
            
            ConfigUtils.configureConnection(newContext, connection, ConfigUtils.RunMode.DROP_REPOS);
            return true;
        }
        
        return false;
    }
    
    /**
     * Find/Create the Data Miner navigator instance.
     * 
     * @param bShow whether to show the navigator
     * @return NavigatorWindow 
     */
    private NavigatorWindow findOrCreateNavWindow(boolean bShow)
    {
        // The navigator is read from the manager singleton and shown only when bShow is true; both
        // callers in this class pass true.
        DataminerNavigatorManager navManager = (DataminerNavigatorManager)DataminerNavigatorManager.getInstance();
        NavigatorWindow navWindow = navManager.getNavigatorInstance();
        if (bShow)
            navWindow.show();
        
        return navWindow;
    }

    public boolean update(IdeAction ideaction, Context ideContext)
    {
        boolean defUpdated = false;
        int commandId     = ideaction.getCommandId();        
        
        // Only these two ids make update return true; for any other command id it reports false
        // and leaves the action untouched.
        if (commandId == TOOLS_DATA_MINER_DISPLAY_UI 
            || commandId == TOOLS_DATA_MINER_DROP_REPOS)
            defUpdated = true;

        if (commandId == TOOLS_DATA_MINER_DISPLAY_UI)
        {
            // disable the Data Miner Display menu item if
            // the Data Miner run manager and Navigator
            // are already visible

            boolean navVisible = false;
            
            DataminerNavigatorManager navManager = (DataminerNavigatorManager)DataminerNavigatorManager.getInstance();
            DataminerNavigatorWindow navWindow = navManager.getNavigatorInstance();

            if (navWindow != null)
              navVisible = navWindow.isVisible();

            RunManagerDockableFactory dackFactory = RunManagerDockableFactory.getInstance();
            Dockable daDockable = dackFactory.getDockable(dackFactory.getDockableViewId());
            boolean mgrVisible = ((DockableWindow)daDockable).isVisible();
            
            // Example: if the navigator and the run manager are both visible, !true || !true is
            // false and the item is disabled; if either one is hidden, the item is enabled, since
            // choosing it shows both.
            ideaction.setEnabled(!navVisible || !mgrVisible);
        }

        return defUpdated;
    }

    public void initialize()
    {
    }
    
    /**
     * ConnectionSelectorUI cloned so that certain users can be removed.
     */
    private static class DataMinerConnectionSelector extends ConnectionSelectorUI
    {
        /**
         * Holds the dialog built by the most recent getMyConnection call; it is reassigned on
         * every call.
         */
        private JEWTDialog dlg = null;

        public DataMinerConnectionSelector()
        {
            super(true);
        }
        
        public String getMyConnection(String dialogHeader, String dialogMsg, String defConnection, Hashtable omitHash)
        {
            String connection = null;
            
            // A new ConnectionSelectorUI is built on each call, and it is its combo, not this
            // object's, that is filtered and placed in the dialog.
            ConnectionSelectorUI ui = new ConnectionSelectorUI(true);
            
            // get the combo box
            JComboBox combo = ui.getConnCombo();
            
            // remove any items not found in omitHash
            for (int i = combo.getItemCount() - 1; i >= 0; i--) {
                Object nextElement = combo.getModel().getElementAt(i);
                Object oConnectionName = DataMinerConnections.getUnqualifiedName(nextElement.toString());
                if (!omitHash.containsValue(oConnectionName))
                {
                    combo.removeItemAt(i);
                }
            }
            
            dlg = OnePageWizardDialogFactory.createJEWTDialog(ui, ui.getDefaultFocusComponent(), dialogHeader);
            // OK is enabled only when the ui reports at least one connection after the filtering
            // above.
            dlg.setOKButtonEnabled(ui.getConnectionCount() > 0);
            // OK and Cancel buttons
            dlg.setButtonMask(3);
        
            ui.setConnectionPrompt(dialogMsg);
            
            // With a null default the combo keeps whatever selection it already has.
            if (defConnection != null)
                ui.setConnectionName(defConnection);
            
            // Unless the dialog run reports success, connection stays null, which handleEvent
            // treats as a cancel.
            if (WizardLauncher.runDialog(dlg))
                connection = ui.getConnectionName();
            
            return connection;
        }
    }
}
