/*
 * Asks for a view name under a short description and checks each entry before accepting it. The
 * field starts with the given name, in quoted form when it is not a valid unquoted database object
 * name. A ViewNameInputVerifier checks the entry when the field is about to lose focus, and
 * CustomViewNameValidator also runs it when Enter is released. Verification rejects empty names,
 * names already used by a node in the current workflow editor, invalid table names and names of
 * existing tables. A rejection resets the field to the last accepted name, an acceptance stores
 * the entry, and getViewName returns the stored value.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.SQLQuery.SQLQueryPIPropertyLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class CreateViewPanel extends JPanel
{
 
    private Context _context;
    private String _viewName;
    
    public CreateViewPanel( Context context, String viewName )
    {
        super();
        _context = context;
        _viewName = viewName;
        // initComponents must run first because initRes and initUI use the label, text field and
        // scroll pane it creates. _jDescription is already set by its field initializer before
        // this constructor body runs.
        initComponents();
        initRes();
        initUI();
    } // CreateViewPanel()

    private void initRes()
    {
        ResourceUtils.resLabel( jViewNameLabel,
            jViewNameTextField, DialogsLrb.get("SQLQUERY_CREATE_VIEW_NAME") );
 
    } // initRes()

    private void initUI()
    {
        _jDescription.setText(DialogsLrb.get("SQLQUERY_CREATE_VIEW_DESC"));
        jScrollPaneTitle.getViewport().add(_jDescription);
        // The document is installed before setText, so the initial name is inserted into this
        // document too.
        jViewNameTextField.setDocument(new TextFieldLimit(32));
        ViewNameInputVerifier fieldVerifier = new ViewNameInputVerifier(jViewNameTextField,_context);
        jViewNameTextField.setInputVerifier(fieldVerifier); 
        String displayName = _viewName;
        // A name that isValidNonQuotedDBObjectName rejects is shown quoted. verify then sees a
        // quoted entry and quotes its baseline to match.
        if (!StringUtils.isValidNonQuotedDBObjectName(_viewName))
        {
          displayName = StringUtils.addDoubleQuotes(_viewName);
        }
        jViewNameTextField.setText(displayName);
        // The Enter handler shares this verifier instance, so both paths run the same checks and
        // update the same _viewName.
        CustomViewNameValidator fieldValidator = new CustomViewNameValidator(fieldVerifier);
        jViewNameTextField.addFocusListener(fieldValidator);
        jViewNameTextField.addKeyListener(fieldValidator);
        
    }
    
    
    
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                         
    private void initComponents() {

        jViewNameLabel = new JLabel();
        jViewNameTextField = new JTextField();
        jScrollPaneTitle = new JScrollPane();




        jViewNameLabel.setText("View Name");

        jViewNameTextField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jViewNameTextFieldActionPerformed( evt );
            }
        });


        // The scroll pane only holds the multi-line description, with no border and no scrollbars,
        // and the vertical layout fixes its height at 60.
        jScrollPaneTitle.setBorder(null);
        jScrollPaneTitle.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);


        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
    }// </editor-fold>                        

    private void jViewNameTextFieldActionPerformed(ActionEvent evt)
    {
       
    }








    // Variables declaration                     
  
    private JLabel jViewNameLabel;
    private JTextField jViewNameTextField;
    private JScrollPane jScrollPaneTitle;
    // End of variables declaration                   

    private JMultiLineLabel _jDescription  = new JMultiLineLabel();

    /**
     * Holds the constructor's name until a verification succeeds, then the last accepted entry
     * with double quotes trimmed.
     */
    public String getViewName()
    {
        return _viewName;
    }
    

 
    /**
     * Runs the shared verifier when Enter is released; it is registered as a focus listener too,
     * but both focus callbacks do nothing.
     */
    class CustomViewNameValidator extends KeyAdapter implements FocusListener
    {
        boolean busy = false;
        ViewNameInputVerifier _verifier;

        public CustomViewNameValidator(ViewNameInputVerifier verifier)
        {
          _verifier = verifier;
        }

        @Override
        public void keyReleased(KeyEvent ev)
        {
            // user has pressed an Enter key so we just want to override the IDE's behavior
            // so the focus does not jump to the Finish button and end the edit session
            // we want to simulate the input verifier for that field
            // NOTE: this Swing code changes the textfield so it also updates our variable

            if (ev.getKeyChar()=='\n')
            {
                validateName();
            } // if newline

        } // keyReleased()


        // Runs the input verifier explicitly, guarding against re-entrant calls.
        private void validateName()
        {
            // verify can open modal error dialogs, so a nested call arriving while one is running
            // is dropped; finally clears the flag even if verify throws.
            if (busy) 
                return;
            
           try
           {
              busy = true;
              _verifier.verify(jViewNameTextField );
           }
           finally
           {
              busy = false;
           }
        }

        public void focusGained(FocusEvent e)
        {
            // none
        } // focusGained()

        public void focusLost(FocusEvent e)
        {
            // none
        } // focusLost()
    } // inner class CustomViewNameValidator

    /**
     * _currentValue is rebuilt from the panel's _viewName on each call and serves both as the
     * baseline for change detection and as the text restored on failure.
     */
    class ViewNameInputVerifier extends InputVerifier
    {

        JTextField _textField;
        String _currentValue;
        Context    _context;
        
        public ViewNameInputVerifier(JTextField field,Context context)
        {
            _textField = field;
            _context = context;
        }


        public boolean verify(JComponent component)
        {
            boolean successfulVerify = true;
            _currentValue = _viewName;
            
            if(component instanceof JTextField)
            {
                // Only text fields are checked; any other component is accepted unchanged and
                // verify returns true.
                String inputValue = ((JTextField)component).getText().trim();
                // An empty entry fails, but the method carries on so that the restore step below
                // still runs.
                if ( inputValue.length() == 0 )
                {
                    MessageDialog.error( Ide.getMainWindow(),
                                         SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_NAME_MISSING"),
                                         SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SPEC_ERROR_TITLE"),
                                         null );
                    successfulVerify = false;
                }
                // For a quoted entry the baseline is quoted as well, so the comparison below is
                // made between quoted forms.
                if (StringUtils.isDoubleQuotedString(inputValue))
                    _currentValue = StringUtils.addDoubleQuotes(_currentValue);
                // Unquoted entries are uppercased. With _viewName "SALES_V", typing " sales_v "
                // trims to "sales_v" and becomes "SALES_V". That equals the baseline, so all the
                // checks below are skipped and the name is accepted.
                if (successfulVerify && !StringUtils.isDoubleQuotedString(inputValue))
                    inputValue = inputValue.toUpperCase();               
                  // Name must be unique among workflow nodes
                try
                {

                    // Further checks run only when the entry differs from the baseline; with a
                    // null baseline they are skipped and any non-empty entry is accepted.
                    if (_currentValue != null && _currentValue.compareTo(inputValue)!=0)
                    {
                         // Node names are compared with quotes trimmed, and only if no earlier
                         // check failed.
                         if ( successfulVerify &&
                              isDuplicateName(StringUtils.trimDoubleQuotes(inputValue)) )
                         {
                             MessageDialog.error( Ide.getMainWindow(),
                                                  SQLQueryPIPropertyLrb.get("PI_SQLQUERY_NOT_UNIQUE_MSG"),
                                                  SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SPEC_ERROR_TITLE"),
                                                  null );
                             successfulVerify = false;
                         }
                         
                        // Table name must be valid 
                        if ( successfulVerify )
                        {
                            // No message is shown here when validateTableName fails; only the flag
                            // is cleared.
                            if (!TableNameValidator.validateTableName(inputValue,null,_context, true))
                                successfulVerify = false;                    
                        }
                        if ( successfulVerify )
                        {
                          // Check if already a table. Do not allow tables to be overwritten
                          successfulVerify = TableNameValidator.isTableNameUnique(_context, inputValue);
                          if (!successfulVerify)
                          {
            	            // The message carries the entry as checked, which is uppercased when
            	            // it was not quoted.
            	            String sMsg = MessageFormat.format(DataDialogsLrb.get("TABLE_VALIDATION_ERROR_DUPLICATE"), inputValue);
            	            MessageDialog.error(Ide.getMainWindow(),  sMsg, DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE"), null);
                          }
                        }
                    }

                }
                catch (Exception e)
                {
                    ExceptionDialog.showExceptionDialog( Ide.getMainWindow(), e,
                        DataDialogsLrb.get( "TABLE_VALIDATION_ERROR_TITLE" ),
                        DataDialogsLrb.get( "TABLE_VALIDATION_ERROR_SYSTEM_ERROR" ), null);  
                    // Any exception from the checks is shown and counts as a failure, so the field
                    // is reset as well.
                    successfulVerify = false;
                }
                if(!successfulVerify)
                {
                    Runnable restoreProc = new Runnable()
                    {
                        public void run()
                        {                            
                            _textField.setText(_currentValue);
                        }
                    }; 
                    // The reset is posted to the event queue rather than done inline, so the text
                    // changes only after verify returns. It restores the baseline, which is in
                    // quoted form when the entry was quoted.
                    SwingUtilities.invokeLater(restoreProc);
                    
                }
                else
                {
                	// The stored name, without surrounding quotes, becomes the baseline for the
                	// next call and the value getViewName returns.
                	_viewName = StringUtils.trimDoubleQuotes(inputValue);
                }
            }
            return successfulVerify;
        }
    } // class


  /**
   * Only the current editor is searched, and only if it is a WorkflowEditor; with any other
   * editor, or with none, no name counts as a duplicate.
   */
  private boolean isDuplicateName(String newName)
  {
    boolean result = false;
    Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    if (editor instanceof WorkflowEditor)
    {
      result = ((WorkflowEditor)editor).doesNodeNameAlreadyExist(newName);
    }
    return result;
  }

} // class
