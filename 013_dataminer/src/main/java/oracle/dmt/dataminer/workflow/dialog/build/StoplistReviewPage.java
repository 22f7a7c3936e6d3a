/*
 * Shows the stoplist held by the wizard model as a reviewable, editable table of stopwords on the
 * last wizard page. initUI reads the wizard model from the traversable context and wraps its
 * StoplistType in a StopwordTableModel. The add button, the remove button, in-cell editing of the
 * word column and validation all work on that one shared stoplist through the _stoplist field. The
 * add dialog can replace that field with a new stoplist, so the table model is rebuilt to match.
 * When the page is left forward, doValidation writes whatever _stoplist then holds back into the
 * wizard model on a progress runnable.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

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
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

public class StoplistReviewPage extends AbstractWizardPage 
                                implements DataminerGUIPanel  {
    /**
     * Set in initUI from the context entry "wizardModel", so initUI must run before any button,
     * validation or processAdd call uses it.
     */
    private StoplistWizardModel _wizModel;
    /**
     * The stoplist every part of the page reads and edits; processAdd may swap it for the one
     * returned by the add dialog.
     */
    private StoplistType _stoplist;
    /**
     * The model currently installed in the table; the remove action goes through this field, so
     * processAdd must reassign it along with the table model.
     */
    private StopwordTableModel _stopwordModels;
    private JButton _stopwordRemoveBtn;
    private JButton _stopwordAddBtn;

    private JLabel jLanguageLabel;
    private JLabel jLanguageValueLabel;
    private JLabel jNameLabel;
    private JLabel jNameValueLabel;
    private DataMinerTablePanel stopWordTablePanel;

    /**
     * Only builds and labels the widgets; the data is bound later in initUI, once the traversable
     * context exists.
     */
    public StoplistReviewPage () {
        initComponents();
        initRes();
    }

    /**
     * Pairs each caption label with the value label it describes, taking the caption text from the
     * dialog resources.
     */
    public void initRes() {
        ResourceUtils.resLabel(jNameLabel, jNameValueLabel, DialogsLrb.get("STOPLIST_WIZ_NAME"));
        ResourceUtils.resLabel(jLanguageLabel, jLanguageValueLabel, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
    }
    
    public void initUI() {
        _wizModel = (StoplistWizardModel)getTraversableContext().get("wizardModel");
        _stoplist = _wizModel.getStoplist();
        jNameValueLabel.setText(_stoplist.getName());

        // initialize stopword table
        _stopwordModels = new StopwordTableModel(_stoplist);
        // The buttons are created here, before setup, and handed to the table panel's control bar;
        // enableControls relies on both buttons already existing.
        installStopwordItemFilterActions();
        stopWordTablePanel.setup(_stopwordModels, DialogsLrb.get("STOPLIST_STOPWORD_TABLE_TITLE"), 0, true);
        stopWordTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        stopWordTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        stopWordTablePanel.getTable().setColumnSelectorAvailable(true);
        stopWordTablePanel.getTable().setShowToolTips(true);
        stopWordTablePanel.getTable().setUpdateSelectionOnSort(true);
        stopWordTablePanel.getTable().setRowSelectionAllowed(true);
        stopWordTablePanel.getTable().setSortColumn(STOPWORD_NAME, true);
        // The cell editor goes on the name column only, matching the model, where column
        // STOPWORD_NAME is the one editable column.
        TableColumn col = stopWordTablePanel.getTable().getColumnModel().getColumn(STOPWORD_NAME);
        StopwordEditor editor = new StopwordEditor();
        // The editor's text field uses a TextFieldLimit document built with 4000 in place of the
        // default document.
        editor.setDocument(new TextFieldLimit(4000));
        col.setCellEditor(editor);
        stopWordTablePanel.getTable().autoSizeColumnsToFit();
        // Add listener to stopword table to enable controls appropriately
        stopWordTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Skips the stream of events sent while a selection is still being dragged and updates
            // the buttons once the selection settles.
            public void
            valueChanged(ListSelectionEvent event) {
                DefaultListSelectionModel listSelectionModel = (DefaultListSelectionModel)event.getSource();
                if (listSelectionModel != null && listSelectionModel.getValueIsAdjusting())
                    return;
                enableControls();
            }
        });

        // Runs once at setup so the language label and the remove button's state match an empty
        // initial selection.
        enableControls();
    }
    /**
     * Action handling logic for the stopword table
     */
    private void
    installStopwordItemFilterActions() {
        // Remove Item
        _stopwordRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
        // The remove button starts without an enabled state here; enableControls sets it from the
        // selection.
        _stopwordRemoveBtn.setToolTipText(DialogsLrb.get("STOPLIST_DELETE_STOPWORD_TOOLTIP"));
        _stopwordRemoveBtn.addActionListener(new ActionListener() {
                public void
                actionPerformed(ActionEvent e) {
                    // Model indices rather than view indices are taken because the table is
                    // sortable, so a view row may map to a different token.
                    int[] rows = stopWordTablePanel.getTable().getSelectedRowsInModel();
                    if(rows.length > 0){
                        // The table is told the data changed only after the rows are removed, so
                        // it redraws and clears its view of the rows that are gone.
                        _stopwordModels.removeSelectedRows(rows);
                        _stopwordModels.fireTableDataChanged();
                    }                   
                }
            });
        // Add Item
        _stopwordAddBtn = new JButton(OracleIcons.getIcon("add.png"));
        _stopwordAddBtn.setToolTipText(DialogsLrb.get("STOPLIST_ADD_STOPWORD_TOOLTIP"));
        _stopwordAddBtn.addActionListener(new ActionListener() {
                public void
                actionPerformed(ActionEvent e) {
                    processAdd();
                }
            });
        // Both buttons sit in the table panel's own control bar instead of the page layout.
        stopWordTablePanel.addControlBarComponents(_stopwordRemoveBtn, _stopwordAddBtn);                
    }
       
    /**
     * Open the add stopwords dialog.
     */
    private void
    processAdd() {
        // The dialog gets the current stoplist; if it is confirmed, the stoplist it returns
        // becomes the page's stoplist.
        AddStopwordsPanel panel = new AddStopwordsPanel(
            _wizModel.getContext(),
            null,
            this,
            _stoplist);
        // On cancel nothing changes and the old model stays in place.
        if (panel.showAsDialog(this)) {
            _stoplist = panel.getStoplist();
            _stopwordModels =  new StopwordTableModel(_stoplist);
            // A fresh model is installed, not the old one refreshed, because the old model still
            // points at the previous stoplist object.
            stopWordTablePanel.getTable().setModel(_stopwordModels);
            enableControls();
        }
    }

    /**
     * Enable controls based on selection
     */
    private void
    enableControls() {
        // The language label follows the stoplist type: a "Basic" stoplist shows its own language,
        // and any other type shows the human form of "Multi".
        String lang = null;
        if (_stoplist.getType().equals("Basic")) {
            lang =  ServerConstants.StoplistLanguage.toHuman(_stoplist.getLanguage());
        } else {
            lang = ServerConstants.StoplistLanguage.toHuman("Multi");
        }
        jLanguageValueLabel.setText(lang);

        // This button is always enabled
        _stopwordAddBtn.setEnabled(true);

        // Remove is enabled only when at least one row is selected, so the remove action is never
        // started with an empty selection from this button.
        int[] items = stopWordTablePanel.getTable().getSelectedRowsInModel();
        _stopwordRemoveBtn.setEnabled(items.length > 0);
    }

    /**
     * Returns the key the wizard defines for this page's dirty state.
     */
    public String
    getPageDirtyKey() {
        return StoplistWizard.KEY_REVIEW_PAGE_DIRTY;
    }

    /**
     * Page validation code.
     */
    protected boolean
    doValidation(TraversableContext tc) {
        // The model comes from the context passed in, which the wizard fills under the same
        // "wizardModel" key as the page field.
        StoplistWizardModel wizModel = (StoplistWizardModel)tc.get("wizardModel");
        // When the traversal direction equals 2, the page passes without writing anything; in
        // every other direction the stoplist is written to the model.
        if (tc.getDirection() == 2)
            return true;
        return validateAndWriteToState(wizModel);
    }
    /**
     * Writes the page's stoplist into the given model on a non-cancelable progress runnable and
     * reports whether the write succeeded.
     */
    public boolean
    validateAndWriteToState(
        StoplistWizardModel wizModel) {
        boolean ok = true;
        ValidateWriteThread thread = new ValidateWriteThread(wizModel);
        // The message pattern is formatted with a single null argument.
        thread.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), new Object[]{null}));
        thread.setCancelable(false);

        try {
            // start(true) is followed right away by reading the result, which depends on doWork
            // having finished by the time start returns.
            thread.start(true);
            ok = thread.getValidation();
        }
        catch (Exception e) {
            // If starting the runnable throws, the error is shown and ok keeps its initial true,
            // so the page still passes.
            ExceptionDialog.showExceptionDialog(
                        Ide.getMainWindow(),
                        e,
                        GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"),
                        GroupLrb.get("CREATE_GROUP_FAILURE_MESG"), null);
        }

        return ok;
    }

    /**
     * Runs the write to the wizard model under the progress dialog and records success in
     * _validated instead of throwing.
     */
    private class ValidateWriteThread extends ProgressRunnable {
        private StoplistWizardModel _model;
        /**
         * Starts true and is set again at the top of doWork, so a completed run with no exception
         * reports success.
         */
        boolean _validated = true;

        public ValidateWriteThread(
            StoplistWizardModel model) {
            _model = model;
        }

        public boolean getValidation() {return _validated;}

        protected Object
        doWork() throws Exception {
            try {
                _validated = true;
                // Reads the outer page's _stoplist when the work runs, so edits and a stoplist
                // swapped in by processAdd are both included.
                _model.setStoplist(_stoplist);
            }
            catch (Exception e) {
                // Any exception from the setter is turned into a failed validation, so the page
                // stays and no exception dialog appears.
                _validated = false;
            }
            return null;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jNameLabel = new JLabel();
        // The value labels start with placeholder text; initUI and enableControls replace it.
        jNameValueLabel = new JLabel();
        jLanguageLabel = new JLabel();
        jLanguageValueLabel = new JLabel();
        stopWordTablePanel = new DataMinerTablePanel();

        jNameLabel.setText("Name:");

        jNameValueLabel.setText("jLabel2");

        jLanguageLabel.setText("Language:");

        jLanguageValueLabel.setText("jLabel2");
        
        // Name and language rows sit at the top with captions in one column and values in a second
        // column; the table panel takes all remaining width and height below them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                layout.createSequentialGroup().addContainerGap().addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(stopWordTablePanel,
                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                               Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                                                                                                            false).addComponent(jLanguageLabel,
                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                74,
                                                                                                                                                                                                                                Short.MAX_VALUE).addComponent(jNameLabel,
                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                              Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jNameValueLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             243,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE).addComponent(jLanguageValueLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                      243,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE)).addGap(0,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          163,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jNameLabel).addComponent(jNameValueLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLanguageLabel).addComponent(jLanguageValueLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(stopWordTablePanel,
                                                                                                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                   276,
                                                                                                                                                                                                                   Short.MAX_VALUE).addContainerGap()));
        // </editor-fold>
    }//GEN-END:initComponents

    /**
     * Built when the class loads; the column order here must match the STOPWORD_ constants below,
     * which are used as column indices.
     */
    private static final String[] _stopwordColumnNames = 
        {DialogsLrb.get("STOPLIST_COLUMN_NAME"), DialogsLrb.get("STOPLIST_COLUMN_TYPE"), DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")};
    /**
     * Column indices for name, type and language, in the order of _stopwordColumnNames.
     */
    private static final int STOPWORD_NAME = 0;
    private static final int STOPWORD_TYPE = 1;
    private static final int STOPWORD_LANGUAGE = 2;
    /**
     * Table model that reads its rows straight from the stoplist's token list instead of copying
     * them, so edits through setValueAt change the stoplist itself.
     */
    private static class StopwordTableModel extends SimpleBaseTableModel {
        private StoplistType _stoplist;
        /**
         * Row count is synced with the token list once at creation; later removals sync it again
         * in removeSelectedRows.
         */
        public StopwordTableModel(StoplistType stoplist) {
            super();
            _stoplist = stoplist;
            setColumnIdentifiers( _stopwordColumnNames );
            setRowCount(getRowCount());
        }
        public int
        getRowCount() {
            // A missing stoplist or token container counts as zero rows, so an empty stoplist
            // shows an empty table.
            if ((_stoplist == null) || (_stoplist.getStopTokens() == null))
              return 0;
            return _stoplist.getStopTokens().getToken().size();
        }

        /**
         * Only the stopword text can be edited; type and language are read-only.
         */
        public boolean
        isCellEditable(int row, int col) {
            if (col == STOPWORD_NAME)
                return true;

            return false;
        }

        /**
         * Expects model row indices, all valid for the current token list.
         */
        public void
        removeSelectedRows(int[] rows) {
            // The tokens are collected first and then removed in one call, because removing one by
            // one would shift the indices of the rows still to be removed.
            Vector removeMe = new Vector();
            for (int i=0; i < rows.length; i++) {
                removeMe.add((StoplistType.StopTokens.Token)_stoplist.getStopTokens().getToken().get(rows[i]));
            }
            // removeAll removes every element equal to a collected token.
            _stoplist.getStopTokens().getToken().removeAll(removeMe);
            setRowCount(_stoplist.getStopTokens().getToken().size());
            // After removal the stoplist's own type and language are recomputed from the remaining
            // tokens by AbstractTextNode.
            AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
        }

        public Object
        getValueAt(int row, int col) {
            assert (row >= 0) && (row < getRowCount()) : "row out of bounds!";
            assert (col >= 0) && (col < getColumnCount()) : "column out of bounds";

            // With no tokens this returns null before any list access, so a stray call on an empty
            // list cannot index into it.
            if ( _stoplist.getStopTokens() == null || _stoplist.getStopTokens().getToken().size() == 0)
                return null;

            String value = null;
            // Type and language are shown through their human-readable names, while the word
            // itself is shown as stored.
            StoplistType.StopTokens.Token token = (StoplistType.StopTokens.Token)_stoplist.getStopTokens().getToken().get(row);
            switch (col) {
            case STOPWORD_NAME:
                value = token.getItem();
                break;
            case STOPWORD_TYPE:
                value = ServerConstants.StopTokenType.toHuman(token.getType());
                break;
            case STOPWORD_LANGUAGE:
                value = ServerConstants.StoplistLanguage.toHuman(token.getLanguage());
                break;
            default:
                assert false : "Out of bounds column";
            }

            return value;
        }

        /**
         * Only the name column can be written; the value is trimmed, then checked, and the token
         * is changed only if the check passes.
         */
        public void
        setValueAt(Object object, int row, int column) {
            assert (row >= 0) && (row < getRowCount()) : "row out of bounds!";
            assert (column >= 0) && (column < getColumnCount()) : "column out of bounds";
            StoplistType.StopTokens.Token token = (StoplistType.StopTokens.Token)_stoplist.getStopTokens().getToken().get(row);
            switch (column) {
            case STOPWORD_NAME:
                String value = null;
                // A null value stays null and then fails the empty check below, so it is never
                // stored.
                if (object != null) {
                    value = (String)object;
                    value = value.trim();
                }
                // If the check fails the method returns early, the token keeps its old text and
                // the cell shows the old value again.
                if (!validateStopwords(row, value, token.getLanguage(),token.getType(),  _stoplist.getStopTokens().getToken())) {
                    return;
                }

                token.setItem(value);
                break;
            default:
                assert false : "Invalid option";
            }
        }

        /**
         * Rejects an empty word, and also rejects a word that would equal another token in
         * language, type and text; each failure shows its own error dialog.
         */
        private boolean
        validateStopwords(int rowEdited, String item, String language, String type, List<StoplistType.StopTokens.Token> stopwords) {            
            boolean success = true;
            int row = 0;
            // Whitespace-only input reaches here as an empty string, since setValueAt trims before
            // calling.
            if (item == null || item.length() == 0) {
                MessageDialog.error(
                    Ide.getMainWindow(),
                    DialogsLrb.get("STOPLIST_ERROR_STOPWORD_EMPTY"),
                    DialogsLrb.get("ERROR_TITLE"),
                    null);
                return false;
            }

            for (StoplistType.StopTokens.Token stopword : stopwords) {
                // Tokens are compared through a "language:type:item" key, so the same word is
                // allowed under a different language or type. For example, if row 0 holds "the"
                // with the same language and type and row 2 is edited to "the", both keys are
                // equal at row 0 and the edit is refused.
                String l = language+":"+type + ":"+item;
                String r = stopword.getLanguage()+":"+stopword.getType()+":"+stopword.getItem();
                // The row being edited is skipped by position, so saving a word without changing
                // it is not reported as a duplicate of itself. The comparison is exact, so case
                // differences count as different words.
                if ((rowEdited != row) && (l.compareTo(r) == 0)) {
                    success = false;
                    break;
                }
                row++;
            }
            
            if (success == false) {
                MessageDialog.error(
                    Ide.getMainWindow(),
                    DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPWORD"),
                    DialogsLrb.get("ERROR_TITLE"),
                    null);
            }
            return success;
        }
    }

    /**
     * Plain text-field editor for the word column; Enter commits the edit.
     */
    private static class StopwordEditor extends AbstractCellEditor
                                        implements TableCellEditor {
        /**
         * The one text field is reused for every cell this editor edits.
         */
        private JTextField _textField;
        public
        StopwordEditor()
        {
            super();
            _textField = new JTextField();
            // Enter in the field ends editing, which makes the table call getCellEditorValue and
            // pass the text to setValueAt.
            _textField.addActionListener(new ActionListener() {
                    public void
                    actionPerformed(ActionEvent e) {
                        fireEditingStopped();
                    }
                });
        }

        public Component
        getTableCellEditorComponent(JTable table,
                                    Object value,
                                    boolean isSelected,
                                    int row,
                                    int column) {
            // A null cell starts as empty text. A value of any other type leaves the field showing
            // the text from the previous edit.
            if (value instanceof String)
                _textField.setText((String)value);
            else if (value == null)
                _textField.setText("");

            return _textField;
        }
        /**
         * Returns the raw text; trimming and validation happen in the model's setValueAt.
         */
        public Object
        getCellEditorValue() {
            return _textField.getText();
        }

        /**
         * Replaces the field's document, which lets a caller swap in a document such as the
         * TextFieldLimit used in initUI.
         */
        public void
        setDocument(Document doc) {
            _textField.setDocument(doc);
        }
    }

}
