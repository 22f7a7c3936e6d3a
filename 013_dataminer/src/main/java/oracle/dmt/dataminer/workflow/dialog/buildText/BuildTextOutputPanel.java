/*
 * Shows the token or theme statistics of one text-transformed output column in a table, with the
 * name of the stoplist that column uses. When the panel is editable, selected rows can be appended
 * to that stoplist. Each call to refreshUI with a new attribute starts a LoadUI worker. The
 * worker's constructor resets the panel's stoplist, token and data state on the calling thread.
 * doInBackground then builds private copies of the statistics, stoplist and known stop-token keys.
 * done() publishes them into the panel fields and rebuilds the table model, but only if the
 * attribute is still the one selected in the parent panel. The add button reads the published
 * _data, _stoplist and _allTokens, and it sets the dirty flag when it changes the stoplist.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.applyText.ApplyTextPanel;
import oracle.dmt.dataminer.workflow.dialog.text.TextPanel;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

public class BuildTextOutputPanel 
  extends JPanel 
{
  /**
   * Only a BuildTextNode gives an editable panel; any other AbstractTextNode subclass makes the
   * panel read-only, so it has no add-to-stoplist button.
   */
  public BuildTextOutputPanel(Context context, 
                              AbstractTextNode node,
                              TextNodeType textNodeType) 
  {
    super();
    
    _context       = context;
    _isReadOnly    = !(node instanceof BuildTextNode);
    _dirty         = false;
    _textNodeType  = textNodeType;
    
    // initComponents must run first because initRes and initUI use the labels and table panel it
    // creates.
    initComponents();
    initRes();
    initUI();
  }
  
  public void initUI() 
  {
    // The add button is created only here, so every later use of _addBtn is guarded by
    // !_isReadOnly.
    if (!_isReadOnly) {
      installItemFilterActions();
    }
    
    // Starts with an empty model so the table is set up before any data has loaded.
    _models = new AttrsTableModel(null);
    dataMinerTablePanel.setup(_models, null, 0, true);
    
    dataMinerTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
    dataMinerTablePanel.getTable().setShowToolTips(true);
    dataMinerTablePanel.getTable().setUpdateSelectionOnSort(true);
    dataMinerTablePanel.getTable().setRowSelectionAllowed(true);
    dataMinerTablePanel.getTable().setSortColumn(FREQUENCY, false);
    dataMinerTablePanel.getTable().autoSizeColumnsToFit();
    
    // Re-evaluates the add button whenever the selection settles.
    dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() 
      {
        public void valueChanged(ListSelectionEvent lse) {
          DefaultListSelectionModel src = (DefaultListSelectionModel) lse.getSource();
          // Skips intermediate events while a drag selection is still changing, so enableControls
          // runs once per finished selection.
          if (src != null && src.getValueIsAdjusting()) {
            return;
          }
          enableControls();
        }
      });
    
    // At construction _outputAttribute is still null, so this first load only fills the table with
    // the single not-transformed-column message row.
    new LoadUI(_outputAttribute).execute();
  }
  
  public void initRes() 
  {
    ResourceUtils.resLabel(jLabel1, jLabel2, DialogsLrb.get("BUILDTEXT_STOPLIST"));
  }
  
  /**
   * _parent is always updated, because done() uses it to decide whether a finished load is still
   * current. Reloading is skipped only when the new attribute equals the one already loaded.
   */
  public synchronized void refreshUI(AbstractPanel parent, TextTransformationOutputAttributeType outputAttribute) 
  {
    _parent = parent;
    if (_outputAttribute != null && _outputAttribute.equals(outputAttribute)) {
      return;
    }
    
    _outputAttribute = outputAttribute;
    new LoadUI(_outputAttribute).execute();
  }

  public void setOverLayPanel(BlockingComponent overLayPanel) {
    _overLayPanel = overLayPanel;
  }
  
  /**
   * The button needs at least one selected row and a resolved stoplist. _stoplist is null while a
   * load is running and when the attribute has no stoplist id, so the button stays disabled in
   * both cases.
   */
  private void enableControls() 
  {
    if (!_isReadOnly) {
      int selectionCount = dataMinerTablePanel.getTable().getSelectedRowCount();
      _addBtn.setEnabled(selectionCount > 0 && _stoplist != null);
    }
  }

  private void installItemFilterActions() 
  {
    _addBtn = new JButton(DialogsLrb.get("BUILDTEXT_ADD_TO_STOP_LIST"));
    _addBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          int added = 0;
          // Uses model indices, not view indices, so rows still map to the right _data entries
          // after the table has been sorted.
          int[] selection = dataMinerTablePanel.getTable().getSelectedRowsInModel();
          for (int row: selection) {
            AbstractTextNode.Statistics stat = _data.get(row);
            // Message rows such as no-data or load-failed have a null value and are never added as
            // stop tokens.
            if (stat.getValue() == null) {
              continue;
            }
            String language = _stoplist.getLanguage();
            // The stoplist language "Multi" is stored on each token as "All". For example, a Multi
            // stoplist with a token transform and the token "data" gives the key "All:Word:data".
            language = "Multi".equals(language) ? "All" : language;
            String type = isTokenTransformType() ? "Word" : "Theme";
            String token = stat.getToken();
            
            String key =  language + ":" + type + ":" + token;
            // The key has the same language:type:token form as the keys preloaded in
            // doInBackground, so a token already on the stoplist, or one added earlier in this
            // session, is not appended twice.
            if (!_allTokens.containsKey(key)) {
              StoplistType.StopTokens.Token stopToken = new StoplistType.StopTokens.Token();
              stopToken.setLanguage(language);
              stopToken.setType(type);
              stopToken.setItem(token);
              
              _stoplist.getStopTokens().getToken().add(stopToken);
              
              _allTokens.put(key, new TokenInfo(language, type, token));
              // Works as a flag: any new token switches the final message from "already exist" to
              // "added".
              added = 1;
              _dirty = true;
            }
          }
          if (added != 0) {
              MessageDialog.information(Ide.getMainWindow(), 
                                        DialogsLrb.get("BUILDTEXT_TOKENS_ADDED_TO_STOP_LIST"), 
                                        DialogsLrb.get("BUILD_TEXT_DIALOG_TITLE"), 
                                        null);
          } else {
              MessageDialog.information(Ide.getMainWindow(), 
                                        DialogsLrb.get("BUILDTEXT_TOKENS_EXIST_IN_STOP_LIST"), 
                                        DialogsLrb.get("BUILD_TEXT_DIALOG_TITLE"), 
                                        null);
          }
        }
      });

    dataMinerTablePanel.addControlBarComponents(_addBtn);
  }
  
  private boolean isTokenTransformType() {
    // Any transformation without a token element is treated as a theme transformation. This needs
    // a loaded _outputAttribute, which the enabled add button implies because a stoplist is only
    // found for a non-null attribute.
    return _outputAttribute.getTransformationElement().getToken() != null;
  }
  
  /**
   * True once any token has been appended to the stoplist through this panel; nothing here clears
   * it.
   */
  public boolean isDirty() {
    return _dirty;
  }
  
    // Called from within the constructor to initialize the form.
  @SuppressWarnings("unchecked")
  private void initComponents()
  {
    // The label text set here is a placeholder that initRes and each finished load replace.
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    dataMinerTablePanel = new DataMinerTablePanel();

    setPreferredSize(new Dimension(620, 230));

    jLabel1.setText("Stoplist:");

    jLabel2.setText("English");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 272, Short.MAX_VALUE)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(jLabel2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
        .addContainerGap())
    );
  }


    /**
     * Each instance loads one attribute. Its fields shadow the panel's _data, _stoplist,
     * _allTokens and _outputAttribute, so a background load never writes the panel's state
     * directly.
     */
    private class LoadUI extends SwingWorker 
    {
        public LoadUI(TextTransformationOutputAttributeType outputAttribute) 
        {
            // These resets run on the thread that creates the worker, before execute(), so the add
            // button is disabled and the old token keys are dropped while loading.
            BuildTextOutputPanel.this._data = null;
            _outputAttribute = outputAttribute;

            _stoplistName = DialogsLrb.get("BUILDTEXT_STOPLIST_NONE");
            _sourceColumnName = null;
            BuildTextOutputPanel.this._stoplist = null;
            enableControls();
            // The loading overlay is shown only for a real attribute. The message-only load for a
            // null attribute does not block the UI.
            if (_outputAttribute != null && _overLayPanel != null) {
                _overLayPanel.setMessage(BlockingComponent.Message.LOADING);
                _overLayPanel.setState(BlockingComponent.State.BLOCKED);
            }
            BuildTextOutputPanel.this._allTokens.clear();
        }

        protected Object doInBackground() throws Exception 
        {
            // Starts a fresh list so that every branch below, including the failure path, returns
            // at least one row.
            _data = new ArrayList();
            try 
            {
                if (_outputAttribute != null) 
                {
                    TransformationTokenType tokenTransformElement = _outputAttribute.getTransformationElement().getToken();
                    TextTransformationType.Theme themeTransformElement = _outputAttribute.getTransformationElement().getTheme();
                    String stoplistId = null;
                    boolean tableExists = false;
                    // A token transformation is checked first, so the theme element is read only
                    // when no token element exists.
                    if (tokenTransformElement != null) 
                    {
                        stoplistId = tokenTransformElement.getToken().getStoplistId();
                        // A creation date on the statistic table is taken to mean the table was
                        // built; without one, only the no-data message row is shown.
                        tableExists = tokenTransformElement.getToken().getStatisticTable().getCreationDate() != null;
                    } 
                    else if (themeTransformElement != null) 
                    {
                        stoplistId = themeTransformElement.getToken().getStoplistId();
                        tableExists = themeTransformElement.getToken().getStatisticTable().getCreationDate() != null;
                    }

                    if (stoplistId != null) 
                    {
                        StoplistType stoplist = null;
                        // When the id matches no stoplist, the label keeps the "none" text and the
                        // add button stays disabled.
                        stoplist = AbstractTextNode.findStoplistWithIdUsingInputType(stoplistId, _textNodeType.getStoplists());
                        if (stoplist != null) {
                            _stoplist = stoplist;
                            _stoplistName = _stoplist.getName() + " - " + ServerConstants.StoplistLanguage.toHuman(_stoplist.getLanguage());
                            
                            // Preloads a language:type:token key for every existing stop token, so
                            // the add handler can detect duplicates.
                            for (StoplistType.StopTokens.Token t: _stoplist.getStopTokens().getToken()) {
                                String lang = t.getLanguage();
                                String token = t.getItem();
                                String type = t.getType();

                                String key =  lang + ":" + type + ":" + token;
                                _allTokens.put(key, new TokenInfo(lang, type, token));
                            }
                        }

                    }

                    if (tableExists) 
                    {
                        try 
                        {
                            // This replaces the list created above; the catch clears whatever list
                            // is current and puts a single no-data row in it.
                            _data = BuildTextNode.loadStatistics(_context, _outputAttribute);
                        } 
                        catch (Exception e) 
                        {
                            _data.clear();
                            _data.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_NODE_TABLE_NO_DATA"), null));
                        }

                        // A built table with no rows gets a message that depends on whether themes
                        // or tokens were requested.
                        if (_data.isEmpty()) 
                        {
                            if (themeTransformElement != null) 
                            {
                                _data.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_NODE_NO_THEME_GENERATED"), null));
                            } 
                            else 
                            {
                                _data.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_NODE_NO_TOKEN_GENERATED"), null));
                            }
                        }
                    } 
                    else 
                    {
                        _data.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_NODE_TABLE_NO_DATA"), null));
                    }

                    // Becomes the table title in done() when the load succeeds.
                    _sourceColumnName = _outputAttribute.getName();
                } 
                else 
                {
                    _data.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_NOT_XFORMED_COLUMN"), null));
                }
                _success = true;

            } 
            catch (Exception ez) 
            {
                // The exception is kept so done() can choose which error dialog to show; the table
                // still gets the load-failed row.
                _ex = ez;
                _success = false;
                if (_data != null) 
                {
                    _data.clear();
                    _data.add(new AbstractTextNode.Statistics(DialogsLrb.get("BUILDTEXT_NODE_TABLE_LOAD_FAILED"), null));
                }
            }

            return _data;
        }

        @Override
        protected void done() 
        {
            super.done();
            
            // Ignore results for an attribute that is no longer selected
            if (_parent != null) {
                if (_parent instanceof BuildTextPanel) {
                    TextTransformationOutputAttributeType selectedAttribute = ((BuildTextPanel)_parent).getSelectedTextTransformationOutputAttribute();
                    // Results are dropped when the parent has a selection whose name differs from
                    // this load's attribute, or when this load had no attribute. With no selection
                    // at all, the results are applied.
                    if (selectedAttribute != null && (_outputAttribute == null || !selectedAttribute.getName().equals(_outputAttribute.getName()))) 
                    {
                        return;
                    }
                }

                if (_parent instanceof ApplyTextPanel) {
                    TextTransformationOutputAttributeType selectedAttribute = ((ApplyTextPanel) _parent).getSelectedTextTransformationOutputAttribute();
                    if (selectedAttribute != null && (_outputAttribute == null || !selectedAttribute.getName().equals(_outputAttribute.getName()))) 
                    {
                        return;
                    }
                }

                if (_parent instanceof TextPanel) {
                    TextTransformationOutputAttributeType selectedAttribute = ((TextPanel) _parent).getSelectedTextTransformationOutputAttribute();
                    if (selectedAttribute != null && (_outputAttribute == null || !selectedAttribute.getName().equals(_outputAttribute.getName()))) 
                    {
                        return;
                    }
                }
            }

            // Publishing happens here on the event thread, and only for a current load, so a stale
            // worker cannot replace the newer stoplist or tokens.
            BuildTextOutputPanel.this._data = _data;
            BuildTextOutputPanel.this._stoplist = _stoplist;
            BuildTextOutputPanel.this._allTokens = _allTokens;

            // On success, the title and stoplist label are updated from this load; the failure
            // branch leaves both unchanged.
            if (_success && _ex == null) 
            {
                dataMinerTablePanel.setTitle(_sourceColumnName);
                jLabel2.setText(_stoplistName);

                try 
                {
                    // get() returns the same list that doInBackground stored in _data, so the
                    // model and the add handler index the same rows.
                    List result = (List) get();
                    if (result != null) 
                    {
                        _models = new AttrsTableModel(result);
                    }
                    else 
                    {
                        _models = new AttrsTableModel(null);
                    }
                }
                catch (Exception e) 
                {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }

                dataMinerTablePanel.getTable().setModel(_models);
                dataMinerTablePanel.getTable().setSortColumn(FREQUENCY, false);
            } 
            else 
            {
                boolean missingTable = false;
                // An SQLException with error code 942 gets the missing-table message instead of
                // the generic exception dialog.
                if (_ex instanceof SQLException) {
                    int errorCode = ((SQLException)_ex).getErrorCode();
                    if (errorCode == 942) {
                        MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("BUILDTEXT_NODE_MISSING_TABLE"), DialogsLrb.get("ERROR_TITLE"), null);
                        missingTable = true;
                    }
                }


                if (!missingTable) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                        _ex, DialogsLrb.get("ERROR_TITLE"), DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
                }

                try 
                {
                    // The failure branch still rebuilds the model, so the load-failed message row
                    // replaces the old statistics.
                    List result = (List) get();
                    if (result != null) 
                    {
                        _models = new AttrsTableModel(result);
                    } 
                    else 
                    {
                        _models = new AttrsTableModel(null);
                    }
                } 
                catch (Exception e) 
                {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }

                dataMinerTablePanel.getTable().setModel(_models);
                dataMinerTablePanel.getTable().setSortColumn(FREQUENCY, false);
            }

            // Called after _stoplist has been published, so the button reflects the new stoplist
            // and the current selection.
            enableControls();
            
            // Unblocks under the same condition that blocked the overlay in the constructor.
            if (_outputAttribute != null && _overLayPanel != null) {
                _overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
        }
        
        private boolean     _success = false;
        private Exception   _ex      = null;

        private String      _sourceColumnName;
        private String      _stoplistName;
        private TextTransformationOutputAttributeType _outputAttribute;
        // Results of this load; done() copies them to the panel only when the load is still current.
        private List<AbstractTextNode.Statistics> _data;
        private StoplistType _stoplist;
        private Map<String, TokenInfo> _allTokens = new TreeMap<String, TokenInfo>();
    }

  /**
   * Map value for a stop-token key. The handlers here use only the key to detect duplicates.
   */
  private static class TokenInfo {
      public TokenInfo(String language, String type, String token) {
          _language = language;
          _type = type;
          _token = token;
      }
      
      private String _language;
      private String _type;
      private String _token;
  }
    
  /**
   * Column headers, in the order given by ATTRIBUTE and FREQUENCY.
   */
  private static final String[] _columnNames = new String[]
  {
     DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE"),
     DialogsLrb.get("BUILDTEXT_COLUMN_DOC_FREQUENCY")
  };
    
  private static final int ATTRIBUTE = 0;
  private static final int FREQUENCY = 1;    

   /**
    * Read-only table model over one list of statistics rows: the token in column 0 and its value,
    * typed as Integer, in column 1.
    */
   private static class AttrsTableModel extends SimpleBaseTableModel 
    {
        private List<AbstractTextNode.Statistics> _data = null;

        public AttrsTableModel(List<AbstractTextNode.Statistics> data) 
        {
            super();
            _data = data;
            setColumnIdentifiers(_columnNames);
            // Syncs the base model's row count with the list, which is 0 when the list is null.
            setRowCount(getRowCount());
        }

        public int getRowCount() {
            return _data == null ? 0 : _data.size();
        }

        public Class getColumnClass(int columnIndex) 
        {
            if (columnIndex == ATTRIBUTE)  return String.class;
            if (columnIndex == FREQUENCY)  return Integer.class;
            return null;
        }

        public Object getValueAt(int rowIndex, int columnIndex) 
        {
            assert (rowIndex  >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
            assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";

            // Guards a null or empty list even though the asserts above may be disabled at run
            // time.
            if (_data == null || _data.size() == 0)
                return null;

            AbstractTextNode.Statistics stat = _data.get(rowIndex);
            Object value = null;

            switch (columnIndex)
            {
                case ATTRIBUTE:           
                    value = stat.getToken();
                    break;
                case FREQUENCY: 
                    value = stat.getValue();
                    break;
                default:
                    assert (false) : "Out of bounds column";
            }

            return value;
        }
    }
    
    /**
     * Rows of the table in model order; the add handler indexes it with model row numbers.
     */
    private List<AbstractTextNode.Statistics> _data;
    private AbstractPanel _parent;
    
    /**
     * Keys have the form language:type:token. done() replaces the whole map with the worker's
     * copy, and the add handler puts into it.
     */
    private Map<String, TokenInfo> _allTokens = new TreeMap<String, TokenInfo>();
    private TextTransformationOutputAttributeType _outputAttribute = null; 
    private StoplistType _stoplist;
    private TextNodeType _textNodeType;
    private Context _context;
    private AttrsTableModel _models;
    private JButton _addBtn;
    private boolean _isReadOnly;
    /**
     * Set only by the add handler and read through isDirty().
     */
    private boolean _dirty;
    private BlockingComponent _overLayPanel = null;
    
    private static final Logger theLogger =
      Logger.getLogger(BuildTextOutputPanel.class.getName());
  private DataMinerTablePanel dataMinerTablePanel;
  private JLabel jLabel1;
  private JLabel jLabel2;

}
