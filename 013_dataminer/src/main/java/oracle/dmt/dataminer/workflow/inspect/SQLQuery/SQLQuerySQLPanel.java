/*
 * Shows a SQL Query node's query text, read-only, in a titled and scrollable text pane within a
 * property inspector. The pane's title bar holds an edit button and a find field. The constructor
 * builds the layout in initComponents. initUI then reads the node's expression, links the find
 * field to a text search helper over the pane, and sets whether the button is enabled; updatePI
 * runs initUI again for a new model. The edit button opens the SQL query editor as a dialog and,
 * when the editor reports a change, puts the edited expression into the pane.
 */
package oracle.dmt.dataminer.workflow.inspect.SQLQuery;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.workflow.dialog.sqlQuery.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.sqlQuery.SQLQueryEditorPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.TextComponentSearchSupport;

public class SQLQuerySQLPanel
        extends PIComponentPanel {

    private SQLQueryNode _targetNode;
    /**
     * Query expression read from the node's data on the latest initUI call; it becomes the text of
     * the pane.
     */
    private String _SQL;

    public SQLQuerySQLPanel(PropertyModel model) {
        super(model);
        // Keeps the inspector panel at least 200 pixels wide and 400 pixels high.
        this.setMinimumSize(new Dimension(200, 400));
        // Must run before initUI, which fills the title bar component and the label that
        // initComponents creates; in the other order initUI would dereference null fields.
        initComponents();
        initRes();
        initUI();
    }

    private JButton _addBtn;
    /**
     * Created with the object so that createFindPane, called from initUI, can wrap it; the same
     * field is reused on each updatePI call.
     */
    private SearchField _jFilterCtl = new SearchField();
    /**
     * Stays set after the first initUI, so later runs from updatePI do not attach a second
     * listener to the shared find field.
     */
    private SearchListener _searchListener;
    private Component _findPane;

    private void initRes() {
    }

    private void initUI() {
        // Resolves the node from the current model; the cast requires the model to target a SQL
        // Query node.
        _targetNode = (SQLQueryNode)getTargetNode(_model);

        SQLQueryNodeType SQLQueryType = (SQLQueryNodeType)_targetNode.getData();
        _SQL = SQLQueryType.getSQLQueryExpression();

        // A new search helper is built on each initUI; the listener reads this field only when a
        // search happens, so it always uses the latest helper.
        _textSearchComponent = new TextComponentSearchSupport(_SQLTextArea); 

        ControlBar menuControlBar = new ControlBar();
        
        _addBtn = new JButton(InspectorArb.getIcon(24));
        menuControlBar.add(_addBtn);

        // Search control
        _findPane = createFindPane();
        menuControlBar.add(_findPane);
        _jFilterCtl.setStyle(SearchField.Style.FIND);
        
        _jFilterCtl.setPrompt(CoreCommonLrb.get("FIND"));
        
        if (_searchListener == null) _jFilterCtl.addSearchListener(_searchListener = new SearchListener() {
            public void searchCategoryChanged(SearchEvent e) {
            }

            // Passes each find request, with its direction and text, to the search helper, which
            // searches the query pane.
            public void searchPerformed(SearchEvent e) {
                SearchEvent.Direction direction = e.getDirection();
                String text = e.getSearchText();
                _textSearchComponent.search(direction, text);
            }
        });
        
        _SQLTextArea.setText(_SQL);
        // The pane stays read-only; changes go through the editor dialog opened by the button.
        _SQLTextArea.setEditable(false);
        JScrollPane sp = new JScrollPane(_SQLTextArea);
        // The scroll pane becomes the content of the titled component, with the control bar and a
        // localized label in its header.
        SQLComponentWithTitlebar.setComponent(sp);
        SQLComponentWithTitlebar.setControlBar(menuControlBar);
        SQLComponentWithTitlebar.setLabel(new JLabel(DialogsLrb.get("SQLQUERY_QUERY_DEFINITION_PI")));

        _addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                processAdd();
            }
        });
         
        _addBtn.setToolTipText(DialogsLrb.get("SQLQUERY_QUERY_EDIT"));

        // Hidden by default; shown only when the node data is a SQLQueryNodeType with the
        // include-all-available-attributes flag set, using localized text in place of the fixed
        // text set in initComponents.
        lblIncludeAllAvailableColumns.setVisible(false);
        if (_targetNode != null && _targetNode.getData() instanceof SQLQueryNodeType &&
            ((SQLQueryNodeType)_targetNode.getData()).isIncludeAllAvailableAttributes()) {
            lblIncludeAllAvailableColumns.setText(DialogsLrb.get("SQLQUERY_QUERY_INCLUDE_ALL_AVAILABLE_COLUMNS"));
            lblIncludeAllAvailableColumns.setVisible(true);            
        }
        // Runs last because it needs the button created above.
        enableControls();
    }


    /**
     * Replaces the model and runs initUI again, which re-reads the node and its SQL from the new
     * model.
     */
    public void updatePI(PropertyModel model) {
        _model = (WorkflowNodePropertyProxyModel)model;
        initUI();
    }

    /**
     * Opens the SQL query editor and shows the edited expression
     */
    protected void processAdd() {

        SQLQueryNodeType SQLQueryType = (SQLQueryNodeType)_targetNode.getData();
        // The editor context is built from the inspector context, the node's source nodes, the
        // node itself and its stored expression; the lines below copy the with-clause,
        // generate-view and view-name settings onto it from the node data.
        SQLContext _SQLContext = new SQLContext(getContext(_model), _targetNode.findSourceNodes(), _targetNode,
                                                SQLQueryType.getSQLQueryExpression(), false);
        _SQLContext.setHasWithClause(SQLQueryType.isHasWithClause());
        _SQLContext.setGenerateView(SQLQueryType.isGenerateView());
        _SQLContext.setName(SQLQueryType.getViewName());
        SQLQueryEditorPanel eep = new SQLQueryEditorPanel(_SQLContext, _model);
        eep.showAsDialog(this);

        // Once the dialog returns, the pane changes only if the editor reports a change; otherwise
        // the shown text stays as it was.
        if (eep.isDirty()) {
            String selectedItem = eep.getSqlExpression();
            _SQLTextArea.setText(selectedItem);
        }

    }


    private void enableControls() {
        // The edit button works only when the inspector model is writable; the pane is read-only
        // either way.
        _addBtn.setEnabled(isWritable());
    }

    /**
     * Builds the fixed layout: a transparent panel whose one child is the titled SQL component,
     * which stretches both ways from a base of 472 by 168, and the outer panel that holds that
     * panel and the label.
     */
    private void initComponents() {

        SQLTransparentPanel = new TransparentPanel();
        SQLComponentWithTitlebar = new ComponentWithTitlebar();
        lblIncludeAllAvailableColumns = new JLabel();

        GroupLayout SQLTransparentPanelLayout = new GroupLayout(SQLTransparentPanel);
        SQLTransparentPanel.setLayout(SQLTransparentPanelLayout);
        SQLTransparentPanelLayout.setHorizontalGroup(SQLTransparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                     .addComponent(SQLComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE));
        SQLTransparentPanelLayout.setVerticalGroup(SQLTransparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                   .addGroup(GroupLayout.Alignment.TRAILING, SQLTransparentPanelLayout.createSequentialGroup().addContainerGap()
                                                        .addComponent(SQLComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)));

        lblIncludeAllAvailableColumns.setText("Datasource includes all available columns");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the label has a fixed width of 331 pixels after a container gap, and the
        // transparent panel spans the full width between container gaps; both sit in one parallel
        // group, so they overlap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblIncludeAllAvailableColumns, GroupLayout.PREFERRED_SIZE, 331, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(151, Short.MAX_VALUE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(SQLTransparentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        // Vertically, the label sits at the top, and the transparent panel is aligned to the
        // bottom after a gap with a preferred size of 21 pixels, which leaves a strip above it for
        // the label.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(lblIncludeAllAvailableColumns)
                .addGap(0, 186, Short.MAX_VALUE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(0, 21, Short.MAX_VALUE)
                    .addComponent(SQLTransparentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }


    /**
     * Creates the find pane
     */
    protected Component createFindPane() {
        // Search panel
        JComponent findField = new Box(BoxLayout.LINE_AXIS);
        findField.setName("Find");
        // Two pixels of empty space above and below keep the field off the edges of the control
        // bar.
        findField.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        findField.add(_jFilterCtl);

        // Limit the width of the find box
        Dimension pref = findField.getPreferredSize();
        // Only the width changes; the box's own preferred height is kept. For a preferred size of
        // 180 by 24, the preferred and maximum sizes become 150 by 24 and the minimum becomes 100
        // by 24.
        Dimension max = derive(pref, 150);
        Dimension min = derive(pref, 100);

        // Setting the same preferred and maximum width limits the find field to 150 pixels under
        // layouts that honor maximum size.
        findField.setPreferredSize(max);
        findField.setMaximumSize(max);
        findField.setMinimumSize(min);

        return findField;
    }

    private TextComponentSearchSupport _textSearchComponent;

    /**
     * Created with the object so that initComponents and initUI can use it; it is protected so
     * subclasses can reach the query pane.
     */
    protected JTextPane _SQLTextArea = new JTextPane();
    private ComponentWithTitlebar<JComponent> SQLComponentWithTitlebar;
    private TransparentPanel SQLTransparentPanel;
    private JLabel lblIncludeAllAvailableColumns;

    /**
     * Returns a new size with the given width and the height of pref.
     */
    private Dimension derive(Dimension pref, int width) {
        return new Dimension(width, pref.height);
    }
}
