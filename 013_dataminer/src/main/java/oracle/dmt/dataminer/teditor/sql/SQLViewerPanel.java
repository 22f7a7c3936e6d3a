/*
 * A read-only viewer for the SQL behind the context's data node: a text pane inside a titled
 * scroll area, with a find field in its control bar. load starts a LoadUI worker that computes the
 * stacked SQL in doInBackground and, in onSuccess, writes it into the pane with the caret at the
 * start. Failures go to the editor's exception handler, and onFinally clears the loading flag.
 * Search requests from the find field are forwarded to a TextComponentSearchSupport bound to the
 * pane.
 */
package oracle.dmt.dataminer.teditor.sql;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.TextComponentSearchSupport;

public class SQLViewerPanel extends DataMinerViewGUI {
    private ControlBar controlBar;
    private ComponentWithTitlebar<JComponent> jComponentWithToolbar;
    private JTextPane jSQLTextArea;
    private JScrollPane jScrollPane;
    private SearchField searchField;

    public SQLViewerPanel(Editor editor, Context context) {
        super(editor, context);
        this.initComponents();
        this.initUI();
    }

    private void initComponents() {
        this.jScrollPane = new JScrollPane();
        this.jSQLTextArea = new JTextPane();
        this.controlBar = new ControlBar();
        this.searchField = new SearchField();
        this.jComponentWithToolbar = new ComponentWithTitlebar();
        this.jScrollPane.setViewportView(this.jSQLTextArea);
        this.searchField.setPreferredSize(new Dimension(200, 21));
        this.jComponentWithToolbar.setComponent(this.jScrollPane);
        this.jComponentWithToolbar.setControlBar(this.controlBar);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The titled component fills the panel inside the container gaps. It prefers 512 by 364
        // and can grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jComponentWithToolbar, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jComponentWithToolbar, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE).addContainerGap()));
    }

    private void initUI() {
        final TextComponentSearchSupport textSearchComponent = new TextComponentSearchSupport(this.jSQLTextArea);
        // This placeholder stays until onSuccess replaces it with the SQL.
        this.jSQLTextArea.setText(CommonLrb.get("LOADING"));
        this.jSQLTextArea.setEditable(false);
        this.jComponentWithToolbar.setLabel(new JLabel(SQLEditorLrb.get("SQL_VIEWER_TEXT_AREA_TITLE")));
        this.searchField.setStyle(SearchField.Style.FIND);
        this.searchField.setPrompt(CoreCommonLrb.get("FIND"));
        this.searchField.addSearchListener(new SearchListener() {
            // Category changes are ignored; only searchPerformed acts.
            public void searchCategoryChanged(SearchEvent event) {
            }

            public void searchPerformed(SearchEvent event) {
                SearchEvent.Direction direction = event.getDirection();
                String searchText = event.getSearchText();
                textSearchComponent.search(direction, searchText);
            }
        });
        this.controlBar.add(this.searchField);
    }

    /**
     * Each call starts a new worker; SQLEditor calls this on first getGUI and on every refresh.
     */
    public void load() {
        (new SQLViewerPanel.LoadUI()).execute();
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("dm_datasourceviewer_sql");
    }

    /**
     * The workflow model comes from the WorkflowNode ancestor of the node's parent. The node is
     * then found in the model by its repository metadata id. An empty string is returned when
     * there is no model or no matching node.
     */
    private String getStackedSQL() {
        DataNode node = (DataNode)this.getContext().getNode();
        WorkflowNode workflowNode = (WorkflowNode)node.getParent().getAncestor(WorkflowNode.class);
        WorkflowModel workflowModel = workflowNode.getWorkflowModel();
        if (workflowModel == null) {
            return "";
        } else {
            DataNodeType nodeType = (DataNodeType)node.getRepositoryData();
            AbstractDataNode dataNode = (AbstractDataNode)workflowModel.findNodeByMetadataId(nodeType.getId());
            return dataNode == null ? "" : dataNode.getStackedSQL(workflowModel, true);
        }
    }

    private class LoadUI extends ODMrSwingWorker<String, Void> {
        private LoadUI() {
            // The constructor runs on the caller's thread before execute. The loading flag is
            // therefore set before any background work starts.
            super(SQLViewerPanel.this, SQLViewerPanel.this.overLayPanel);
            SQLViewerPanel.this.setLoading(true);
        }

        /**
         * This calls getStackedSQL, so the model lookup and SQL building run here.
         */
        protected String doInBackground() throws Exception {
            return SQLViewerPanel.this.getStackedSQL();
        }

        protected void onSuccess(String sql) throws Exception {
            SQLViewerPanel.this.jSQLTextArea.setText(sql);
            // The caret moves to the end and then back to 0, and the selection is then collapsed.
            // This leaves the caret at the start with nothing selected.
            SQLViewerPanel.this.jSQLTextArea.setCaretPosition(SQLViewerPanel.this.jSQLTextArea.getDocument().getLength());
            SQLViewerPanel.this.jSQLTextArea.moveCaretPosition(0);
            SQLViewerPanel.this.jSQLTextArea.select(0, 0);
            SQLViewerPanel.this.setLoaded(true);
        }

        protected void onFailure(Throwable e) {
            // The error is reported through the editor's context, with SQL-viewer-specific title
            // and message keys.
            DataMinerEditor.handleEditorException(SQLViewerPanel.this.getEditor().getContext(), e, SQLEditorLrb.get("SQL_VIEWER_FAILURE_TITLE"), SQLEditorLrb.get("SQL_VIEWER_FAILURE_MESG"));
        }

        protected void onFinally() {
            // Clears the loading flag set in the LoadUI constructor.
            SQLViewerPanel.this.setLoading(false);
        }
    }
}
