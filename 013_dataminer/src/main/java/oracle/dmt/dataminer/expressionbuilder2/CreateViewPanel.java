/*
 * Shows a dialog panel that asks the user to confirm or edit a view name and keeps the accepted
 * name for getViewName. The constructor builds the Swing controls and applies resource text.
 * initUI then limits the field length, puts double quotes around a name that is not a valid
 * unquoted database name, and installs ViewNameInputVerifier on the field. That verifier runs when
 * focus leaves the field and, through CustomViewNameValidator, when Enter is released; it checks
 * the name against other workflow nodes, the default table-name rules and existing schema objects.
 * A rejected entry is reset to the previous name; an accepted one is stored with double quotes
 * trimmed.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.GroupLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.SQLQuery.SQLQueryPIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Dialog that allows user to confirm the view name
 */
public class CreateViewPanel extends DialogDisplayer<AbstractNode> {

    /**
     * Holds what the last successful verification stored, with double quotes trimmed; until then
     * it holds the constructor's name, which initUI wraps in double quotes if it is not a valid
     * unquoted name.
     */
    private String   _viewName;
    /**
     * Character cap for the name field when SQLHelper reports expanded object names disabled;
     * MAX_LENGTH_EX applies when they are enabled.
     */
    private static int MAX_LENGTH        = 32;
    private static int MAX_LENGTH_EX     = 130;
    
    /**
     * Creates new form CreateViewPanel
     */
    public CreateViewPanel(Context c, String name) {
        super ( c, null );
        assert (name != null) : "View Name can't be null";
        _viewName = name;
        // initComponents must run first because initRes and initUI use the label, text field and
        // scroll pane it creates.
        initComponents();
        this.initRes();
        this.initUI();
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel(this.jViewNameLabel, this.jViewNameTextField, DialogsLrb.get("SQLQUERY_CREATE_VIEW_NAME"));
    }

    @Override
    public void initUI() {
        _jDescription.setText(DialogsLrb.get("SQLQUERY_CREATE_VIEW_DESC"));
        jScrollPaneTitle.getViewport().add( _jDescription );
        boolean expObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(_context);
        // The limited document is installed before setText below, so the initial name also goes
        // through it (cap 130 or 32).
        this.jViewNameTextField.setDocument(new TextFieldLimit(expObjNameEnabled ? MAX_LENGTH_EX : MAX_LENGTH));
        ViewNameInputVerifier verifier = new ViewNameInputVerifier(jViewNameTextField,_context);
        // Swing consults an InputVerifier when focus tries to leave the field; a false result from
        // verify keeps focus in the field.
        jViewNameTextField.setInputVerifier(verifier);
        // A name that is not a valid unquoted identifier is shown in double-quoted form, so the
        // verifier treats it as quoted and does not upper-case it.
        if (!StringUtils.isValidNonQuotedDBObjectName(_viewName)) {
            _viewName = StringUtils.addDoubleQuotes(_viewName);
        }
        jViewNameTextField.setText(_viewName);
        // The same verifier instance is reused so that pressing Enter applies the same rules as
        // leaving the field; of this listener, only keyReleased does any work.
        CustomViewNameValidator lstnr = new CustomViewNameValidator(verifier);
        jViewNameTextField.addFocusListener(lstnr);
        jViewNameTextField.addKeyListener(lstnr);
    }

    class CustomViewNameValidator extends KeyAdapter implements FocusListener
    {
        /**
         * Set while verify runs so that a second validateName call arriving in the meantime
         * returns at once instead of nesting; the finally block clears it even if verify throws.
         */
        boolean busy = false;
        ViewNameInputVerifier _verifier = null;
        public CustomViewNameValidator(ViewNameInputVerifier verifier)
        {
            _verifier = verifier;
        }

        private void validateName()
        {
            if (busy)
                return;

            try
            {
                busy = true;
                _verifier.verify(jViewNameTextField);
            }
            finally
            {
                busy = false;
            }
        }

        public void focusGained(FocusEvent e) { }

        public void focusLost(FocusEvent e) { }

        @Override
        public void keyReleased(KeyEvent e)
        {
            // Only a released Enter key triggers validation here; other edits are checked by the
            // InputVerifier when focus leaves.
            if (e.getKeyChar() == '\n')
            {
                validateName();
            }
        }
    }

    /**
     * Returns whether the typed name may be kept; on failure it shows an error or confirmation
     * dialog and schedules a reset of the field to the previous name, and on success it updates
     * _viewName.
     */
    class ViewNameInputVerifier extends InputVerifier
    {
        JTextField _textField;
        /**
         * Previous accepted name, captured at each call; it is the baseline for comparison and the
         * text restored after a rejection.
         */
        String _currentValue;
        Context _context;

        public ViewNameInputVerifier(JTextField textField, Context context)
        {
            _textField = textField;
            _context = context;
        }
        public boolean verify(JComponent input)
        {
            boolean bOK = true;
            _currentValue = _viewName;

            if (input instanceof JTextField)
            {
                JTextField textField = (JTextField) input;
                String value = textField.getText().trim();

                // A blank entry is rejected; because bOK is now false, every later check is
                // skipped and the field is reset.
                if(value.length() == 0)
                {
                    MessageDialog.error(Ide.getMainWindow(),
                                        SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_NAME_MISSING"),
                                        SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SPEC_ERROR_TITLE"),
                                        null
                                      );
                    bOK = false;
                }
                // _viewName is normally kept without quotes, so when the entry is quoted the
                // baseline is quoted too, letting an unchanged quoted name compare equal below.
                if (StringUtils.isDoubleQuotedString(value)) {
                    _currentValue = StringUtils.addDoubleQuotes(_currentValue);                    
                }
                // Unquoted entries are upper-cased, e.g. typing my_view gives MY_VIEW, which
                // equals a baseline of MY_VIEW and so passes with no further checks.
                if (bOK && !StringUtils.isDoubleQuotedString(value)) {
                    value = value.toUpperCase();
                }

                try
                {

                    String tmpValue = _currentValue;

                    // The uniqueness and rule checks run only when the entry differs from the
                    // baseline; re-entering the current name is accepted as is.
                    if(tmpValue != null && tmpValue.compareTo(value) != 0)
                    {
                        if(bOK)
                        {
                            // Check to see if there is another node with the same name, if so return false
                            boolean bUniqueInWorkflow = !isDuplicateName(StringUtils.trimDoubleQuotes(value));

                            // The workflow check above compares the name with quotes trimmed, the
                            // same form that _viewName stores.
                            if(!bUniqueInWorkflow)
                            {
                                MessageDialog.error(Ide.getMainWindow(), SQLQueryPIPropertyLrb.get("PI_SQLQUERY_NOT_UNIQUE_MSG"), SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SPEC_ERROR_TITLE"), null);
                                bOK = false;
                            }
                        }

                        /* Default validation */
                        if(bOK)
                            bOK = TableNameValidator.validateTableName(value, null, _context, true);

                        /* Check if the table name is used in the schema already */
                        if (bOK) {
                            // A name already used in the schema is not rejected outright: the user
                            // is asked to confirm, and only declining sets bOK to false.
                            boolean tableNameIsValid = TableNameValidator.isTableNameUnique(_context, value);
                            if (tableNameIsValid == false) {
                                Object[] args = { value };
                                String message = MessageFormat.format(DataDialogsLrb.get("TABLE_VALIDATION_ERROR_IN_USE"), args);
                                boolean alwaysConfirm = MessageDialog.confirm(UITools.getParentWindow(CreateViewPanel.this), message, DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE"), null);

                                if (!alwaysConfirm) {
                                    bOK = false;
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception from the checks is reported and counts as a rejection, so the
                    // field is reset.
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE"), DataDialogsLrb.get("TABLE_VALIDATION_ERROR_SYSTEM_ERROR"), null);

                    bOK = false;
                }

                if (!bOK)
                {
                    // The reset is queued on the event thread, so it runs after this verification
                    // and the focus handling around it have finished.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {

                            _textField.setText(_currentValue);
                        }
                    });
                }
                else
                {
                    // Success stores the entry through trimDoubleQuotes; this is the value
                    // getViewName returns.
                    _viewName = StringUtils.trimDoubleQuotes(value);
                }
            }

            return bOK;
        }
    }
    /**
     * Check for duplicate name in the entire workflow
     */
    private boolean isDuplicateName(String sNodeName)
    {
        boolean bFoundDuplicate = false;
        // Only a WorkflowEditor open as the current editor is searched; with any other editor, or
        // none, the name counts as not duplicated.
        Object currentEditor = EditorManager.getEditorManager().getCurrentEditor();
        if (currentEditor instanceof WorkflowEditor) {
            WorkflowEditor wfe = (WorkflowEditor)currentEditor;
            bFoundDuplicate = wfe.doesNodeNameAlreadyExist(sNodeName);
        }
        return bFoundDuplicate;
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

      jViewNameLabel = new javax.swing.JLabel();
      jViewNameTextField = new javax.swing.JTextField();
      jScrollPaneTitle = new javax.swing.JScrollPane();

      // Placeholder only; initRes replaces it with the resource string after initComponents
      // returns.
      jViewNameLabel.setText("View Name");

      jViewNameTextField.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          jViewNameTextFieldActionPerformed(evt);
        }
      });

      // The description pane has no border and never shows scroll bars; its height is fixed at 60
      // pixels in the vertical layout.
      jScrollPaneTitle.setBorder(null);
      jScrollPaneTitle.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPaneTitle.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The description spans the width, with a preferred width of 376 pixels, and grows with the
      // panel; below it, the label and the 162-pixel text field share one row aligned on their
      // baseline.
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jScrollPaneTitle, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jViewNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jViewNameTextField, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)))
            .addContainerGap())
      );
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPaneTitle, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jViewNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(jViewNameLabel))
            .addContainerGap(53, Short.MAX_VALUE))
      );
    }

    private void jViewNameTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private javax.swing.JLabel jViewNameLabel;
    private javax.swing.JScrollPane jScrollPaneTitle;
    private javax.swing.JTextField jViewNameTextField;
    private JMultiLineLabel  _jDescription  = new JMultiLineLabel();

    public String getViewName() {
        return _viewName;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get(DialogsLrb.SQLQUERY_CREATE_VIEW_DIALOG);
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }

    @Override
    protected int getDialogButtonMask() {
        // OK and Cancel buttons
        return 3;
    }


}
