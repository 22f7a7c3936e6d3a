/*
 * Lets the user write a custom SQL expression that defines one output column of a transformation,
 * on top of the filter editing panel. The constructor chooses the starting expression from the
 * saved attribute, then builds the UI. A document listener keeps the parent's validate button in
 * step with the text, and processAdd opens an expression builder whose result replaces the text
 * and, optionally, the output name. Validation first runs the node's input SQL, then checks SELECT
 * expression AS "name" FROM (input SQL) on the server. validateExpression reports failures as a
 * returned message; validateExpression2 throws them.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.io.StringReader;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.expressionbuilder.ComputeFieldContext;
import oracle.dmt.dataminer.expressionbuilder.DialogsLrb;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateEditExpressionPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DBHelper;
import oracle.dmt.dataminer.workflow.dialog.rowFilter.FilterPanel;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OracleCallableStatement;

public class CustomPanel extends FilterPanel {

    /**
     * Thrown by validateExpression2 when the parent chain is not validated and the user declines
     * to proceed, so callers can tell a refusal from a real error.
     */
    public static class ProceedWithoutValidationException extends Exception {

    }

    /**
     * {0} is the expression, {1} the output name inside double quotes, and {2} the input SQL as a
     * subquery. For example, A+1, NEWCOL and SELECT * FROM T give SELECT A+1 AS "NEWCOL" FROM (
     * SELECT * FROM T ).
     */
    private static final String NEW_ATTRIBUTE_QUERY2 =
        "SELECT {0} AS \"{1}\" FROM ( {2} )";

    private TransformationStatisticsState _state;
    private String _outputColumnName;
    private String _inputSQL;
    private CustomTransformationPanel _parent;
    /**
     * Decides whether the expression builder offers a name field and whether its name is copied
     * back to the parent.
     */
    private boolean _enableNameInput = true;

    public CustomPanel(Context context,
                       CustomTransformationPanel parent,
                       TransformationStatisticsState state,
                       TransformationOutputAttribute transformationAttribute,
                       boolean enableNameInput) {
        super(context, null);

        _state = state;
        _parent = parent;
        _enableNameInput = enableNameInput;

        // The input SQL is read once here; validation and the builder use this copy for the
        // panel's whole life.
        _inputSQL = _state.getTransformationNode().getInputSQL(false);

        //get default if any 
        if (null != transformationAttribute) {
            TransformationType.CustomTransformation customTransformationType =
                transformationAttribute.getTransformationElementType().getCustomTransformation();
            String convertedTransformation =
                transformationAttribute.getTransformationElementType().getCustomTransformationEx();

            // The converted expression wins whenever it exists; the plain custom value is used
            // only when no converted form is present. With neither, _filter keeps the value left
            // by the superclass.
            if (null != customTransformationType &&
                null == convertedTransformation) {
                this._filter = customTransformationType.getValue();
            } else if (convertedTransformation != null) {
                this._filter = convertedTransformation;
            }
        }
        // initUI runs last because it attaches a listener to _filterTextArea.
        loadComponents();
        initRes();
        initUI();
        
    }


    public void initUI() {
        super.initUI();
        this.setTitle(XformDialogsLrb.get("CUSTOM_TRANSFORMATION_TITLE"));
        // All three document events do the same work, so any edit refreshes the content, the
        // remove state and the validate button.
        this._filterTextArea.getDocument().addDocumentListener(new DocumentListener(){

                @Override
                public void insertUpdate(DocumentEvent e) {
                    updateContent();
                    enableRemove();
                    enableValidateBtn();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    updateContent();
                    enableRemove();
                    enableValidateBtn();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    updateContent();
                    enableRemove();
                    enableValidateBtn();
                }
            });
        
    }
    
    /**
     * Checks the untrimmed text, so whitespace-only input counts as non-empty here, unlike
     * enableValidateBtn.
     */
    public boolean isExpressionEmpty() {
        return _filterTextArea.getText().isEmpty();
    }

    private void enableValidateBtn(){
        // The validate button is enabled only for text that is non-blank after trimming.
        String expressionStr = _filterTextArea.getText().trim();
        boolean bAllowed = ((null != expressionStr) && !expressionStr.isEmpty());
        _parent.enableValidateBtn(bAllowed);
    }
   
    @Override
    protected void processAdd() {
        // Collects the key names of the source attributes already mapped in this transformation,
        // for the ComputeFieldContext. It stays null when there are none.
        String[] excludeList = null;
        TransformedAttributes attributes =
            _state.getTransformedAttributes();
        if (null != attributes && null != attributes.getMapTransformedSourceType() &&
            !attributes.getMapTransformedSourceType().isEmpty()) {
            excludeList =
                    new String[attributes.getMapTransformedSourceType().size()];
            int i = 0;
            for (MapTransformedSource source : (List<MapTransformedSource>) (List) attributes.getMapTransformedSourceType()) {
                excludeList[i++] = source.getKey().getName();
            }
        }
        
        // Takes the current name from the parent each time, so edits made there since the last
        // call are used.
        _outputColumnName = _parent.getCustomOutputName();
        ComputeFieldContext context =
            new ComputeFieldContext(_inputSQL, _state.getTransformationNode(),
                                    _outputColumnName, _filter, excludeList);

        ExpressionBuilderMainPanel expBuilderPanel =
            new ExpressionBuilderMainPanel(getContext(), context,
                                           _enableNameInput);


        DialogHelper helper = new DialogHelper(expBuilderPanel);
        //if OK was pressed
        if (helper.showAsDialog(this)) {
            _filter = expBuilderPanel.getExpression();
            // The builder's attribute name is taken only when name input is enabled; otherwise the
            // parent keeps its name.
            if (_enableNameInput) {
                _outputColumnName =
                        expBuilderPanel.getAttributeName();            
                //updating UI with the changes
                _parent.updateOutputName(_outputColumnName);
            }
            _filterTextArea.setText(_filter);
            // Marks the panel as changed after an accepted builder result.
            _dirty = true;
        }
    }

    public String getExpression() {
        return _filterTextArea.getText().trim();
    }

    /**
     * Returns null when the server accepts the query, otherwise an error message. A double-quoted
     * name keeps its case without the quotes, and any other name is upper-cased, so "MyCol"
     * becomes MyCol and my_col becomes MY_COL.
     */
    public String validateExpression() {
        String expression = _filterTextArea.getText();
        String name = _parent.getCustomOutputName();
        if(StringUtils.isDoubleQuotedString(name)) {
            _outputColumnName = StringUtils.trimDoubleQuotes(name);
        } else {
            _outputColumnName = name.toUpperCase();
        }
        String errMessage = expression.trim();
        String errMsg = null;
        if (null != errMessage && !errMessage.isEmpty()) {
            //execute the SQL query of the parent transformation 
            try {
                // The input SQL must run first. If it fails, the message depends on whether the
                // parent chain validates: the "run parent" message, or the SQL error itself.
                AggregateEditExpressionPanel.executeSQL(_context, 
                                                        _inputSQL);
            } catch(Exception e) {
                //parent is not validated
                if (!this._state.getTransformationNode().findParentNode().validateCompleteChain(true)) {
                    errMsg = DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_RUN_PARENT");
                } else {
                    errMsg = e.getLocalizedMessage();
                }
            }
            if(errMsg != null) {
                return errMsg;
            } else {
                
                // 32000 is only the buffer's starting capacity; longer queries still fit.
                StringBuffer query = new StringBuffer(32000);
                query.append(formNewAttributeQuery());
            
                // validate the new attribute query on the server
                SQLHelper helper = new SQLHelper();
                try {
                    // The stored procedure receives the query as a character stream plus a VARCHAR
                    // in/out parameter. Success means no SQLException; the out value is not read.
                    // finally closes the helper in every case.
                    helper.conn = ConnectionFolder.getConnection(_context,ConnectionProperties.ALTER_SESSION_FIXES);

                    String validationQuery = query.toString();
                 
                    String buffer = "";
                    String loadQuery = "{call ODMR_UTIL.CLIENT_VALIDATE_SQL(?,?)}"; 
                    helper.cstmt = (OracleCallableStatement)helper.conn.prepareCall(loadQuery);  
                    helper.cstmt.setCharacterStream(1, new StringReader(validationQuery), 
                                            validationQuery.length());
                    helper.cstmt.setString(2, buffer);
                    helper.cstmt.registerOutParameter(2, Types.VARCHAR);
                    helper.cstmt.execute();
                } catch(SQLException  e) {
                    errMsg = e.getLocalizedMessage();
                } finally {
                    helper.close();  
                } 
            }
            return errMsg;
        } else {
            // Blank text yields the empty-expression message without touching the database.
            errMsg = DialogsLrb.get("EXPBLDR_ERROR_EXPRESSION_EMPTY");
        }
        return errMsg;
    }
    
    /**
     * Validates the expression against the input SQL.
     * Returns the type of expression if valid.
     * @throws Exception with the message if the expression is empty
     * or if the input SQL fails although the parent chain is valid
     * @throws ProceedWithoutValidationException if the parent is not validated
     *         and the user declines to proceed without validation
     */
    public String validateExpression2() throws Exception {
        // Differs from validateExpression by throwing instead of returning messages, and by
        // reading the output name only after the input SQL succeeds.
        String expression = _filterTextArea.getText();
        String errMsg = expression.trim();
        if (null != errMsg && !errMsg.isEmpty()) {
            //execute the SQL query of the parent transformation 
            try {
                AggregateEditExpressionPanel.executeSQL(_context,
                                                        _inputSQL);
            } catch(Exception e) {
                //parent is not validated
                if (!this._state.getTransformationNode().findParentNode().validateCompleteChain(true)) {
                    // If the user agrees to proceed with an unvalidated parent, the expression is
                    // not checked and VARCHAR2 is returned.
                    if (oracle.javatools.dialogs.MessageDialog.confirm(Ide.getMainWindow(),  
                                                                    DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_RUN_PARENT_CONFIRM"), 
                                                                    XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null)) {
                        //simplify checking the expression
                        return "VARCHAR2";
                    } else {
                        throw new ProceedWithoutValidationException();
                    }
                } else {
                    // When the parent chain is valid, the input SQL's own failure is rethrown to
                    // the caller.
                    throw e; 
                }
            }
            
            String name = _parent.getCustomOutputName();
            if(StringUtils.isDoubleQuotedString(name)) {
                _outputColumnName = StringUtils.trimDoubleQuotes(name);
            } else {
                _outputColumnName = name.toUpperCase();
            }
            StringBuilder query = new StringBuilder(32000);
            query.append(formNewAttributeQuery());
            // Returns whatever DBHelper.clientValidate returns for the wrapped query.
            return DBHelper.clientValidate(_context, query);
        } else {
            errMsg = DialogsLrb.get("EXPBLDR_ERROR_EXPRESSION_EMPTY");
            throw new Exception(errMsg);
        }
    }
        
    private String formNewAttributeQuery() {
        // Builds the query from the _filter field, not from the text area, together with the
        // current output name and the stored input SQL.
        return MessageFormat.format(NEW_ATTRIBUTE_QUERY2, _filter,
                                    _outputColumnName, _inputSQL);
    }
    
    /**
     * validateExpression, validateExpression2 and processAdd all overwrite this value from the
     * parent's name.
     */
    public void setOutputColumnName(String newname) {
        this._outputColumnName = newname;
    }
    
    /**
     * Takes effect at the next processAdd call.
     */
    public void setEnableNameInput(boolean bEnabled) {
        this._enableNameInput = bEnabled;    
    }
    

}
