/*
 * Shows the stoplist held by the wizard model as a table of stopwords and lets the user edit a
 * stopword's text, delete selected rows, or add stopwords through a separate dialog. The page and
 * its table model share one StoplistType: edits and deletions change its token list directly, and
 * an add swaps in the stoplist the dialog returns along with a fresh table model. initUI must run
 * before any button or selection handler, because it loads the stoplist, creates both buttons and
 * sets up the table. When the wizard moves on, validation writes the current stoplist back to the
 * wizard model inside a progress runnable.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType.StopTokens.Token;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Review page for the stoplist wizard
 * Provides method to add and remove stopwords.
 */
public class StoplistReviewPage extends AbstractWizardPage
  implements DataminerGUIPanel
{
  private StoplistWizardModel _wizModel;
  private StoplistType _stoplist;
  private StopwordTableModel _stopwordModels;

  private JButton _stopwordRemoveBtn;
  private JButton _stopwordAddBtn;
  private JLabel jLanguageLabel;
  private JLabel jLanguageValueLabel;
  private JLabel jNameLabel;
  private JLabel jNameValueLabel;
  private DataMinerTablePanel stopWordTablePanel;
  
  /**
   * initComponents must come first, because initRes attaches resource text to the labels it
   * creates.
   */
  public StoplistReviewPage()
  {
    initComponents();
    initRes();
  }
  
  @Override
  public void initRes()
  {
    ResourceUtils.resLabel(jNameLabel, jNameValueLabel, DialogsLrb.get("STOPLIST_WIZ_NAME"));
    ResourceUtils.resLabel(jLanguageLabel, jLanguageValueLabel, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));    
  }
  
  @Override
  public void initUI()
  {
    // The "wizardModel" entry is the StoplistWizardModel that StoplistWizard puts into the wizard
    // namespace before the pages are shown.
    _wizModel = (StoplistWizardModel)getTraversableContext().get("wizardModel");
    _stoplist = _wizModel.getStoplist();
    jNameValueLabel.setText(_stoplist.getName());

    _stopwordModels = new StopwordTableModel(_stoplist);
    // Creates the add and remove buttons, which enableControls later uses, and puts them on the
    // table panel's control bar.
    installStopwordItemFilterActions();

    String title = DialogsLrb.get("STOPLIST_STOPWORD_TABLE_TITLE");
    stopWordTablePanel.setup(_stopwordModels, title, 0, true);
    stopWordTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    stopWordTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    stopWordTablePanel.getTable().setColumnSelectorAvailable(true);
    stopWordTablePanel.getTable().setShowToolTips(true);
    stopWordTablePanel.getTable().setUpdateSelectionOnSort(true);
    stopWordTablePanel.getTable().setRowSelectionAllowed(true);
    stopWordTablePanel.getTable().setSortColumn(0, true);
    // Column STOPWORD_NAME (0) is the only column the table model reports as editable, so it is
    // the only one that gets the custom editor.
    TableColumn tc = stopWordTablePanel.getTable().getColumnModel().getColumn(STOPWORD_NAME);
    StopwordEditor editor = new StopwordEditor();
    // The editor's text field gets a TextFieldLimit document built with 4000 before the editor is
    // installed, so the text it shows and returns lives in that document.
    editor.setDocument(new TextFieldLimit(4000));
    tc.setCellEditor(editor);
    stopWordTablePanel.getTable().autoSizeColumnsToFit();
    // Button state follows the selection: each finished selection change runs enableControls
    // again.
    stopWordTablePanel.getTable().getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) 
          {
             // Events that arrive while the selection is still adjusting are ignored, so
             // enableControls runs once when the change settles rather than on every intermediate
             // step. The cast assumes the table's selection model is a DefaultListSelectionModel.
             DefaultListSelectionModel selectModel = (DefaultListSelectionModel)e.getSource();
             if (selectModel != null && selectModel.getValueIsAdjusting() == true)
               return;
             enableControls();
          }
    });
    // Sets the language label and the initial button state before the user has made any selection.
    enableControls();
  }
  
  /**
   * Creates the remove and add buttons and installs their listeners
   */
  private void installStopwordItemFilterActions()
  {
    // Remove button
    _stopwordRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _stopwordRemoveBtn.setToolTipText(DialogsLrb.get("STOPLIST_DELETE_STOPWORD_TOOLTIP"));
    _stopwordRemoveBtn.addActionListener(new ActionListener() 
    {
      @Override
      public void actionPerformed(ActionEvent e) 
      {
        // removeSelectedRows uses these indexes directly as positions in the stoplist's token
        // list.
        int[] selectedRows = stopWordTablePanel.getTable().getSelectedRowsInModel();
        if (selectedRows.length > 0) {
          // With no selection nothing is removed.
          _stopwordModels.removeSelectedRows(selectedRows);
          // Tells the table the whole row set changed, because rows were removed from the
          // underlying token list.
          _stopwordModels.fireTableDataChanged();
        }
      }
    });    

    _stopwordAddBtn = new JButton(OracleIcons.getIcon("add.png"));
    _stopwordAddBtn.setToolTipText(DialogsLrb.get("STOPLIST_ADD_STOPWORD_TOOLTIP"));
    _stopwordAddBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        processAdd();
      }
    });    
    stopWordTablePanel.addControlBarComponents(_stopwordRemoveBtn, _stopwordAddBtn);
  }
  
  /**
   * Launch the add stopword dialog
   */
  private void processAdd()
  {
    // The dialog gets the current stoplist. If it reports that it did not run, the page's stoplist
    // and model are left as they were.
    AddStopwordsPanel panel = new AddStopwordsPanel(_wizModel.getContext(), null, this, _stoplist);
    
    boolean executed = panel.showAsDialog(this);
    if (executed)
    {
      // Stoplist may have been added, user could cancel so need this check
      //
      _stoplist = panel.getStoplist();
      _stopwordModels = new StopwordTableModel(_stoplist);
      // Setting a new model rebuilds the table's columns, so the custom editor installed in initUI
      // is lost and must be added again below.
      stopWordTablePanel.getTable().setModel(_stopwordModels);
      // Setting the model rebuilds the columns, so the name editor and column sizing are applied again.
      StopwordEditor editor = new StopwordEditor();
      editor.setDocument(new TextFieldLimit(4000));
      stopWordTablePanel.getTable().getColumnModel().getColumn(STOPWORD_NAME).setCellEditor(editor);
      stopWordTablePanel.getTable().autoSizeColumnsToFit();
      enableControls();
    }
  }
  
  /**
   * Enable controls for add/remove operations
   */
  private void enableControls()
  {
    // Recomputed on every call because the stoplist's type and language can change when stopwords
    // are added or removed.
    String language = null;

    // if multi, then multi-language
    if (_stoplist.getType().equals("Basic"))
      language = ServerConstants.StoplistLanguage.toHuman(_stoplist.getLanguage());
    else
      language = ServerConstants.StoplistLanguage.toHuman("Multi");
    
    jLanguageValueLabel.setText(language);
    
    // add button always enabled
    _stopwordAddBtn.setEnabled(true);

    // remove button enabled if something is selected
    int[] selectedRows = null;
    selectedRows = stopWordTablePanel.getTable().getSelectedRowsInModel();    
    // Remove is enabled only when at least one row is selected, e.g. 0 rows gives disabled and 2
    // rows gives enabled.
    _stopwordRemoveBtn.setEnabled(selectedRows.length > 0);
  }
  
  //---------------------------------------------------------------------
  // AbstractWizardPage methods
  //---------------------------------------------------------------------
  
  /**
   * Returns the page dirty key for this page
   */
  @Override
  public String getPageDirtyKey()
  {
    // The key is defined in StoplistWizard alongside the definition page's key.
    return StoplistWizard.KEY_REVIEW_PAGE_DIRTY;
  }
  
  /**
   * Perform the validation logic.  
   * Set current model and validate selection.
   * 
   * @param context The trasversable context
   * @return <code>true</code> if the page passed validation.
   */
  @Override
  protected boolean doValidation(TraversableContext context)
  { 
    // The model is read from the traversal context instead of the _wizModel field, so this works
    // even if initUI set the field from a different lookup.
    StoplistWizardModel wizModel = (StoplistWizardModel)context.get("wizardModel");
    
    // When the context's direction is 2, the page passes without writing anything to the model.
    if (context.getDirection() == 2)
      return true;
    
    // In every other direction the stoplist is written to the model, and the result decides
    // whether traversal may continue.
    return validateAndWriteToState(wizModel);
  }
  
  public boolean validateAndWriteToState(StoplistWizardModel wizModel)
  {
    boolean validate = true;
    // The write runs as a non-cancelable progress runnable, and its result is read only after
    // start returns.
    ValidateWriteThread thread = new ValidateWriteThread(wizModel);
    // The progress message is formatted from a group resource with a single null argument.
    thread.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), new Object[] { null }));
    thread.setCancelable(false);
    try {
      thread.start(true);
      // If start throws, the exception dialog is shown and this method still returns true, the
      // initial value of validate.
      validate = thread.getValidation();
    } catch (Exception exception) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exception, GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"),
                                          GroupLrb.get("CREATE_GROUP_FAILURE_MESG"), null);
    }
    
    return validate;
  }
  
  /**
   * Thread that writes the stoplist back to the wizard model
   */
  private class ValidateWriteThread extends ProgressRunnable {
    private StoplistWizardModel _model;
    /**
     * Starts true and becomes false only when the write to the model throws.
     */
    boolean _validated = true;
    
    
    public ValidateWriteThread(StoplistWizardModel model)
    {
      _model = model;
    }    
    
    public boolean getValidation()
    {
      return _validated;
    }
    

    /**
     * Main worker method of the thread
     *
     * @return null
     * @throws Exception
     */
    @Override
    protected Object doWork() throws Exception
    {
      try {
          // Reset on each run, so a failure on an earlier run does not carry over.
          _validated = true;     
          
          // Writes the page's current _stoplist, which processAdd may have replaced since initUI,
          // into the model.
          _model.setStoplist(_stoplist);
      } catch (Exception ex) {
        // A failure is recorded in the flag rather than thrown, so getValidation reports it after
        // start returns.
        _validated = false;
      }                 
      // The runnable produces no result; callers read getValidation instead.
      return null;
    }
  }  
  
  private void initComponents()
  {
    jNameLabel = new JLabel();
    jNameValueLabel = new JLabel();
    jLanguageLabel = new JLabel();
    jLanguageValueLabel = new JLabel();
    stopWordTablePanel = new DataMinerTablePanel();

    // The placeholder texts here are replaced at runtime: the name in initUI and the language in
    // enableControls.
    jNameLabel.setText("Name:");
    jNameValueLabel.setText("jLabel2");

    jLanguageLabel.setText("Language:");
    jLanguageValueLabel.setText("jLabel2");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the name and language labels form one trailing-aligned column beside their
    // value labels, and the table panel spans the full width.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                                                                               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(stopWordTablePanel,
                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                                                                                                                                                                                                              false).addComponent(jLanguageLabel,
                                                                                                                                                                                                                                                                                                                                  GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                  Short.MAX_VALUE).addComponent(jNameLabel,
                                                                                                                                                                                                                                                                                                                                                                GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jNameValueLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            243,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.PREFERRED_SIZE).addComponent(jLanguageValueLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     243,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE)).addGap(0,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         182,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         Short.MAX_VALUE))).addContainerGap()));
    // Vertically, the name row and the language row sit above the table panel, which takes the
    // remaining height.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                                                                               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jNameLabel).addComponent(jNameValueLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLanguageLabel).addComponent(jLanguageValueLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stopWordTablePanel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                            281,
                                                                                                                                                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE).addContainerGap()));
  }

  /**
   * The order of these headers must match the STOPWORD_* column indexes below, which getValueAt
   * switches on.
   */
  private static final String[] _stopwordColumnNames = new String[] {
    DialogsLrb.get("STOPLIST_COLUMN_NAME"),
    DialogsLrb.get("STOPLIST_COLUMN_TYPE"),
    DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")
  };
  
  /**
   * These indexes identify table columns. Only STOPWORD_NAME can be edited.
   */
  private static final int STOPWORD_NAME = 0;
  private static final int STOPWORD_TYPE = 1;
  private static final int STOPWORD_LANGUAGE = 2;
   
  /**
   * Table model for the stopwords of a stoplist
   *
   */
  private static class StopwordTableModel extends SimpleBaseTableModel  {
    
    /**
     * Holds the same StoplistType as the page, so changes made through this model change the
     * page's stoplist.
     */
    private StoplistType _stoplist;
    public StopwordTableModel(StoplistType stoplist)
    {
      super();
      _stoplist = stoplist;
      setColumnIdentifiers(_stopwordColumnNames);
      // Syncs the base model's row count with the current number of tokens.
      setRowCount(getRowCount());
    }

    @Override
    public int getRowCount()
    {
      // Reports 0 rows when there is no stoplist or it has no stop-token container.
      if (_stoplist != null)
      {
        if (_stoplist.getStopTokens() != null)
          return _stoplist.getStopTokens().getToken().size();
      }

      return 0;   
    }
        
    public boolean isCellEditable(int row, int col) 
    {
      // Only the stopword text column can be edited; type and language are display-only.
      if (col == StoplistReviewPage.STOPWORD_NAME)
        return true;
      else 
        return false;
    }
    
    public void removeSelectedRows(int[] rows)
    {
      // Collects the tokens first and removes them all afterwards, so positions don't shift
      // mid-loop. For example, removing rows {1, 3} from five tokens one index at a time would
      // shift the second target after the first removal, but collecting them first removes the two
      // intended tokens and leaves three.
      List<Token> remove = new Vector<Token>();
      for (int idx=0; idx<rows.length; idx++)
      {
        remove.add(_stoplist.getStopTokens().getToken().get(rows[idx]));
      }
      // Tokens are removed from the stoplist's own list, so the deletion is visible to the page
      // and to the later write to the wizard model.
      _stoplist.getStopTokens().getToken().removeAll(remove);
      
      // Resyncs the base model's row count after the list shrank. The page then fires a full
      // data-changed event.
      this.setRowCount(_stoplist.getStopTokens().getToken().size());
      
      // need to adjust stoplist type and language when deleting stopwords
      AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
    }
    
    /**
     *  Fetch the stopword property for the corresponding row, and column
     *  
     *  @param  row
     *  @param  column
     *  @return the object
     */
    public Object getValueAt(int row, int column) {
      Object obj = null;
      
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
      assert (column >= 0 && column < getColumnCount()) : "column out of bounds";

      // An absent or empty token list yields null for every cell.
      if (_stoplist.getStopTokens() == null ||
          _stoplist.getStopTokens().getToken().size() == 0)
      {
        return null;
      }
      
      Token token = _stoplist.getStopTokens().getToken().get(row);
      
      // Type and language come from the token's raw values converted to readable labels. The name
      // column shows the token item as stored.
      switch(column) {
      case STOPWORD_NAME:
        obj = token.getItem();
        break;

      case STOPWORD_TYPE:
        obj = ServerConstants.StopTokenType.toHuman(token.getType());
        break;

      case STOPWORD_LANGUAGE:
        obj = ServerConstants.StoplistLanguage.toHuman(token.getLanguage());
        break;
        
      default:
        assert(false) : "Out of bounds column";
        obj = null;
        break;
      }        
      return obj;
    }
    
    /**
     *  Set the stopword text for the corresponding row after validating it
     *  
     *  @param  sValue
     *  @param  row
     *  @param  column
     */
    public void setValueAt(Object sValue, int row, int column) 
    {
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
      assert (column >= 0 && column < getColumnCount()) : "column out of bounds";
   
      // Edits go straight into the token object held by the stoplist, with no copy.
      Token token = _stoplist.getStopTokens().getToken().get(row);
      String newValue = null;
      
      switch (column) { 
        case STOPWORD_NAME:
                  // default is null value
                  if (sValue != null) {
                    // The text is trimmed before validation, so "  the " is checked and stored as
                    // "the". A null value stays null and is rejected as empty.
                    newValue = ((String)sValue).trim();
                  }
                  // On failure the validator has already shown an error dialog, and returning here
                  // leaves the token's old text unchanged.
                  if (!validateStopwords(row, newValue,
                                         token.getLanguage(), 
                                         token.getType(),
                                         _stoplist.getStopTokens().getToken()))
                  {
                    return;
                  }                                         
                  token.setItem(newValue);
                  break;
                  
        default:
                  assert(false) : "Invalid option";
      }
    }
    
    private boolean validateStopwords(int row, 
                                      String name, 
                                      String lang, 
                                      String nature,
                                      List<Token> stopwords)
    {
      boolean valid = true;
      int i=0;
      // Null or zero-length names are rejected with an error dialog before the duplicate check
      // runs.
      if (name == null || name.length() == 0)
      {
        MessageDialog.error(Ide.getMainWindow(),
                    DialogsLrb.get("STOPLIST_ERROR_STOPWORD_EMPTY"),
                    DialogsLrb.get("ERROR_TITLE"),
                    null);      
        return false;
      }
      else
      {
        // Compares a language:type:item key for the edited value against every other token's key,
        // skipping the row being edited by its list index i. For example, with tokens "L:T:the"
        // and "L:T:a", editing row 1 to "the" builds "L:T:the", which matches row 0, so the edit
        // is rejected.
        for (Token tok : stopwords)
        {
          String newVal = lang + ":" + nature + ":" + name;
          String oldVal = tok.getLanguage() + ":" + tok.getType() + ":" + tok.getItem();
          
          // Skipping the edited row lets a value be re-entered unchanged without being reported as
          // its own duplicate.
          if (row != i && newVal.compareTo(oldVal) == 0)
          {
            valid = false; 
            break;
          }
          i++;
        }

      }
      
      // A single duplicate dialog is shown no matter how many tokens match, because the loop stops
      // at the first match.
      if (!valid)
      {
        MessageDialog.error(Ide.getMainWindow(),
                    DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPWORD"),
                    DialogsLrb.get("ERROR_TITLE"),
                    null);
      }
      return valid;
    }

  }
  
  /**
   * Cell editor for the stopword text.
   *
   */
  private static class StopwordEditor extends AbstractCellEditor
                                      implements TableCellEditor 
  {
    private JTextField _textField;
    
    public StopwordEditor()
    {
      super();
      _textField = new JTextField();

      // Pressing Enter in the text field ends the edit, so the table reads getCellEditorValue and
      // passes it to setValueAt.
      _textField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) 
        {
          fireEditingStopped();
        }
      });

    }
      
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) 
    {
      
      // String values are shown as-is and null shows as empty. Any other type leaves the field's
      // previous text in place.
      if (value instanceof String)
      {
        String strValue = (String)value;
        _textField.setText(strValue);
      }
      else if (value == null)
      {
        _textField.setText("");
      }
      
      return _textField;
    }
    
    public Object getCellEditorValue() 
    {
      // Returns the raw, untrimmed text. setValueAt trims it before validating.
      return _textField.getText();
    }
    
    public void setDocument(Document doc)
    {
      // Replacing the document drops any text in the old one, so this is called before the editor
      // is installed on a column.
      _textField.setDocument(doc);
    }
  }

}
