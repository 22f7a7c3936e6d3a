/*
 * Supplies column auto-fit submenus for the IDE context menu of a result set table and carries out
 * the chosen command. menuWillShow runs first: it finds the table from the mouse event, adjusts
 * the table's selection around the clicked column, stores the table in _table, and adds the "all"
 * and "selected" submenus built from the lazily created actions. When one of those actions fires,
 * handleEvent reads _table and passes the table and a mode string to ODMrColumnAutoSize. Because
 * getInstance hands out one shared instance, _table refers to the table whose menu was shown most
 * recently.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class ODMrRSTableHeaderMenu
    implements Controller, ContextMenuListener {

    /**
     * getInstance creates this inside LOCK, so concurrent calls to getInstance build at most one
     * instance.
     */
    private static ODMrRSTableHeaderMenu _instance;
    private static final Object LOCK = new Object();
    /**
     * Holds the table from the last menuWillShow; it is null until then, and while it is null
     * handleEvent does nothing.
     */
    private ODMrResultSetTable _table;

    public static final String CMD_AUTO_FIT_ALL_ON_HEADER = "auto fit all on header";
    public static final String CMD_AUTO_FIT_ALL_ON_VALUE = "auto fit all on value";
    public static final String CMD_AUTO_FIT_ALL_BEST = "auto fit all best";
    public static final String CMD_AUTO_FIT_SELECTED_ON_HEADER = "auto fit selected on header";
    public static final String CMD_AUTO_FIT_SELECTED_ON_VALUE = "auto fit selected on value";
    public static final String CMD_AUTO_FIT_SELECTED_BEST = "auto fit selected best";
    /**
     * Command ids are obtained from the same strings as the CMD_ constants; handleEvent matches on
     * these ids, not on the strings.
     */
    private static int _cmdId1 =
        Ide.findOrCreateCmdID("auto fit all on header");
    private static int _cmdId2 =
        Ide.findOrCreateCmdID("auto fit all on value");
    private static int _cmdId3 =
        Ide.findOrCreateCmdID("auto fit selected on header");
    private static int _cmdId4 =
        Ide.findOrCreateCmdID("auto fit selected on value");
    private static int _cmdId5 =
        Ide.findOrCreateCmdID("auto fit all best");
    private static int _cmdId6 =
        Ide.findOrCreateCmdID("auto fit selected best");
    /**
     * Actions belong to the instance and are built on first use by initAction.
     */
    private IdeAction actionFitSelectedonHeader = null;
    private IdeAction actionFitSelectedonValue = null;
    private IdeAction actionFitSelectedBest = null;
    private IdeAction actionFitAllonHeader = null;
    private IdeAction actionFitAllonValue = null;
    private IdeAction actionFitAllBest = null;
    private static JMenu menuFitSelected = null;
    private static JMenu menuFitAll = null;

    public static ODMrRSTableHeaderMenu getInstance() {
        synchronized (LOCK) {
            if (_instance == null) {
                _instance = new ODMrRSTableHeaderMenu();
            }
        }
        return _instance;
    }

    /**
     * Creates each action once, and later calls leave existing actions alone. Each label is shared
     * by an All action and a Selected action, so both submenus show the same three entries.
     */
    public void initAction() {
        String headerStr = "on Header"; 
        // The item text has any mnemonic marker stripped, and the marker's key code becomes the
        // action's mnemonic.
        String hair = StringUtils.stripMnemonic(headerStr);
        Integer him = StringUtils.getMnemonicKeyCode(headerStr);
        
        if (actionFitAllonHeader == null) {
            actionFitAllonHeader = IdeAction.get(_cmdId1,
                                                 null, hair,
                                                 null, him, null, null,
                                                 null, false);
            actionFitAllonHeader.setEnabled(true);
        }

        if (actionFitSelectedonHeader == null) {
            actionFitSelectedonHeader = IdeAction.get(_cmdId3, null,
                                            hair, null, him, null, null,
                                            null, false);
            actionFitSelectedonHeader.setEnabled(true);
        }

        headerStr = "on Data";
        String sair = StringUtils.stripMnemonic(headerStr);
        Integer sam = StringUtils.getMnemonicKeyCode(headerStr);

        if (actionFitAllonValue == null) {
            actionFitAllonValue = IdeAction.get(_cmdId2,
                                                null, sair,
                                                null, sam, null, null,
                                                null, false);
            actionFitAllonValue.setEnabled(true);
        }

        if (actionFitSelectedonValue == null) {
            actionFitSelectedonValue = IdeAction.get(_cmdId4, null,
                                            sair, null, sam, null, null,
                                            null, false);
            actionFitSelectedonValue.setEnabled(true);
        }
        headerStr = "Best Fit";
        String tair = StringUtils.stripMnemonic(headerStr);
        Integer tam = StringUtils.getMnemonicKeyCode(headerStr);
        
        if (actionFitAllBest == null) {
            actionFitAllBest = IdeAction.get(_cmdId5,
                                                 null, tair,
                                                 null, tam, null, null,
                                                 null, false);
            actionFitAllBest.setEnabled(true);
        }

        if (actionFitSelectedBest == null) {
            actionFitSelectedBest = IdeAction.get(_cmdId6, null,
                                            tair, null, tam, null, null,
                                            null, false);
            actionFitSelectedBest.setEnabled(true);
        }
    }

    public boolean handleDefaultAction(Context context) {
        return true;
    }

    public boolean handleEvent(IdeAction ideaction, Context context) {
        // No menu show has captured a table, so there is nothing to resize; the event is still
        // reported as handled.
        if (_table == null)
            return true;
        int commandId = ideaction.getCommandId();
        // Each id selects either the whole-table or the selected-columns resize with one mode
        // string ("on Header", "on Data" or "Best Fit"), matching the labels set in initAction.
        if (_cmdId1 == commandId ) {
            ODMrColumnAutoSize.autoResizeTable(_table,"on Header");
        } else if (_cmdId2 == commandId) {
            ODMrColumnAutoSize.autoResizeTable(_table,"on Data");
        }
        if (_cmdId3 == commandId) {
            ODMrColumnAutoSize.autoResizeSelectedColumns(_table,"on Header");
        } else if (_cmdId4 == commandId) {
            ODMrColumnAutoSize.autoResizeSelectedColumns(_table,"on Data");
        }
        if (_cmdId5 == commandId) {
            ODMrColumnAutoSize.autoResizeTable(_table,"Best Fit");
        } else if (_cmdId6 == commandId) {
            ODMrColumnAutoSize.autoResizeSelectedColumns(_table,"Best Fit");
        }
        return true;
    }

    public boolean update(IdeAction ideaction, Context context) {
        return true;
    }

    public void menuWillHide(ContextMenu contextmenu) {
    }

    public void menuWillShow(ContextMenu contextmenu) {
        
        // The actions must exist before the submenus below add them.
        initAction();
        
        MouseEvent mouseevent = null;
        if (contextmenu.getContext().getEvent() instanceof MouseEvent) {
            mouseevent =
                    (MouseEvent)contextmenu.getContext().getEvent();
        }
        // Only a mouse event whose source is a table header or an ODMrResultSetTable gets items;
        // other events and sources return here without adding anything.
        if (mouseevent == null ||
            !(mouseevent.getSource() instanceof JTableHeader) &&
            !(mouseevent.getSource() instanceof ODMrResultSetTable))
            return;
        Component component =
            (Component)contextmenu.getContext().getEvent().getSource();

        if (component instanceof JTableHeader) {
            // The header's table is cast to ODMrResultSetTable, so this path requires headers that
            // belong to such tables.
            _table =
                    (ODMrResultSetTable)((JTableHeader)component).getTable();
        } else {
            _table = (ODMrResultSetTable)component;
        }
        int column = _table.columnAtPoint(mouseevent.getPoint());
        int row = _table.rowAtPoint(mouseevent.getPoint());
        // A point outside every column gives -1, and no items are added.
        if (column == -1)
            return;
        // With exactly one column selected, row, column and cell selection are all switched on.
        if(_table.getSelectedColumnCount() ==1) {
            _table.setCellSelectionEnabled(true);
            _table.setColumnSelectionAllowed(true);
            _table.setRowSelectionAllowed(true);
        }
        TableColumnModel tablecolumnmodel = _table.getColumnModel();
        // When the table has rows and at most one column is selected, the clicked cell replaces
        // the current selection.
        if (_table.getRowCount() != 0 &&
            _table.getSelectedColumnCount() <= 1) {
            _table.setRowSelectionInterval(row, row);
            _table.setColumnSelectionInterval(column, column);
        }
        // A table with no rows skips the step above, so the clicked column is selected here
        // through select, which honours Shift and Ctrl.
        if (_table.getSelectedColumnCount() == 0) {
            select(tablecolumnmodel.getSelectionModel(), mouseevent,
                   column);
        }
        // Whole-table fitting is offered only when there are at least two columns.
        if (_table.getColumnCount() > 1) {
            
            String label = "Auto-fit All Columns";
            menuFitAll = contextmenu.createMenu(label, StringUtils.getMnemonicKeyCode(label));
            menuFitAll.add(contextmenu.createMenuItem(actionFitAllonHeader));
            menuFitAll.add(contextmenu.createMenuItem(actionFitAllonValue));
            
            menuFitAll.add(contextmenu.createMenuItem(actionFitAllBest));
            
            menuFitAll.setSelected(false);
            // Registering this object as controller routes the action to handleEvent; it is done
            // again each time the menu shows.
            actionFitAllonHeader.addController(this);
            actionFitAllonHeader.setEnabled(true);
            
            actionFitAllonValue.addController(this);
            actionFitAllonValue.setEnabled(true);
            
            actionFitAllBest.addController(this);
            actionFitAllBest.setEnabled(true);
            
            contextmenu.add(menuFitAll);
        }
        // The selected submenu appears whenever any column is selected, and its label is singular
        // when exactly one column is selected.
        if (_table.getSelectedColumnCount() > 0) {
            
            String s = _table.getSelectedColumnCount() > 1 ? "Auto-fit Selected Columns" : "Auto-fit Selected Column";
            
            menuFitSelected = contextmenu.createMenu(s, StringUtils.getMnemonicKeyCode(s));
            menuFitSelected.add(contextmenu.createMenuItem(actionFitSelectedonHeader));
            menuFitSelected.add(contextmenu.createMenuItem(actionFitSelectedonValue));
            
            menuFitSelected.add(contextmenu.createMenuItem(actionFitSelectedBest));
            
            menuFitSelected.setSelected(false);
            actionFitSelectedonHeader.addController(this);
            actionFitSelectedonHeader.setEnabled(true);
            
            actionFitSelectedonValue.addController(this);
            actionFitSelectedonValue.setEnabled(true);
            
            actionFitSelectedBest.addController(this);
            actionFitSelectedBest.setEnabled(true);
            
            contextmenu.add(menuFitSelected);
        }
    }

    /**
     * Applies a click at index to a list selection model. Shift with an anchor extends from the
     * anchor, Ctrl toggles index, and a plain click, or Shift with no anchor, selects index alone.
     */
    public static void select(ListSelectionModel listselectionmodel,
                              MouseEvent mouseevent, int index) {
        if (mouseevent.isShiftDown()) {
            int anchor =
                listselectionmodel.getAnchorSelectionIndex();
            int lead =
                listselectionmodel.getLeadSelectionIndex();
            if (anchor != -1) {
                // The changes are batched as one adjusting sequence, and the previous adjusting
                // flag is restored at the end, so listeners that wait for adjusting to end see
                // only the final state.
                boolean wasAdjusting =
                    listselectionmodel.getValueIsAdjusting();
                listselectionmodel.setValueIsAdjusting(true);
                boolean anchorSelected =
                    listselectionmodel.isSelectedIndex(anchor);
                // First the old anchor-to-lead range is set to the opposite of the anchor's state,
                // then anchor-to-index is set to match the anchor. Example: with anchor 2
                // selected, lead 4 and a click at 6, the code removes 2..4 and then adds 2..6,
                // leaving 2..6 selected.
                if (lead != -1) {
                    if (anchorSelected) {
                        listselectionmodel.removeSelectionInterval(anchor,
                                                                   lead);
                    } else {
                        listselectionmodel.addSelectionInterval(anchor, lead);
                    }
                }
                if (anchorSelected) {
                    listselectionmodel.addSelectionInterval(anchor, index);
                } else {
                    listselectionmodel.removeSelectionInterval(anchor, index);
                }
                listselectionmodel.setValueIsAdjusting(wasAdjusting);
            } else {
                listselectionmodel.setSelectionInterval(index, index);
            }
        } else if (mouseevent.isControlDown()) {
            // Ctrl toggles only the clicked index and keeps the rest of the selection.
            if (listselectionmodel.isSelectedIndex(index)) {
                listselectionmodel.removeSelectionInterval(index, index);
            } else {
                listselectionmodel.addSelectionInterval(index, index);
            }
        } else {
            listselectionmodel.setSelectionInterval(index, index);
        }
    }

}
