/*
 * Shows the alerts recorded for a built model. When the model exists, the panel holds a table
 * backed by an initially empty AlertTableModel above a read-only HTML detail pane; otherwise it
 * shows only a message panel. load starts a background worker that queries the alerts through the
 * connection's data access object, then swaps the rows into the table model and puts the alert
 * count into the table title. Selection changes call loadDetail, which renders the message of the
 * one selected row, or a placeholder when there are none or several.
 */
package oracle.dmt.dataminer.mviewer;

import java.awt.BorderLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelViewerAlertsQuery;
import oracle.dmt.dataminer.mviewer.AlertEntry;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.utils.comparator.StringEndingWithNumberComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.dmt.dataminer.utils.HTMLStringUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.icons.OracleIcons;

public class AlertViewerPanel extends DataMinerViewGUI {
    /**
     * These stay null when the model does not exist, because initComponents and initUI are skipped
     * in that case.
     */
    private AlertTableModel tableModel;
    private DataMinerTablePanel _alertTable;
    private JEditorPane _messagePane;

    public AlertViewerPanel(Editor editor, Context context) {
        super(editor, context);
        ModelNode node = (ModelNode) context.getNode();
        assert node != null : "Null node";

        if (!node.exists()) {
            add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")), BorderLayout.CENTER);
        } else {
            tableModel = new AlertTableModel(new ArrayList<AlertEntry>());
            // Order matters: initComponents creates _alertTable and _messagePane, and initUI then
            // configures them.
            initComponents();
            initUI();
        }
    }

    private void initUI() {
        _alertTable.setup(tableModel, null, 0, true);
        // Column 2 holds the message, and its chooser ignores every argument, so each row shows
        // the same warning icon.
        _alertTable.getTable().getColumnModel().getColumn(2).setCellRenderer(new IconCellRenderer(new IconCellRenderer.IconChooser() {
            public Icon getIconFor(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2,
                                   int paramInt1, int paramInt2) {
                return OracleIcons.getIcon("warning.png");
            }
        }));
        // Multiple selection is allowed, but loadDetail replaces the detail with a placeholder
        // whenever more than one row is selected.
        _alertTable.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _alertTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {


            public void valueChanged(ListSelectionEvent e) {
                loadDetail();
            }
        });

        _messagePane.setEditable(false);
        _messagePane.setContentType("text/html");
        _messagePane.setDragEnabled(true);
        _messagePane.setText(RunManagerLrb.get("VIEW_NO_SELECTION"));
        // Drags and copies export only the selected text as a plain string, not the HTML markup
        // around it.
        _messagePane.setTransferHandler(new TransferHandler() {
            protected Transferable createTransferable(JComponent c) {
                JEditorPane ed = ((JEditorPane) c);
                return new StringSelection(ed.getSelectedText());
            }

            public int getSourceActions(JComponent c) {
                return COPY_OR_MOVE;
            }
        });
    }

    private void loadDetail() {
        String message = "";
        AlertTableModel model = (AlertTableModel) _alertTable.getTable().getModel();
        int selectedRowCount = 0;
        // selectedRow holds the number of selected rows, and selectedRowCount below receives the
        // model index of the selected row, or -1 when none is selected.
        int selectedRow = _alertTable.getTable().getSelectedRowCount();
        if (selectedRow > 1) {
            message = RunManagerLrb.get("VIEW_TOO_MANY_SELECTED");
            _messagePane.setText(message);
            return;
        } else {
            selectedRowCount = _alertTable.getTable().getSelectedRowInModel();
            if (selectedRowCount == -1) {
                message = RunManagerLrb.get("VIEW_NO_SELECTION");
                _messagePane.setText(message);
                return;
            }
        }
        // The template has three placeholders: {0} for the escaped message, {1} for a bold header
        // (given an empty string below), and {2} for the icon URL.
        StringBuilder html = new StringBuilder("<html><table>\n<tr>\n");
        html.append("<td align=\"left\" valign=\"center\" style=\" margin-top:3px;\"><img src={2}");
        //add width
        html.append(" height=\"12\" width=\"12\"></td>\n");
        html.append("<td align=\"left\" valign=\"top\"><p><b>{1}</b></p></td>\n");
        html.append("<td align=\"left\" valign=\"top\">{0}</td>\n");
        html.append("</tr>\n</table></html>");
        message = "";
        // The message column is read from the model row and escaped with forHTML before it goes
        // into the markup; for example, "a<b" is not parsed as a tag, and a null value shows
        // VIEW_NO_INFO.
        String info = model.getStringValueAt(selectedRowCount, 2);
        if (info != null) {
            message = HTMLStringUtils.forHTML(info);
        } else {
            message = RunManagerLrb.get("VIEW_NO_INFO");
        }
        RunManagerLrb.get("EVENT_VIEWER_MESSAGE_HEADER");

        Object[] args = { message, "", getImageName() };
        String text = MessageFormat.format(html.toString(), args);
        _messagePane.setText(text);
        // With the caret at the end and then moved to 0, the mark stays at the end, so the whole
        // text is selected and the pane scrolls to the top.
        _messagePane.setCaretPosition(_messagePane.getDocument().getLength());
        _messagePane.moveCaretPosition(0);

    }

    private String getImageName() {
        // The warning icon resolves as a resource relative to this class, and its URL string
        // becomes the img src.
        return getClass().getResource(Icons.WARNING_STATUS.getFilePath()).toString();
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("dataminer_model_build_alert_viewer");
    }

    public void load() {
        // Each call starts a new worker, and a reload in progress is not cancelled.
        new LoadUI().execute();
    }

    private class LoadUI extends ODMrSwingWorker<List<AlertEntry>, Void> {
        public LoadUI() {
            super(AlertViewerPanel.this, null, AlertViewerPanel.this._alertTable.getTable());
        }

        /**
         * DAO errors are passed on to the worker, so they are not reported as 0 alerts.
         */
        protected List<AlertEntry> doInBackground() throws ODMrDAOException {
            // This runs off the event thread; the model descriptor pairs the node's schema with
            // the node's toString as the model name.
            ConnectionManager connectionManager = ConnectionFolder.getConnectionFolder(getContext());
            SqlDataAccessObject dao = new SqlDataAccessObject(connectionManager);
            ModelDescriptor md =
                new ModelDescriptor(((ModelNode) getContext().getNode()).getSchema(), getContext().getNode().toString());
            GetModelViewerAlertsQuery _daoQuery = new GetModelViewerAlertsQuery(connectionManager.getDbVersion(), md);
            // A DAO exception propagates out of doInBackground, so the worker sees a failure
            // rather than an empty list.
            return dao.readItems((Query) _daoQuery);
        }

        protected void onSuccess(List<AlertEntry> alerts) throws Exception {
            // The whole row list is replaced, and the title pattern gets the alert count, for
            // example 3 for three alerts.
            tableModel.setSrcData(alerts);
            _alertTable.setTitle(MessageFormat.format(ModelViewerLrb.get("MODEL_VIEWER_ALERT_COUNT"), alerts.size()));
        }
    }

    public static class AlertTableModel extends ODMrTableModel<AlertEntry> {
        public AlertTableModel(List<AlertEntry> alerts) {
            super(columns, alerts);
        }

        /**
         * These indexes follow the order of the columns array and the switch in getValueAt.
         */
        private static final int PARTITION_ID = 0;
        private static final int PARTITION_NAME = 1;
        private static final int MESSAGE = 2;
        private static final String[] columns =
        { CommonLrb.get("PARTITION_ID"), CommonLrb.get("PARTITION_NAME"),
          CommonLrb.get("MESSAGE") };

        // We need to override this method so that when we sort on columns with numbers, say 1 2 3 ... 10 11, they'll be sorted correctly.
        public Comparator getColumnSortComparator(int colIdx) {
            Comparator comp;
            switch (colIdx) {
            case PARTITION_ID: {
                comp = StringEndingWithNumberComparator.getComparator();
                break;
            }

            default:
                // Every column except the partition id keeps the base comparator.
                comp = super.getColumnSortComparator(colIdx);
                break;
            }
            return comp;
        }

        public String getValueAt(int rowIndex, int columnIndex) {
            // A column outside 0 to 2 fails the assertion when assertions are on and otherwise
            // returns an empty string.
            String value = "";
            AlertEntry srcRow = srcData.get(rowIndex);
            switch (columnIndex) {
            case PARTITION_ID: {
                value = srcRow.getPartitionId();
                break;
            }
            case PARTITION_NAME: {
                value = srcRow.getPartitionName();
                break;
            }
            case MESSAGE: {
                value = srcRow.getMessage();
                break;
            }
            default:
                assert false : "Out of bounds column";
            }
            return value;
        }
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        _alertTable = new DataMinerTablePanel();
        jScrollPane2 = new JScrollPane();
        _messagePane = new JEditorPane();

        jScrollPane1.setViewportView(jEditorPane1);

        jScrollPane2.setViewportView(_messagePane);

        // The table and the message pane share one horizontal column: the table's preferred width
        // is 380, and both stretch to the panel width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                      .addContainerGap()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(_alertTable, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                                .addComponent(jScrollPane2))
                      .addContainerGap())
        );
        // Vertically the table prefers 205 and absorbs extra height, while the message pane stays
        // fixed at 67.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                      .addContainerGap()
                      .addComponent(_alertTable, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                      .addContainerGap())
        );
    }


    // Variables declaration - do not modify
    private JEditorPane jEditorPane1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    // End of variables declaration

}
