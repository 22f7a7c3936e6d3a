/*
 * Shows, for one text-transformation output attribute, a table of sample case ids, the stored text
 * of a chosen case and a table of that case's tokens with their frequencies. The constructor
 * builds the components, and initUI wires the tables and the find field and starts a LoadUI
 * worker. refreshUI records the parent panel and the attribute, then starts another LoadUI, which
 * fetches rows off the event thread and installs a fresh row model in done() unless the parent's
 * selection has moved on. Selecting a row starts a LoadDetailsUI worker, which fills the text pane
 * and the token table for that case. The panel's _outputAttribute, _rowModels, _xformModels and
 * _parent fields are shared between these steps.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.applyText.ApplyTextPanel;
import oracle.dmt.dataminer.workflow.dialog.text.TextPanel;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.TextComponentSearchSupport;

/**
 * Panel to view the tokens generated for a build text output attribute.
 *
 **/
public class BuildTextTokenPanel extends javax.swing.JPanel
{
    /**
     * Passed to both feature loaders; the constructor also stores the node on it under the key
     * "TextNode".
     */
    private Context                               _context              = null;
    /**
     * Set only by refreshUI. LoadUI.done reads it to decide whether a result is stale, so while it
     * is null no load is ever thrown away.
     */
    private AbstractPanel                         _parent               = null;
    private AbstractTextNode                      _node                 = null;
    /**
     * Stays null until refreshUI supplies an attribute, so the load started from initUI always
     * shows the not-transformed placeholder row.
     */
    private TextTransformationOutputAttributeType _outputAttribute      = null;
    /**
     * Replaced by a new model on every load rather than updated; the selection listener reads this
     * field, so it always sees the rows currently installed.
     */
    private OutputTableModel                      _rowModels            = null;
    /**
     * Created once in initUI and reused; the detail worker swaps its rows with setSrcData and
     * LoadUI empties it with clear.
     */
    private TransformTableModel                   _xformModels          = null;

    public BuildTextTokenPanel(final Context context, final AbstractTextNode node)
    {
        this._context = context;
        this._node = node;
        // The node is put on the context before any component exists.
        context.setProperty("TextNode",node);
        // initialize the components
        initComponents();
        // initialize the rest of the ui
        initUI();
    }

    /**
     * Initialize the ui
     */
    public void initUI()
    {
        // use the first case attribute's name as the case id column header
        CaseAttributes ca = ((TextNodeType)this._node.getData()).getCaseAttributes();
        // Only the first case attribute names the header. The names array is static, so this value
        // also stays in place for every OutputTableModel created later. It must be set before the
        // model below is built for the model to pick it up.
        if (ca != null && !ca.getAttribute().isEmpty()) {
            // The attribute list is untyped, so the element is cast.
            AttributeType attr = (AttributeType)ca.getAttribute().get(0);
            OutputTableModel._outputColumnNames[0] = attr.getName();
        }
        // set up the tables
        this._rowModels = new OutputTableModel(null);
        // Starts with null data, which the model reports as zero rows.
        this.rowTablePanel.setup(this._rowModels,DialogsLrb.get("BUILDTEXT_TABLE_OUTPUT_SAMPLE"),0,true);
        this.rowTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);;
        this.rowTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.rowTablePanel.getTable().setColumnSelectorAvailable(true);
        this.rowTablePanel.getTable().setShowToolTips(true);
        this.rowTablePanel.getTable().setUpdateSelectionOnSort(true);
        this.rowTablePanel.getTable().setRowSelectionAllowed(true);
        // Sorts on the case id column, the only column shown.
        this.rowTablePanel.getTable().setSortColumn(0,true);
        this.rowTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(ListSelectionEvent event)
                {
                    DefaultListSelectionModel sel = (DefaultListSelectionModel)event.getSource();
                    // Intermediate events while the selection is still adjusting are ignored, so
                    // only the final selection starts a load. The cast assumes the table's
                    // selection model is a DefaultListSelectionModel.
                    if (sel != null && sel.getValueIsAdjusting())
                        return;
                    // Model indices are used so that a sorted view still maps to the right entry
                    // in _rowModels.
                    int[] rows = BuildTextTokenPanel.this.rowTablePanel.getTable().getSelectedRowsInModel();
                    if (rows != null && rows.length > 0) {
                        // Column 0 holds the case id. Placeholder rows carry their message text in
                        // that slot instead.
                        Object column = BuildTextTokenPanel.this._rowModels.getValueAt(rows[0],0);
                        // Only the not-transformed placeholder is skipped, by comparing its text.
                        // Any other row's first value, placeholder messages included, is handed to
                        // LoadDetailsUI.
                        if (!DialogsLrb.get("BUILDTEXT_NOT_XFORMED_COLUMN").equals(column.toString())) {
                            // A new worker is made for each selection. Its constructor runs here
                            // on the event thread and puts loading placeholders in the text pane
                            // and the token table.
                            LoadDetailsUI loadDetailsUI = new LoadDetailsUI(column,BuildTextTokenPanel.this._outputAttribute);
                            loadDetailsUI.execute();
                        }
                    }
                }
            }
        );
        // Empty token model. It is kept for the panel's lifetime, and only its source data
        // changes.
        this._xformModels = new TransformTableModel(null);
        this.transColumnTablePanel.setup(this._xformModels,null,0,true);
        this.transColumnTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);;
        this.transColumnTablePanel.getTable().setColumnSelectorAvailable(true);
        this.transColumnTablePanel.getTable().setShowToolTips(true);
        this.transColumnTablePanel.getTable().setRowSelectionAllowed(true);
        this.transColumnTablePanel.getTable().setSortColumn(0,true);

        // The search support works on the same text pane that the detail worker fills, so the find
        // field searches the loaded case text.
        this._textSearchComponent = new TextComponentSearchSupport(this._jTextArea);
        final JScrollPane scrollPane = new JScrollPane(this._jTextArea);
        // The titled component gets the source column name as its label after each successful
        // load.
        this.ColumnComponentWithTitlebar.setComponent(scrollPane);
        final ControlBar _controlBar = new ControlBar();
        // Built after _jFilterCtl already exists through its field initializer, because
        // createFindPane adds that field.
        this._findPane = createFindPane();
        _controlBar.add(this._findPane);
        this.ColumnComponentWithTitlebar.setControlBar(_controlBar);
        this._jFilterCtl.setStyle(SearchField.Style.FIND);
        this._jFilterCtl.setPrompt(CoreCommonLrb.get("FIND"));
        // Each search passes the field's direction and text straight to the text pane search
        // support.
        this._jFilterCtl.addSearchListener(new SearchListener()
            {
                public void searchPerformed(SearchEvent e)
                {
                    SearchEvent.Direction direction = e.getDirection();
                    String pattern = e.getSearchText();
                    BuildTextTokenPanel.this._textSearchComponent.search(direction,pattern);
                }

                // Category changes are deliberately ignored; only find direction and text matter
                // here.
                public void searchCategoryChanged(SearchEvent e)
                {
                }
            }
        );
        // load the data
        LoadUI loadUI = new LoadUI(this._outputAttribute);
        // _outputAttribute is still null at this point, so this first load only produces the
        // not-transformed placeholder row.
        loadUI.execute();
    }

    private Dimension derive(Dimension seed, int newWidth)
    {
        // Keeps the seed's height and replaces only the width.
        return new Dimension(newWidth, seed.height);
    }

    private Component createFindPane()
    {
        // A Box wraps the field so its size limits can be set independently of the field.
        JComponent result = new Box(BoxLayout.LINE_AXIS);
        result.setName("Find");
        result.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        result.add(this._jFilterCtl);
        // The height comes from the wrapped field's preferred size. For example, a 150x24
        // preferred size gives preferred and maximum sizes of 180x24 and a minimum of 100x24.
        Dimension seed = result.getPreferredSize();
        Dimension pref = derive(seed, 180);
        Dimension min = derive(seed, 100);
        result.setPreferredSize(pref);
        result.setMaximumSize(pref);
        result.setMinimumSize(min);
        return result;
    }

    /**
     * Refresh the ui for the given output attribute, reloading
     * the data unless it is the attribute already shown.
     * @param parent parent panel.
     * @param newOutput new output.
     */
    public synchronized void refreshUI(final AbstractPanel parent,final TextTransformationOutputAttributeType newOutput)
    {
        // The parent is stored even when no reload follows, so a worker that is still running
        // compares against the latest parent.
        this._parent = parent;
        // When nothing is shown yet, any newOutput, null included, triggers a load. Otherwise
        // equals decides whether the attribute is the same one and the reload can be skipped.
        if(this._outputAttribute != null)
        {
           if(this._outputAttribute.equals(newOutput))
               return;
        }
        // The field is written before the worker is built, and the worker keeps its own reference,
        // so a later refresh cannot change what an in-flight load fetches.
        this._outputAttribute = newOutput;
        LoadUI loadUI = new LoadUI(this._outputAttribute);
        loadUI.execute();
    }

    /**
     * Hook for updating control state after loading; currently does nothing.
     */
    private void enableControls()
    {
    }

    /**
     * Shows one visible column. Codes 99 and 100 let callers of getValueAt reach a row's features
     * and stored text without those appearing as columns.
     */
    private static class OutputTableModel extends SimpleBaseTableModel
    {
        private final static int OUTPUT_CASEID = 0;
        private final static int OUTPUT_FEATURES = 99; // not a displayed column
        private final static int OUTPUT_COLUMN   = 100; // not a displayed column
        /**
         * Static and shared by every instance; initUI overwrites element 0 with the first case
         * attribute's name.
         */
        private final static String[] _outputColumnNames = new String[]{DialogsLrb.get("BUILDTEXT_COLUMN_CASEID")};

        /**
         * Rows in display order; null means zero rows.
         */
        private List<BuildTextNode.Features> _data = null;

        public OutputTableModel(final List<BuildTextNode.Features> data)
        {
            this._data = data;
            this.setColumnIdentifiers(OutputTableModel._outputColumnNames);
            // Passes the count derived from _data to the base model so its row bookkeeping matches
            // the overridden getRowCount.
            this.setRowCount(this.getRowCount());
        }

        public int getRowCount()
        {
            return (_data == null) ? 0 : _data.size();
        }

        public Object getValueAt(final int row, final int column)
        {
            // Null or empty data yields null for any cell.
            if (_data == null || _data.size() == 0) return null;
            BuildTextNode.Features record = _data.get(row);
            Object value = null;
            switch (column)
            {
                case OutputTableModel.OUTPUT_CASEID:
                    value = record.getCaseId();
                    break;
                case OutputTableModel.OUTPUT_FEATURES:
                    value = record.getFeatures();
                    break;
                case OutputTableModel.OUTPUT_COLUMN:
                    value = record.getColumn();
                    break;
                default:
                    // With assertions disabled, an unknown column simply returns null.
                    assert false : "Out of bounds column";
            }
            return value;
        }
    }

    /**
     * Rows are token statistics held in the inherited srcData list; the two columns are the token
     * text and its frequency.
     */
    private static class TransformTableModel extends ODMrTableModel<AbstractTextNode.Statistics>
    {
        private final static int TRANSFORM_ATTRIBUTE = 0;
        private final static int TRANSFORM_FREQUENCY = 1;
        private final static String[] _transformColumnNames = new String[]{DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE"),DialogsLrb.get("BUILDTEXT_COLUMN_FREQUENCY")};

        public TransformTableModel(final List<AbstractTextNode.Statistics> data)
        {
            super(TransformTableModel._transformColumnNames,data);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class getColumnClass(int columnIndex)
        {
            // Typed column classes let the table sort and render frequency as a number; any other
            // index returns null.
            if (columnIndex == TransformTableModel.TRANSFORM_ATTRIBUTE) return String.class;
            else if (columnIndex == TransformTableModel.TRANSFORM_FREQUENCY) return Integer.class;
            else return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt(final int row, final int column)
        {
            // These checks only run with assertions enabled.
            assert row >= 0 && row < this.getRowCount() : "row out of bounds!";
            assert column >= 0 && column < this.getColumnCount() : "column out of bounds";
            // A null or empty source list gives null instead of indexing into it.
            if (srcData == null || srcData.size() == 0) return null;
            AbstractTextNode.Statistics record = srcData.get(row);
            Object value = null;
            switch (column)
            {
                case TransformTableModel.TRANSFORM_ATTRIBUTE:
                    value = record.getToken();
                    break;
                case TransformTableModel.TRANSFORM_FREQUENCY:
                    value = record.getValue();
                    break;
                default:
                    assert false : "Out of bounds column";
            }
            return value;
        }
    }

    /**
     * Loads the case rows for one attribute. doInBackground runs off the event thread, and done
     * applies the result on the event thread.
     */
    private class LoadUI extends SwingWorker
    {
        /**
         * Fixed when the worker is created. done compares its name with the parent's current
         * selection.
         */
        private TextTransformationOutputAttributeType _outputAttribute   = null;
        /**
         * Both names are read in the background and used by done. They stay null when no attribute
         * was given, which clears the titles.
         */
        private String                                _sourceColumnName = null;
        private String                                _xformColumnName  = null;
        private Exception                             _ex               = null;
        /**
         * done shows the rows only when this is true and no exception was recorded.
         */
        private boolean                               _success          = false;

        public LoadUI(TextTransformationOutputAttributeType outputAttribute)
        {
            this._outputAttribute = outputAttribute;
            this._sourceColumnName = null;
            this._xformColumnName  = null;
        }

        /**
         * Always returns a list, never null. On failure it may still hold only the loading row.
         */
        protected Object doInBackground()
        throws Exception
        {
            // load data to populate the ui
            List<BuildTextNode.Features> data = new ArrayList<BuildTextNode.Features>();
            try
            {
                if (this._outputAttribute != null)
                {
                    // clear controls, on the event thread
                    SwingUtilities.invokeLater(() -> {
                        // Runs later on the event thread and blanks the title, the text and the
                        // token table before new rows arrive.
                        BuildTextTokenPanel.this.ColumnComponentWithTitlebar.setLabel(null);
                        BuildTextTokenPanel.this.ColumnComponentWithTitlebar.repaint();
                        BuildTextTokenPanel.this._jTextArea.setText("");
                        BuildTextTokenPanel.this.transColumnTablePanel.setTitle(null);
                        BuildTextTokenPanel.this._xformModels.clear();
                    });
                    // The token setting is checked first, and the theme is consulted only when
                    // there is no token. When both are null, the output is reported as not
                    // available.
                    TransformationTokenType token = this._outputAttribute.getTransformationElement().getToken();
                    TextTransformationType.Theme theme = this._outputAttribute.getTransformationElement().getTheme();
                    boolean featureAvailable = false;
                    if (token != null)
                    {
                        // Rows can only be loaded when a feature table is recorded for the
                        // transformation.
                        featureAvailable = token.getToken().getFeatureTable() != null;
                    }
                    else
                    if (theme != null)
                    {
                        featureAvailable = theme.getToken().getFeatureTable() != null;
                    }
                    if (featureAvailable)
                    {
                        // The loading row is shown at once through its own model, before the
                        // possibly slow fetch below.
                        data.add(new BuildTextNode.Features(DialogsLrb.get("BUILDTEXT_LOADING"),null,null));
                        OutputTableModel loading = new OutputTableModel(data);
                        SwingUtilities.invokeLater(() -> {
                            // This runs on the event thread. A model installed here can still be
                            // replaced by done, which runs after the fetch.
                            BuildTextTokenPanel.this._rowModels = loading;
                            BuildTextTokenPanel.this.rowTablePanel.getTable().setModel(BuildTextTokenPanel.this._rowModels);
                        });
                        // load the data in the backgound
                        data = BuildTextNode.loadFeatures(BuildTextTokenPanel.this._context, this._outputAttribute);
                        // An empty fetch becomes a single message row, worded for theme or token
                        // depending on which setting exists.
                        if (data.isEmpty())
                        {
                            if (theme != null)
                                data.add(new BuildTextNode.Features(DialogsLrb.get("BUILDTEXT_NODE_NO_THEME_GENERATED"),null,null));
                            else
                                data.add(new BuildTextNode.Features(DialogsLrb.get("BUILDTEXT_NODE_NO_TOKEN_GENERATED"),null,null));
                        }
                    }
                    else
                    {
                        // Without a feature table, a single message row is shown instead of
                        // fetching.
                        data.add(new BuildTextNode.Features(DialogsLrb.get("BUILDTEXT_OUTPUT_NOT_AVAILABLE"), null, null));
                    }
                    // These names are captured only in this branch; the null-attribute branch
                    // leaves them null.
                    this._sourceColumnName = this._outputAttribute.getSource();
                    this._xformColumnName  = this._outputAttribute.getName();
                }
                else
                {
                    // With no attribute at all, the not-transformed row is shown. The selection
                    // listener recognises this row and skips detail loading for it.
                    data.add(new BuildTextNode.Features(DialogsLrb.get("BUILDTEXT_NOT_XFORMED_COLUMN"),null,null));
                }
                this._success = true;
            }
            catch (Exception e)
            {
                // The exception is kept rather than rethrown so done can report it on the event
                // thread.
                this._ex = e;
                this._success = false;
            }
            return data;
        }

        @Override
        protected  void done()
        {
            super.done();
            boolean bypass = false;
            // Throw away a stale result. This applies when the parent is a BuildTextPanel,
            // ApplyTextPanel or TextPanel and its selected output attribute has a different name
            // from the one this worker loaded, or this worker loaded none. In that case nothing is
            // shown, so an earlier, slower load cannot overwrite the rows for a newer selection. A
            // null parent or a null selection never bypasses.
            if (BuildTextTokenPanel.this._parent != null)
            {
                if (BuildTextTokenPanel.this._parent instanceof BuildTextPanel)
                {
                    TextTransformationOutputAttributeType activeOutputAttribute = ((BuildTextPanel)BuildTextTokenPanel.this._parent).getSelectedTextTransformationOutputAttribute();
                    if (activeOutputAttribute != null)
                    {
                        // For example, if the selection is named A and this worker loaded B, the
                        // names differ and bypass becomes true.
                        if (this._outputAttribute == null || !activeOutputAttribute.getName().equals(this._outputAttribute.getName()))
                        {
                            bypass = true;
                        }
                    }
                }
                if (BuildTextTokenPanel.this._parent instanceof ApplyTextPanel)
                {
                    TextTransformationOutputAttributeType activeOutputAttribute = ((ApplyTextPanel)BuildTextTokenPanel.this._parent).getSelectedTextTransformationOutputAttribute();
                    if (activeOutputAttribute != null)
                    {
                        if (this._outputAttribute == null || !activeOutputAttribute.getName().equals(this._outputAttribute.getName()))
                        {
                            bypass = true;
                        }
                    }
                }
                if (BuildTextTokenPanel.this._parent instanceof TextPanel)
                {
                    TextTransformationOutputAttributeType activeOutputAttribute = ((TextPanel)BuildTextTokenPanel.this._parent).getSelectedTextTransformationOutputAttribute();
                    if (activeOutputAttribute != null)
                    {
                        if (this._outputAttribute == null || !activeOutputAttribute.getName().equals(this._outputAttribute.getName()))
                        {
                            bypass = true;
                        }
                    }
                }
            }
            try {
                if (!bypass) {
                    try {
                        // When this is false, _ex holds the failure caught in doInBackground.
                        if (this._success && this._ex == null)
                        {
                        // and set it back to the model
                            List<BuildTextNode.Features> data = (List<BuildTextNode.Features>)get();
                            // The field is replaced as well as the table model, so the selection
                            // listener reads rows from the new data.
                            BuildTextTokenPanel.this._rowModels = new OutputTableModel(data);
                            BuildTextTokenPanel.this.rowTablePanel.getTable().setModel(BuildTextTokenPanel.this._rowModels);
                            // The new model has no selected row, so the detail text and token
                            // table are emptied to match.
                            BuildTextTokenPanel.this._jTextArea.setText("");
                            BuildTextTokenPanel.this.rowTablePanel.getTable().setSortColumn(0,true);
                            // The label shows the source column name, and the token table's title
                            // shows the transformed attribute's name.
                            BuildTextTokenPanel.this.ColumnComponentWithTitlebar.setLabel((this._sourceColumnName != null) ? new JLabel(this._sourceColumnName) : null);
                            BuildTextTokenPanel.this.ColumnComponentWithTitlebar.repaint();
                            BuildTextTokenPanel.this.transColumnTablePanel.setTitle(this._xformColumnName);
                            BuildTextTokenPanel.this._xformModels.clear();
                        }
                        else
                        {
                            ExceptionDialog
                            .showExceptionDialog(
                                Ide.getMainWindow(), this._ex,
                                DialogsLrb.get("ERROR_TITLE"),
                                DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                                null
                            );
                        }
                    }

                    catch (Exception ex)
                    {
                        // Catches failures from get or from updating the views, reported with the
                        // same dialog.
                        ExceptionDialog
                        .showExceptionDialog(
                            Ide.getMainWindow(), ex,
                            DialogsLrb.get("ERROR_TITLE"),
                            DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                            null
                        );
                    }
                }
            }
            catch (Throwable th)
            {
                throw th;
            }
            // Runs whether or not the result was bypassed or failed.
            BuildTextTokenPanel.this.enableControls();
        }
    }

    /**
     * Loads the stored text and token statistics of one selected case. The constructor runs on the
     * event thread, doInBackground runs off it, and done runs on it again.
     */
    private class LoadDetailsUI extends SwingWorker
    {
        /**
         * Set in the background and read in done; it stays null if the load fails.
         */
        private BuildTextNode.Features    _features = null;
        /**
         * The first-column value of the selected row, used as the key for the single-case load.
         */
        private Object                    _column              = null;
        private TextTransformationOutputAttributeType _outputAttribute   = null;
        private Exception                           _ex               = null;
        private boolean                             _success          = false;

        /**
         * Called from the selection listener on the event thread, so it can touch the text pane
         * and token table directly.
         */
        public LoadDetailsUI(final Object column, final TextTransformationOutputAttributeType outputAttribute)
        {
            this._column = column;
            this._outputAttribute = outputAttribute;
            // clear controls
            BuildTextTokenPanel.this._jTextArea.setText(DialogsLrb.get("BUILDTEXT_LOADING"));
            List<AbstractTextNode.Statistics> list = new ArrayList<AbstractTextNode.Statistics>();
            list.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_LOADING"),null));
            // The token table shows a single loading row until done supplies the real statistics.
            BuildTextTokenPanel.this._xformModels.setSrcData(list);
        }

        @Override
        protected Object doInBackground()
        throws Exception
        {
            // load data to populate the ui
            try
            {
                // Uses the case value and attribute captured when the row was selected, not the
                // panel's current attribute.
                _features = BuildTextNode.loadFeature(BuildTextTokenPanel.this._context,this._column,this._outputAttribute);
                this._success = true;
            }
            catch (Exception e)
            {
                this._ex = e;
                this._success = false;
            }
            // Returns null on failure; done checks the flags instead of the return value.
            return _features;
        }

        @Override
        protected  void done()
        {
            super.done();
            try
            {
                if (this._success && this._ex == null)
                {
                    // and set it back to the model
                    BuildTextTokenPanel.this._jTextArea.setEditable(false);
                    // Long text is cut to 4000 characters plus "...". For example, a
                    // 5000-character value shows its first 4000 characters followed by the three
                    // dots. A null text or feature list throws here and is reported by the outer
                    // catch.
                    BuildTextTokenPanel.this._jTextArea.setText((_features.getColumn().length() > 4000) ? _features.getColumn().substring(0, 4000) + "..." : _features.getColumn());
                    // The caret goes to the end and then back to 0, and select(0, 0) clears the
                    // resulting selection. The net effect is the caret at the start with no
                    // highlight.
                    BuildTextTokenPanel.this._jTextArea.setCaretPosition(BuildTextTokenPanel.this._jTextArea.getDocument().getLength());
                    BuildTextTokenPanel.this._jTextArea.moveCaretPosition(0);
                    BuildTextTokenPanel.this._jTextArea.select(0, 0);
                    // Replaces the loading row with this case's token statistics.
                    BuildTextTokenPanel.this._xformModels.setSrcData(this._features.getFeatures());
                }
                else
                {
                    ExceptionDialog
                    .showExceptionDialog(
                        Ide.getMainWindow(), this._ex,
                        DialogsLrb.get("ERROR_TITLE"),
                        DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                        null
                    );
                }
            }
            catch (Exception ex)
            {
                ExceptionDialog
                .showExceptionDialog(
                    Ide.getMainWindow(), ex,
                    DialogsLrb.get("ERROR_TITLE"),
                    DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                    null
                );
            }
            // Called after both success and failure.
            BuildTextTokenPanel.this.enableControls();
        }
    }


    /**
     * Creates and lays out the panel's components.
     */
    private void initComponents()
    {
        // Builds a vertical split with the case table on top and a horizontal split below: the
        // case text on the left and the token table on the right.
        jSplitPane = new JSplitPane();
        jPanel = new JPanel();
        rowTablePanel = new DataMinerTablePanel();
        jSplitPane2 = new JSplitPane();
        jColumnPanel = new JPanel();
        ColumnComponentWithTitlebar = new ComponentWithTitlebar();
        jTransColumnPanel = new JPanel();
        transColumnTablePanel = new DataMinerTablePanel();

        // The divider starts 200 pixels down, and a resize weight of 0.5 shares extra height
        // equally between the top and bottom.
        jSplitPane.setDividerLocation(200);
        jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane.setResizeWeight(0.5);
        jSplitPane.setOneTouchExpandable(true);

        GroupLayout _jPanelLayout = new GroupLayout(jPanel);
        jPanel.setLayout(_jPanelLayout);
        // The case table fills the width, with a preferred width of 629 that can grow without
        // bound.
        _jPanelLayout.setHorizontalGroup(
            _jPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(rowTablePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
        );
        // A container gap sits below the table, whose preferred height is 188.
        _jPanelLayout.setVerticalGroup(
            _jPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,_jPanelLayout
                      .createSequentialGroup()
                      .addComponent(rowTablePanel, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                      .addContainerGap())
        );
        jSplitPane.setTopComponent(jPanel);

        // The lower divider starts 350 pixels from the left, and extra width is shared evenly.
        jSplitPane2.setDividerLocation(350);
        jSplitPane2.setResizeWeight(0.5);

        GroupLayout _jColumnPanelLayout = new GroupLayout(jColumnPanel);
        jColumnPanel.setLayout(_jColumnPanelLayout);
        // The titled text component has container gaps on both sides and a preferred size of 329
        // by 180.
        _jColumnPanelLayout.setHorizontalGroup(
            _jColumnPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_jColumnPanelLayout
                      .createSequentialGroup()
                      .addContainerGap()
                      .addComponent(ColumnComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                      .addContainerGap())
        );
        _jColumnPanelLayout.setVerticalGroup(
            _jColumnPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_jColumnPanelLayout
                      .createSequentialGroup()
                      .addContainerGap()
                      .addComponent(ColumnComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                      .addContainerGap())
        );
        jSplitPane2.setLeftComponent(jColumnPanel);

        GroupLayout _jTransColumnPanelLayout = new GroupLayout(jTransColumnPanel);
        jTransColumnPanel.setLayout(_jTransColumnPanelLayout);
        // The token table has container gaps around it and a preferred size of 253 by 180.
        _jTransColumnPanelLayout.setHorizontalGroup(
            _jTransColumnPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_jTransColumnPanelLayout
                      .createSequentialGroup()
                      .addContainerGap()
                      .addComponent(transColumnTablePanel, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                      .addContainerGap())
        );
        _jTransColumnPanelLayout.setVerticalGroup(
            _jTransColumnPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_jTransColumnPanelLayout
                      .createSequentialGroup()
                      .addContainerGap()
                      .addComponent(transColumnTablePanel, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                      .addContainerGap())
        );
        jSplitPane2.setRightComponent(jTransColumnPanel);
        jSplitPane.setRightComponent(jSplitPane2);
        // The outer split fills the whole panel in both directions.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane)
        );
        layout.setVerticalGroup(
            layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane)
        );
    }

    private javax.swing.JPanel                 jPanel;
    private javax.swing.JSplitPane             jSplitPane;
    /**
     * Case table. Its model is replaced on each load.
     */
    private DataMinerTablePanel               rowTablePanel;
    private javax.swing.JSplitPane             jSplitPane2;
    private javax.swing.JPanel                 jColumnPanel;
    private javax.swing.JPanel                 jTransColumnPanel;
    /**
     * Holds the scrolled text pane; its label shows the source column name.
     */
    private oracle.javatools.ui.ComponentWithTitlebar<JComponent> ColumnComponentWithTitlebar;
    /**
     * Token table. Its title shows the transformed attribute's name.
     */
    private DataMinerTablePanel               transColumnTablePanel;

    // find text elements.
    private SearchField _jFilterCtl = new SearchField();
    /**
     * Shared by the search support and the detail worker, which fills it with the selected case's
     * text.
     */
    private JTextPane _jTextArea = new JTextPane();;
    private Component _findPane;
    /**
     * Created in initUI; the find field's listener calls search on it.
     */
    TextComponentSearchSupport _textSearchComponent = null;
}
