/*
 * Shows a sample of JSON documents from the source column chosen in the parent JSON query editor,
 * pretty-printed by a database function, in a read-only text pane with a find field and a
 * line:column indicator. The constructor builds the outer layout in initComponents and then the
 * titled toolbar in initUI, which needs the panel made first. A query starts from the run button
 * or from reload, which fires only when the parent's source column name differs from the one last
 * queried. Both pass the spinner's sample size to a QueryJSONDocs worker, which fetches in the
 * background and on completion fills the editor with the documents or an error message.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.TextComponentSearchSupport;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.CLOB;

/**
 * Panel bound to a JSONQueryNode through AbstractPanel; _column and the editor text are the state
 * shared between the UI handlers and the background worker.
 */
public class JSONDataPanel extends AbstractPanel<JSONQueryNode> {
    private JSONQueryEditorPanel _parent;
    private JTextPane _jsonEditor = new JTextPane();
    private SearchField _jFilterCtl = new SearchField();
    private TextComponentSearchSupport _textSearchComponent;
    private boolean _previewDataLoaded = false;
    /**
     * Column name whose documents are shown; null until reload queries one, and reset by clear so
     * that the next reload always queries again.
     */
    private String _column = null;

    /**
     * Creates the JSON data panel.
     */
    public JSONDataPanel(Context context, JSONQueryEditorPanel parent) {
        super(context, null);
        assert context != null : "Context must not be null.";

        _parent = parent;
        // initComponents must run before initUI, because initUI adds the toolbar component into
        // jDataPanel, which initComponents creates.
        initComponents();

        initRes();
        initUI();
    }

    @Override
    public void initRes() {
    }

    @Override
    public void initUI() {
        jDataPanel.add(_jComponentWithToolbar);
        _textSearchComponent = new TextComponentSearchSupport(_jsonEditor);
        JScrollPane jsonEditorScroller = new JScrollPane(_jsonEditor);
        _jComponentWithToolbar.setComponent(jsonEditorScroller);


        _jComponentWithToolbar.setLabel(new JLabel(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_DATA")));

        ControlBar controlBar = new ControlBar();

        jQueryBtn = new JButton(OracleIcons.getIcon("run.png"));
        jQueryBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_DATA_QUERY"));
        jQueryBtn.addActionListener(new ActionListener() {
                                         public void actionPerformed(ActionEvent evt) {
                                             handleQueryJSONData();
                                         }
                                     });


        ResourceUtils.resSpinner(jSampleSizeLabel, jSampleSizeSpinner,
                                 DialogsLrb.get("JSON_QUERY_SOURCE_JSON_DATA_SAMPLE"));
        jSampleSizeSpinner.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_DATA_SAMPLE_TOOLTIP"));
        // Sample size defaults to 2000 documents, accepts 1 to 50000, and steps by 100.
        jSampleSizeSpinner.setModel(new SpinnerNumberModel(2000, 1, 50000, 100));
        jSampleSizeLabel.setLabelFor(jSampleSizeSpinner);
        controlBar.add(jSampleSizeLabel);
        controlBar.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0)));
        controlBar.add(jSampleSizeSpinner);
        
        controlBar.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0)));
        
        controlBar.add(jQueryBtn);
        controlBar.add(new JSeparator(SwingConstants.VERTICAL));
        
        _jFilterCtl.setPreferredSize(new Dimension(150, 20));
        controlBar.add(_jFilterCtl);
        
        _jComponentWithToolbar.setControlBar(controlBar);
        
        _jFilterCtl.setStyle(SearchField.Style.FIND);
        _jFilterCtl.setPrompt(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_DATA_FINDER"));
        // Each find request searches the editor text in the direction the field reports; category
        // changes are ignored.
        _jFilterCtl.addSearchListener(new SearchListener() {
            public void searchPerformed(SearchEvent e) {
                SearchEvent.Direction dir = e.getDirection();
                String txt = e.getSearchText();
                _textSearchComponent.search(dir, txt);
            }
            
            public void searchCategoryChanged(SearchEvent e) {
                // not interested in search categories right now. 
            }
        });
        // Every caret move refreshes the line:column label in the status strip.
        _jsonEditor.addCaretListener(new CaretListener() {

            @Override
            public void caretUpdate(CaretEvent e) {
                setLineCol();
            }
        });


    }

    protected void setLineCol() {
        int cp, line, col, pos;
        line = 1;
        col = 0;
        pos = -1;
        cp = _jsonEditor.getCaretPosition();
        String source=_jsonEditor.getText();
        source=source.replaceAll("\r","");
        for (int i = 0; i < cp; i++) {
            if (source.charAt(i)=='\n'){
                line++;
                pos=i;
            }
        }
        col=cp-pos;

        // The localized pattern receives the line and then the column as its two arguments.
        String locationLabelValue=MessageFormat.format(DialogsLrb.get("JSON_QUERY_SOURCE_DATA_LINE_COL"),line,col);
        locationLabel.setText(locationLabelValue);
    }

    /**
     * Run button handler: queries again with the current spinner value for the column held in
     * _column, without checking whether the source column changed.
     */
    private void handleQueryJSONData() {
        int sampleSize = ((Integer)jSampleSizeSpinner.getValue()).intValue();

        _textSearchComponent.search(SearchEvent.Direction.FORWARD, "");

        QueryJSONDocs task = new QueryJSONDocs(sampleSize);
        task.execute();
    }


    /**
     * Builds jDataPanel with a status strip along its bottom that holds the line:column label,
     * then lets jDataPanel fill this panel in both directions, from preferred sizes of 809 by 523
     * up to any size.
     */
    private void initComponents() {
        jDataPanel = new JPanel();
        jStatusPanel = new JPanel();
        locationLabel = new JLabel();

        //======== jDataPanel ========
        {
            jDataPanel.setName("jDataPanel");
            jDataPanel.setLayout(new BorderLayout());

            //======== jStatusPanel ========
            {
                jStatusPanel.setName("jStatusPanel");
                jStatusPanel.setLayout(new BorderLayout());

                //---- locationLabel ----
                locationLabel.setText("1:1");
                locationLabel.setName("locationLabel");
                jStatusPanel.add(locationLabel, BorderLayout.EAST);
            }
            jDataPanel.add(jStatusPanel, BorderLayout.SOUTH);
        }

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addComponent(jDataPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 809, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addComponent(jDataPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
        );
    }


    private JPanel jDataPanel;
    private JPanel jStatusPanel;
    private JLabel locationLabel;
    /**
     * Field initializers run before the constructor body, so this titled wrapper and the spinner
     * widgets already exist when initUI uses them.
     */
    private ComponentWithTitlebar<JComponent> _jComponentWithToolbar =
        new ComponentWithTitlebar<JComponent>();
    private JLabel jSampleSizeLabel = new JLabel();
    private JSpinner jSampleSizeSpinner = new JSpinner();
    private JButton jQueryBtn;


    // since json data is dynamically refreshed, need to clear the data
    // and the column

    public void clear() {
        _jsonEditor.setText("");
        _column=null;
    }

    /**
     * Queries only when the parent's source column has a name that differs from _column, so
     * repeating reload with the same column keeps the text already shown.
     */
    public void reload() {

        // need to check if the json data source column has changed
            String json_col = _parent.getJSONSourceColumn().getName();

            if( json_col != null &&
                ((_column == null || json_col.compareTo(_column) != 0))) {

                int sampleSize = ((Integer)jSampleSizeSpinner.getValue()).intValue();
                _textSearchComponent.search(SearchEvent.Direction.FORWARD, "");
                // Recorded before the worker starts, so getData() queries this column.
                _column = json_col;
                QueryJSONDocs task = new QueryJSONDocs(sampleSize);
                task.execute();
            }

    }

    /**
     * Background load of the sample: the constructor runs on the calling thread and shows the
     * loading text, doInBackground fills _jsonDocs or records _ex, and done, on the event thread,
     * writes one of them into the editor.
     */
    private class QueryJSONDocs extends SwingWorker<Boolean, Void> {
        int _size;
        StringBuffer _jsonDocs = new StringBuffer();
        Exception _ex;
        Boolean _success =Boolean.FALSE;

        public QueryJSONDocs(int sampleSize) {
            _size = sampleSize;
            _previewDataLoaded = false;
            _jsonEditor.setText(DialogsLrb.get("JSON_QUERY_LOADING"));
        }
        
        /**
         * Sends the row query text as a temporary CLOB, with the column name and sample size, to
         * ODMRSYS.ODMR_UTIL.PRETTY_JSON and returns the whole CLOB it yields as a string. Whether
         * the call succeeds or fails, finally frees the temporary CLOB, ignoring errors while
         * freeing, and closes the helper; SQL errors reach the caller.
         */
        private String pretty_json(String sql, String column_name, int size) throws SQLException {
            
            String res = ""; 
            
            // get clob for the input sql
            SQLHelper sqlHelper = new SQLHelper();
            CLOB input_clob = null;
            Object theClob = null;
            try {
                //jdbc conn is a normal connection.  Used by sql helper object to initialize sql parameters
                sqlHelper.conn = ConnectionFolder.getConnection(getContext());
                input_clob = StringUtils.getTempClob(sql, sqlHelper.conn);

                // Bind order: 1 is the returned CLOB, 2 the query text, 3 the column name, 4 the
                // sample size.
                CallableStatement stmt =
                    sqlHelper.conn.prepareCall("begin ? := ODMRSYS.ODMR_UTIL.PRETTY_JSON(?, ?, ?); end;");
                sqlHelper.cstmt=(OracleCallableStatement)stmt;
                
                sqlHelper.cstmt.registerOutParameter(1, Types.CLOB); // return clob
                sqlHelper.cstmt.setClob(2, input_clob);
                sqlHelper.cstmt.setString(3, column_name);
                sqlHelper.cstmt.setInt(4, size);

                sqlHelper.cstmt.execute();
                
                // get out bind variable
                CLOB result_clob=sqlHelper.cstmt.getCLOB(1);
                // CLOB offsets start at 1, so this reads from the first character through the full
                // length, cast to int for getSubString.
                return result_clob.getSubString(1,(int)result_clob.length());

            } catch (SQLException ex) {
                throw ex; 
            } finally {
                try {
                    if( input_clob != null)
                        input_clob.freeTemporary();
                } catch (Exception e) {}
                sqlHelper.close();
            }
        }
        
        private void getData() throws SQLException {
            // The parent node builds the SQL that selects this column's JSON; the sample size is
            // passed to the database function separately.
            String columnQuery = _parent.getData().getJSONDataSQLExpression(_column);
            String json_docs = pretty_json(columnQuery,_column, _size);
            _jsonDocs.append(json_docs);  
        }
        
        @Override
        protected Boolean doInBackground() throws Exception {
            try {
                getData();
                _success=Boolean.TRUE;
            } 
            catch(SQLException e){
                int index=e.getLocalizedMessage().indexOf("ORA",3);
                String loc=e.getLocalizedMessage();
                if(index>0){
                    loc=e.getLocalizedMessage().substring(0,index);
                }
                _ex = new SQLException(loc);
                _success=false;
            }           
            catch (Exception e) {
                _ex = e;
                _success = false;
            }

            // The returned value carries no outcome; done reads _success and _ex instead.
            return Boolean.TRUE;
        }

        @Override
        protected void done() {
            if (_success && _ex == null) {

                // The new text replaces the loading message, then the pane is made read-only.
                _jsonEditor.setEditable(true);
                _jsonEditor.setText(_jsonDocs.toString());
                // Queued on the event thread so it runs after the new text is in place: moving the
                // caret to the end and back to 0 selects everything, and select(0, 0) clears that
                // selection, leaving the caret at the top.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _jsonEditor.setCaretPosition(_jsonEditor.getDocument().getLength());
                        _jsonEditor.moveCaretPosition(0);
                        _jsonEditor.select(0, 0);
                    }
                });
                _jsonEditor.setEditable(false);
            }
            else {
                // On failure the editor shows the error message, trimmed for SQL errors, in place
                // of the loading text.
                _jsonEditor.setText(_ex.getLocalizedMessage());
            }
        }

    };
}
