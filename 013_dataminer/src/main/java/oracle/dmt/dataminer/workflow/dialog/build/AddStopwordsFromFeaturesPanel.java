/*
 * Shows the text features found in a build node's text attributes in a checkable table and lets
 * the user add the chosen ones as stop tokens to a stoplist. The constructor gets the stoplist
 * object from MetaDataHelper.copyMetadataObject and indexes its tokens by a "language:type:item"
 * key. initUI then fills the labels and builds the toggle buttons, the table, the row sorter and
 * TokenFilter. load() must then be called: LoadUI queries the features in the background, drops
 * those already keyed, and fills StopwordTableModel. CheckListener records each row's check state
 * on its Entry, doWork turns the checked rows into new tokens, and the caller reads isDirty and
 * getStoplist.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.core.model.common.build.TextAttribute;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetTextAttributesFeaturesQuery;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.model.common.build.TextFeature;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchCategory;

public class AddStopwordsFromFeaturesPanel extends DialogDisplayer<AbstractBuildNode> {

    /**
     * Command IDs are looked up or registered with the IDE by name; initControlBar uses them to
     * get the IdeAction behind each toggle button.
     */
    private static final int SHOW_STOPWORDS =
        Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.build.showWords");
    private static final int SHOW_STOPTHEMES =                                
        Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.build.showThemes");

    /**
     * Holds one ColumnData row per candidate feature. It is created in initTable, so it stays null
     * until initUI has run.
     */
    private StopwordTableModel tableModel;
    private JPanel parentPanel;
    /**
     * Passed to LoadUI, which reads the node's default text attributes from it to decide which
     * features to query.
     */
    private BuildNodeType nodeMetadata;
    /**
     * The stoplist object returned by copyMetadataObject. doWork appends new tokens to it and
     * getStoplist returns it.
     */
    private StoplistType stoplistMetadata;

    private ToggleToolButton showWordsButton;
    private ToggleToolButton showThemesButton;
    /**
     * Built around the same renderer instance that initTable installs on column 0.
     */
    private CheckListener tableListener;
    private LabeledCheckBoxRenderer tableCellRenderer;

    /**
     * Set only by doWork, and only when at least one token is appended. Nothing here resets it.
     */
    private boolean dirty;

    /**
     * Keys of tokens already in the stoplist plus those added by doWork, e.g. language L, type T
     * and item "data" give "L:T:data". Only whether a key is present matters; every stored value
     * is TRUE.
     */
    private Map<String,Boolean> allTokens;
    /**
     * TokenFilter reads this flag and showThemes. Both start true and are changed only by the
     * toggle buttons.
     */
    private boolean showWords;
    private boolean showThemes;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DataMinerTablePanel dataMinerTablePanel;
    private JLabel jLanguageLabel;
    private JLabel jStoplistLabel;
    private JLabel languageLabel;
    private JTextField stoplistTextField;
    // End of variables declaration//GEN-END:variables

    public AddStopwordsFromFeaturesPanel(Context ctx, JPanel parentPanel,
                                         AbstractBuildNode node,
                                         BuildNodeType nodeMetadata,
                                         StoplistType stoplistMetadata) {
        // The order of the init calls matters: initRes and initUI need the components from
        // initComponents, and initUI reads stoplistMetadata, tableCellRenderer and tableListener,
        // which initObjects sets.
        super(ctx, node);
        assert ctx != null : "Context must not be null.";
        assert node != null : "AbstractBuildNode node must not be null.";         
        initComponents();
        initObjects(parentPanel, nodeMetadata, stoplistMetadata);
        initRes();
        initUI();
    }

    private void initObjects(JPanel parentPanel,
                             BuildNodeType nodeMetadata,
                             StoplistType stoplistMetadata) {

        // Both token kinds are visible at first, and the toggle buttons take their initial
        // selected state from these flags.
        this.showWords = true;
        this.showThemes = true;
        this.parentPanel = parentPanel;
        this.nodeMetadata = nodeMetadata;
        this.stoplistMetadata = 
                (StoplistType)MetaDataHelper.copyMetadataObject(stoplistMetadata);

        // LoadUI and doWork build keys in this same order with the same ":" separator. If the
        // formats differed, existing tokens would not be recognised and would be listed or added
        // again. Here the language comes from each token, whereas the other two places use the
        // stoplist's language with "Multi" mapped to "All".
        this.allTokens = new HashMap<String, Boolean>();
        for ( StoplistType.StopTokens.Token token :
              this.stoplistMetadata.getStopTokens().getToken() ) {
            String language = token.getLanguage();
            String item    = token.getItem();
            String key = language + ":" + token.getType() + ":" + item;
            this.allTokens.put(key, Boolean.TRUE);
        }

        // The renderer is created first so that the listener can be built around it.
        this.tableCellRenderer = new LabeledCheckBoxRenderer();
        this.tableListener = new CheckListener(tableCellRenderer);
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jStoplistLabel = new JLabel();
        stoplistTextField = new JTextField();
        jLanguageLabel = new JLabel();
        languageLabel = new JLabel();
        dataMinerTablePanel = new oracle.dmt.dataminer.controls.DataMinerTablePanel();

        setPreferredSize(new Dimension(464, 364));

        jStoplistLabel.setText("Stoplist:");

        jLanguageLabel.setText("Language:");

        // Placeholder text; initUI replaces it with the stoplist's language.
        languageLabel.setText("jLabel3");

        // Horizontally, the table spans the full width above a column of caption labels followed
        // by a column holding the language label and the stoplist field.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jStoplistLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLanguageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(languageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(stoplistTextField, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Vertically, the stoplist row and the language row come first, and the table takes all
        // remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jStoplistLabel)
                        .addComponent(stoplistTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLanguageLabel)
                        .addComponent(languageLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents


    @Override
    public void initRes() {
        // Pairs each caption label with the component beside it, using the localized text.
        ResourceUtils.resLabel(this.jStoplistLabel, this.stoplistTextField,
                               DialogsLrb.get("ADD_STOPWORD_STOPLIST"));
        ResourceUtils.resLabel(this.jLanguageLabel, this.languageLabel,
                               DialogsLrb.get("ADD_STOPWORD_LANGUAGES"));
    }

    @Override
    public void initUI() {
        // The help ID is the fixed topic returned by getHelpTopic.
        HelpUtils.setHelpID(this, getHelpTopic());

        this.stoplistTextField.setText(this.stoplistMetadata.getName());
        // The stoplist name is shown but cannot be edited from this panel.
        this.stoplistTextField.setEditable(false);

        //set language name
        String language = null; 
        String tmpLang = "";
        // Only a "Basic" stoplist has its own language. Any other stoplist type is shown as the
        // "Multi" language.
        if ( this.stoplistMetadata.getType().equals("Basic") ) {
            tmpLang = this.stoplistMetadata.getLanguage();
            language = ServerConstants.StoplistLanguage.toHuman(tmpLang);
        } 
        else {
            tmpLang = "Multi";
            language = ServerConstants.StoplistLanguage.toHuman(tmpLang);
        }
        this.languageLabel.setText(language);


        // The control bar is built before the table. Its button listeners only reach the row
        // sorter when clicked, by which time initTable has installed it.
        initControlBar();
        initTable();
    }


    private void initTable() {
        // Build table.
        this.tableModel = new StopwordTableModel();
        this.dataMinerTablePanel.setup(this.tableModel, "", 1, true);
        DataMinerTable table = this.dataMinerTablePanel.getTable();
        // The table accepts multi-row selection, and checking is handled by the mouse and key
        // listeners added next.
        table.setResizeColumnOnDoubleClick(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addMouseListener(this.tableListener);
        table.addKeyListener(this.tableListener);
        // Column 0 (STOPWORD_ATTR) holds ColumnData values, which the shared renderer draws as
        // labelled checkboxes.
        table.getColumnModel().getColumn(0).setCellRenderer(this.tableCellRenderer);
        configureSorting();
    }

    /**
     * Configures table sorting.
     */
    private void configureSorting() {
        DataMinerTable table = this.dataMinerTablePanel.getTable();
        // A sorter the table may already carry is reused. Only when there is none is a new one
        // made, sorted by frequency descending so that the most frequent features come first. In
        // both cases a fresh TokenFilter is installed.
        TableRowSorter<StopwordTableModel> sorter =
            (TableRowSorter<StopwordTableModel>)table.getRowSorter();
        if ( sorter == null ) {
            sorter = new TableRowSorter<StopwordTableModel>(tableModel);
            List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
            RowSorter.SortKey sortKey =
                new RowSorter.SortKey(StopwordTableModel.STOPWORD_FREQUENCY,
                                      SortOrder.DESCENDING);
            sortKeys.add(sortKey);
            sorter.setSortKeys(sortKeys);
            // Makes the sorter re-sort rows when they are updated, in addition to the data-changed
            // event from addTextFeatures.
            sorter.setSortsOnUpdates(true);
        }
        sorter.setRowFilter(new TokenFilter());
        table.setRowSorter(sorter);
    }

    /**
     * Worker that fetches candidate features off the UI thread and then fills the table
     * (onSuccess) or reports an error (onFailure).
     */
    private class LoadUI extends ODMrSwingWorker<List<TextFeature>, Void> {
        private Query<TextFeature> query;
        private SqlDataAccessObject dao;
        private BuildNodeType nodeMetadata;
        private List<TextFeature> textFeatures;
        private ConnectionManager connectionManager;

        public LoadUI(BuildNodeType nodeMetadata) {
            super(AddStopwordsFromFeaturesPanel.this);
            this.nodeMetadata = nodeMetadata;
            textFeatures = new ArrayList<TextFeature>();
            // The connection comes from the panel's context, and the data access object is built
            // on that connection.
            connectionManager =
                    ConnectionFolder.getConnectionFolder(_context);
            dao = new SqlDataAccessObject(connectionManager);
        }

        /**
         * Method called on background thread to populate the list of
         * available text features.
         */
        @Override
        protected List<TextFeature> doInBackground() throws Exception {
            // When the node has no default text attributes, no query runs and the returned list is
            // empty, so the table stays empty.
            List<TextAttribute> textAttributes = AbstractBuildNode.getDefaultTextAttributes(nodeMetadata);
            if ( !textAttributes.isEmpty() ) {
                // The query is built for the connected database's version and for the given
                // attributes.
                query = (Query)new GetTextAttributesFeaturesQuery(connectionManager.getDbVersion(), textAttributes);
                List<TextFeature> features = dao.readItems(query);
                for ( TextFeature feature : features ) {
                    // Uses the same language mapping as doWork. With a "Multi" stoplist, a feature
                    // of type T named "data" gives "All:T:data", and it is dropped only if an
                    // existing token produced that exact key.
                    String language = stoplistMetadata.getLanguage();   
                    if ( "Multi".equals(language) )
                        language = "All";

                    String key = language + ":" + feature.getType() + ":" + feature.getName();
                    if ( !allTokens.containsKey(key) )
                        textFeatures.add(feature);
                }
            }
            // Features whose key is already present are left out, so the table lists only tokens
            // the stoplist does not yet hold.
            return textFeatures;
        }

        /**
         * After the text features are returned, update the UI with them.
         */
        @Override
        protected void onSuccess(List<TextFeature> featureList) throws Exception {
            // Appends the rows; the model's data-changed event makes the sorter sort and filter
            // them again.
            tableModel.addTextFeatures(featureList);
        }

        /**
         * Show error dialog if things didn't go as planned.
         */
        @Override
        protected void onFailure(Throwable ex) {
            // The error dialog is parented to the IDE main window and shows the exception with
            // localized title and message.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("BUILD_TEXT_NODE_EDIT_ERROR_MESG"),
                                                null);
        }
    }

    /**
     * Call after construction, because the worker writes into tableModel, which initUI creates.
     * Each call appends a new result set, so a second call lists the features twice.
     */
    public void load() {
        new LoadUI(nodeMetadata).execute();
    }



    /**
     * The button listeners record the flags and have the sorter re-evaluate TokenFilter, which
     * reads showWords and showThemes.
     */
    private void initControlBar() {
        IdeAction stopWordsAction = IdeAction.get(SHOW_STOPWORDS);
        // Each toggle is built from its IdeAction and then given its own icon and localized
        // tooltip.
        this.showWordsButton = new ToggleToolButton(stopWordsAction);
        this.showWordsButton.setIcon(OracleIcons.getIcon("text.png"));
        this.showWordsButton.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPWORDS_TIP"));
        // The initial state mirrors showWords, so the button and the filter agree before any
        // click.
        this.showWordsButton.setSelected(this.showWords);
        this.showWordsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    ToggleToolButton btn = (ToggleToolButton)ev.getSource();
                    AddStopwordsFromFeaturesPanel.this.showWords = btn.isSelected();
                    ((TableRowSorter<?>)dataMinerTablePanel.getTable().getRowSorter()).sort();
                }
            });

        IdeAction stopThemesAction = IdeAction.get(SHOW_STOPTHEMES);
        this.showThemesButton = new ToggleToolButton(stopThemesAction);
        this.showThemesButton.setIcon(OracleIcons.getIcon("catalog.png"));
        this.showThemesButton.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPTHEMES_TIP"));
        this.showThemesButton.setSelected(this.showThemes);
        this.showThemesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    ToggleToolButton btn = (ToggleToolButton)ev.getSource();
                    AddStopwordsFromFeaturesPanel.this.showThemes = btn.isSelected();
                    ((TableRowSorter<?>)dataMinerTablePanel.getTable().getRowSorter()).sort();
                }
            });

        // Adds both toggles to the table panel's control bar.
        this.dataMinerTablePanel.addControlBarComponents(this.showWordsButton, this.showThemesButton);
    }


    @Override
    public boolean doWork() {

        // Never changes, so doWork always reports success.
        boolean result = true;

        // Walks every source row, including rows hidden by the toggles or the search. A checked
        // row that is currently filtered out is still added.
        for ( ColumnData data : tableModel.getSrcData() ) {
            if (((Entry) data.getData()).getSelected()) {
                TextFeature feature =
                        (TextFeature)((Entry)data.getData()).getUserObject();


                //use stoplist language as token language
                String language = stoplistMetadata.getLanguage();   
                // "Multi" stoplists store their tokens under language "All", matching the key
                // LoadUI uses to filter.
                if ( "Multi".equals(language) )
                    language = "All";

                String type = feature.getType();
                String name    = feature.getName();
                // For stoplist language "ENGLISH", type T and name "data" the key is
                // "ENGLISH:T:data".
                String key = language + ":" + type + ":" + name;

                // Features already in the stoplist, or already added by an earlier doWork call,
                // are skipped, and dirty is left as it was.
                if ( !(this.allTokens.containsKey(key)) ) {
                    StoplistType.StopTokens.Token token =
                    new StoplistType.StopTokens.Token();
                    token.setLanguage(language);
                    token.setType(type);
                    token.setItem(name);                  
                    stoplistMetadata.getStopTokens().getToken().add(token);

                    // Recording the key stops a later doWork call from appending the same token
                    // twice.
                    this.allTokens.put(key, Boolean.TRUE); 
                    this.dirty = true;
                }
            }
       }
       return result;
    }

    public boolean isDirty() {
        // True once any token has been added. The caller uses this to know whether getStoplist
        // holds changes.
        return this.dirty;
    }


    public StoplistType getStoplist() {
        // Returns the stoplist object with any tokens doWork appended.
        return this.stoplistMetadata;
    }


    /**
     * Turns checkbox clicks and key presses on the table into selection state on each row's Entry.
     */
    private class CheckListener extends CheckBoxTableListener {
        public CheckListener(LabeledCheckBoxRenderer renderer) {
            super(renderer);
        }


        @Override
        protected void itemChecked(int index) {
            // index is a view row. convertRowIndexToModel maps it through the current sort and
            // filter; without it, a sorted or filtered table would toggle a different feature.
            DataMinerTable table =
                AddStopwordsFromFeaturesPanel.this.dataMinerTablePanel.getTable();
            StopwordTableModel tableModel =
                AddStopwordsFromFeaturesPanel.this.tableModel;
            ColumnData colData =
                (ColumnData)tableModel.getValueAt(table.convertRowIndexToModel(index),
                                                  StopwordTableModel.STOPWORD_ATTR);
            // Both the checkbox state the renderer draws and the Entry flag doWork reads are set,
            // so the display and the result stay in step.
            colData.setCheckBoxState(TriStateBoolean.TRUE);
            ((Entry)colData.getData()).setSelected(Boolean.TRUE);
        }

        @Override
        public void itemUnchecked(int index) {
            DataMinerTable table =
                AddStopwordsFromFeaturesPanel.this.dataMinerTablePanel.getTable();
            StopwordTableModel tableModel =
                AddStopwordsFromFeaturesPanel.this.tableModel;
            ColumnData colData =
                (ColumnData)tableModel.getValueAt(table.convertRowIndexToModel(index),
                                                  StopwordTableModel.STOPWORD_ATTR);
            // Mirrors itemChecked: the box is cleared and the Entry is marked unselected.
            colData.setCheckBoxState(TriStateBoolean.FALSE);
            ((Entry)colData.getData()).setSelected(Boolean.FALSE);
        }
    }

    /**
     * Cell value for column 0 that wraps an Entry. Its text is the feature's source column name,
     * which is what column 0 displays.
     */
    private static class ColumnData extends CheckedItemData {
        public ColumnData(Entry obj) {
            super(obj);
        }

        @Override
        public String toString() {
            return ((TextFeature)((Entry)getData()).getUserObject()).getColumn();
        }
    }
    
    /**
     * Pairs a selection flag with the row's TextFeature. It starts unselected.
     */
    private static class Entry {
        private Boolean selected;
        private Object userObject;

        public Entry() {
            this.selected = Boolean.FALSE;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean getSelected() {
            return this.selected;
        }

        public void setUserObject(Object object) {
            this.userObject = object;
        }

        public Object getUserObject() {
            return this.userObject;
        }
    }

    /**
     * Rows live in srcData, inherited from ODMrTableModel, as ColumnData whose Entry carries the
     * TextFeature. Columns 0 to 3 are attribute, name, type and frequency.
     */
    private static class StopwordTableModel extends ODMrTableModel<ColumnData> {
        private static final int STOPWORD_ATTR  = 0;
        private static final int STOPWORD_NAME  = 1;     
        private static final int STOPWORD_TYPE  = 2;
        private static final int STOPWORD_FREQUENCY = 3;  
        /**
         * Not a displayed column. Selection is read and written through -1 only by direct
         * getValueAt/setValueAt calls.
         */
        private static final int SELECT_COLUMN = -1;

        /**
         * Localized headers. TokenFilter compares the search category label with these same
         * strings to pick which column to match.
         */
        private static final String[] STOP_WORD_COLUMN_NAMES =
        {
            DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_ATTR"),
            DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_NAME"),
            DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_TYPE"),
            DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_FREQ")
        };

        public StopwordTableModel() {
            super(STOP_WORD_COLUMN_NAMES);
        }

        public void addTextFeatures(List<TextFeature> features) {
            for (TextFeature f : features) {
                Entry entry = new Entry();
                entry.setUserObject(f);

                ColumnData colData = new ColumnData(entry);
                // A new Entry starts unselected, so rows are added unchecked.
                if (entry.getSelected())
                    colData.setCheckBoxState(TriStateBoolean.TRUE);

                srcData.add(colData);
            }
            // Notifies the table and the sorter so that the new rows are sorted and filtered.
            fireTableDataChanged();
        }

        @Override
        public Class<?> getColumnClass(int col) {
            // Reporting Integer makes TableRowSorter compare frequencies numerically, so 100 sorts
            // above 20 in descending order rather than as the text "100" below "20".
            if ( col == STOPWORD_FREQUENCY )
                return Integer.class;
            else if ( col == STOPWORD_ATTR )
                return ColumnData.class;
            else
                return String.class;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only column -1 is writable. Values for any other column are ignored.
            if ( column == SELECT_COLUMN )
                ((Entry)srcData.get(row).getData()).setSelected((Boolean)value);
        }


        @Override
        public Object getValueAt(int row, int column) {
            // Before any data exists, every cell shows "Loading...".
            if (srcData == null)
                return "Loading...";

            assert (row >= 0) && (row < getRowCount()) : "row out of bounds!";

            ColumnData colData = srcData.get(row);
            Entry entry = (Entry)colData.getData();
            TextFeature textFeature = (TextFeature)entry.getUserObject();
            Object retVal = null;

            switch ( column ) {
            case STOPWORD_ATTR:
                retVal = colData;
                break;
            case STOPWORD_NAME:
                retVal = textFeature.getName();
                break;
            case STOPWORD_TYPE:
                // The raw type is turned into display text, and TokenFilter classifies rows using
                // this same text.
                retVal = ServerConstants.StopTokenType.toHuman(textFeature.getType());
                break;
            case STOPWORD_FREQUENCY:
                retVal = textFeature.getFrequency();
                break;
            case SELECT_COLUMN:
                retVal = entry.getSelected();
                break;
            default:
                // An unknown column yields null when assertions are disabled.
                assert false : "Out of bounds column";
            }

            return retVal;
        }

        @Override
        public String getStringValueAt(int row, int column) {
            // A null cell becomes an empty string.
            Object value = getValueAt(row, column);
            String retVal = "";
            if (value != null)
                retVal = value.toString();
            return retVal;
        }
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("ADD_STOPWORD_FEATURE_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic ID that initUI registers for this panel.
        return "add_stopwords_from_features";
    }


    /**
     * Decides whether each row is visible from the word and theme toggles and from a
     * case-insensitive prefix search on the chosen category.
     */
    private class TokenFilter extends RowFilter<StopwordTableModel, Integer> {

        @Override
        public boolean include(RowFilter.Entry<? extends StopwordTableModel, ? extends Integer> entry) {
            // The search field is read on every call, so each re-sort filters with the current
            // text and category.
            String searchString =
                dataMinerTablePanel.getSearchField().getText();
            SearchCategory category =
                dataMinerTablePanel.getSearchField().getSelectedCategory();
            boolean useSearchFilter = false;
            boolean include = false;
            boolean typeInclude = false;
            // The search is used whenever text and a category exist. Empty text matches every row,
            // since any string starts with "".
            if ( searchString != null && category != null )
                useSearchFilter = true;

            Integer row = entry.getIdentifier();
            StopwordTableModel tableModel = entry.getModel();
            String sTokenType =
                        (String)tableModel.getValueAt(row, StopwordTableModel.STOPWORD_TYPE);
            // A row passes the type test if it is a word and words are shown, or a theme and
            // themes are shown. Rows of unknown type always pass, whatever the toggles say.
            if ( ( showWords && ServerConstants.StopTokenType.isWord(sTokenType) ) ||
                 ( showThemes && ServerConstants.StopTokenType.isTheme(sTokenType) ) ||
                  ServerConstants.StopTokenType.isUnknown(sTokenType) )
                typeInclude = true;

            String searchStringLC = (searchString != null)? searchString.toLowerCase() : null;

            // The category is matched by its label against the localized headers. If no header
            // matches, or no search is active, the last branch lets the type test alone decide.
            if (typeInclude && useSearchFilter &&
                    category.getLabel().equals(DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_ATTR"))) {
                ColumnData colData =
                    (ColumnData)tableModel.getValueAt(row, StopwordTableModel.STOPWORD_ATTR);
                TextFeature feature = (TextFeature)((AddStopwordsFromFeaturesPanel.Entry)colData.getData()).getUserObject();
                // Attribute search is case-insensitive on the source column name, so "com" matches
                // "COMMENTS".
                String featureName = feature.getColumn().toLowerCase();
                if (featureName.startsWith(searchStringLC))
                    include = true;
            } else if (typeInclude && useSearchFilter &&
                    category.getLabel().equals(DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_NAME"))) {
                String featureName =
                    ((String)tableModel.getValueAt(row, StopwordTableModel.STOPWORD_NAME)).toLowerCase();
                if (featureName.startsWith(searchStringLC))
                    include = true;
            } else if (typeInclude && useSearchFilter &&
                    category.getLabel().equals(DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_TYPE"))) {
                // Type search matches the display text of the type, not the raw value.
                String feature =
                    ((String)tableModel.getValueAt(row, StopwordTableModel.STOPWORD_TYPE)).toLowerCase();
                if (feature.startsWith(searchStringLC))
                    include = true;
            } else if (typeInclude && useSearchFilter &&
                    category.getLabel().equals(DialogsLrb.get("ADD_STOPWORD_FEATURE_COL_FREQ"))) {
                // Frequency is matched as decimal text by prefix, so "12" matches 12, 120 and 1250
                // but not 312.
                String freq =
                    ((Integer)tableModel.getValueAt(row, StopwordTableModel.STOPWORD_FREQUENCY)).toString();
                if (freq.startsWith(searchStringLC))
                    include = true;
            } else if (typeInclude) {
                // With no usable search, only the type test decides whether the row is shown.
                include = true;
            }

            return include;
        }
    }
}
