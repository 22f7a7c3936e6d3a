/*
 * Runs a dialog for adding or editing one expression-based custom transformation on a
 * transformation node; subclasses choose which attributes may serve as sources. getDialogContent
 * gathers those attributes and the names already transformed, picks add or edit mode, and builds
 * an expression builder panel; onDialogOK reads the expression and output name back from that
 * panel; getTransformedAttribute checks the expression against the database and either updates the
 * cached entry in place or returns a new mapped entry. The calls must come in that order, because
 * each one reads fields the one before it sets. Two helpers also load the available attributes
 * under a progress dialog and copy attribute details.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.dmt.dataminer.controls.TransformationPreferencesSettings;
import oracle.dmt.dataminer.expressionbuilder.ComputeFieldContext;
import oracle.dmt.dataminer.expressionbuilder.DialogsLrb;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateEditExpressionPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DBHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AddEditCustomTransformsDialogAbstractEx extends
    EditTransformationsAbtractDialogEx {

    private final static Logger theLogger =
        Logger.getLogger(AddEditCustomTransformsDialogAbstractEx.class.getName());

    /**
     * Read only by isUpdateWhenFinished; it is taken from the IDE preferences when the dialog
     * object is created.
     */
    private TransformationPreferencesSettings transformSettings =
        TransformationPreferencesSettings.getInstance(Preferences.getPreferences());

    /**
     * Created by getDialogContent and read by onDialogOK; it stays null when the subclass supplies
     * no source attributes.
     */
    protected ExpressionBuilderMainPanel dlg;
    protected AddEditTransformsPanelAbstract content;
    /**
     * getDialogContent reads its transformed attributes without a null check once source
     * attributes exist, so it must be non-null then; in edit mode getTransformedAttribute changes
     * the matching entry inside this object directly.
     */
    protected TransformationNodeType _cachedTransformationNodeType;
    protected TransformationStatisticsState state;
    protected boolean isPI = false;
    /**
     * When this is null, the dialog runs in add mode; otherwise its name and stored expression
     * seed the dialog.
     */
    protected TransformationOutputAttribute _editedColumn;
    /**
     * The copy keeps the edited column's values as they were when the dialog opened, and
     * getTransformedAttribute uses it to find the matching cached entry.
     */
    protected TransformationOutputAttribute _copyEditedColumn;
    //Set when a copy of the edited column exists.
    protected boolean _bEditingMode = false;
    /**
     * Holds the expression text: in edit mode it is seeded from the stored transformation, and
     * onDialogOK replaces it with what the user entered.
     */
    protected String _filter;
    protected String _outputColumnName;
    /**
     * Input query of this node, captured in getDialogContent and used both as a standalone check
     * and as the subquery in the validation SELECT.
     */
    protected String _inputSQL;


    /**
     * Only stores its arguments; no UI is built until getDialogContent runs.
     */
    public AddEditCustomTransformsDialogAbstractEx(Context cntx,
                                                 TransformationNode thisNode,
                                                 AbstractDataNode data,
                                                 TransformationNodeType cachedTransformationNodeType,
                                                 TransformationStatisticsState state,
                                                 TransformationOutputAttribute editedColumn,
                                                 boolean isPI) {
        super(cntx, thisNode, data);
        _cachedTransformationNodeType = cachedTransformationNodeType;
        _editedColumn = editedColumn;
        this.state = state;
        this.isPI = isPI;
    }

    /**
     * A null or empty result makes getDialogContent show an error message and return no panel.
     */
    protected abstract List<AttributeType> getXformAttributes(AbstractDataNode dataNode);

    /**
     * Assign selected values to instance variables.
     */
    @Override
    protected void onDialogOK() {
        // The result type is built fresh and holds only the expression, stored as
        // CustomTransformationEx; getTransformedAttribute compares it with the stored type to
        // detect a change.
        _filter = dlg.getExpression();
        _outputColumnName = dlg.getAttributeName();
        _resultTransformationType = new TransformationType();
        _resultTransformationType.setCustomTransformationEx(_filter);
    }

    /**
     * Prepare clean data to initialize new dialog ExpressionBuilder
     * @return
     */
    @Override
    protected JPanel getDialogContent() {
        // Stays null on the error path, which the caller gets back as the dialog content.
        JPanel dlgContentPanel = null;
        List<AttributeType> attributeTypeList = getXformAttributes(data);
        List<TransformationSourceAttribute> sourceAttributeTransformationTypeList =
            new ArrayList<TransformationSourceAttribute>();
        if ((null != attributeTypeList) && !attributeTypeList.isEmpty()) {
            for (AttributeType attributeType : attributeTypeList) {
                TransformationSourceAttribute tst = null;
                //Clone source attributes; other attributes are copied as non-output sources
                if (attributeType instanceof TransformationSourceAttribute) {
                    tst =
                            AttributeTypeHelper.cloneTransformationAttribute(attributeType);
                } else {
                    tst = new TransformationSourceAttribute();
                    AttributeTypeHelper.copyAttribute(tst, attributeType);
                    // Attributes that are not transformation sources are marked as non-output, so
                    // they act only as inputs to the expression.
                    tst.setIsOutput(false);
                }
                sourceAttributeTransformationTypeList.add(tst);
            }
            //Collect the names of the already transformed attributes
            String[] verifyUniqueName = null;
            // These names go to ComputeFieldContext so the builder can check the output name for
            // uniqueness; when nothing is transformed yet, the array stays null.
            TransformedAttributes transformed = state.getTransformedAttributes();
            if ((transformed != null) &&
                (transformed.getMapTransformedSourceType() != null)  &&
                (!transformed.getMapTransformedSourceType().isEmpty())) {
                verifyUniqueName = new String[transformed.getMapTransformedSourceType().size()];
                int i = 0;
                for  (MapTransformedSource tmp:
                                   transformed.getMapTransformedSourceType()) {
                    verifyUniqueName[i++] = tmp.getKey().getName();
                }
            }
            if ((null != _cachedTransformationNodeType) &&
                (null != _editedColumn)) {
                // The copy is taken before any edits, so it still matches the cached entry later.
                _copyEditedColumn = new TransformationOutputAttribute();
                AttributeTypeHelper.copyTransformationOutputAttribute(_copyEditedColumn,
                                                                 _editedColumn);
            }
            // Name generation works on a separate TransformedAttributes filled from the cached
            // one, not on the cached object itself.
            TransformedAttributes transformedAttributes = new TransformedAttributes();
            AttributeTypeHelper.copyTransformedAttributes(transformedAttributes,
                                             _cachedTransformationNodeType.getTransformedAttributes());
            _bEditingMode = (_copyEditedColumn != null) ? true : false;
            //1.In add mode we generate a unique output column name
            //2.When in editing mode we will setup the name of the edited transformed column
            if (!_bEditingMode) {
                // In add mode a generated name is proposed, and the user may change it in the
                // builder.
                _outputColumnName = generateOutputName(transformedAttributes,
                                                       sourceAttributeTransformationTypeList);
            } else {
                _outputColumnName = _editedColumn.getName();
            }
            //When in editing mode, we initialize the ExpressionBuilderDialog appropriately
            if (_copyEditedColumn != null) {
                // The Ex form takes precedence: the older CustomTransformation value is used only
                // when no Ex string exists. If both are null, _filter keeps its current value.
                TransformationType.CustomTransformation customTransformation =
                    _copyEditedColumn.getTransformationElementType().getCustomTransformation();
                String customTransformationEx =
                    _copyEditedColumn.getTransformationElementType().getCustomTransformationEx();
                if (customTransformation != null &&
                    customTransformationEx == null) {
                    _filter = customTransformation.getValue();
                } else if (customTransformationEx != null) {
                    _filter = customTransformationEx;
                }
            }

            // This query becomes the FROM source of the validation SELECT built by
            // formNewAttributeQuery.
            _inputSQL = thisNode.getInputSQL(false);
            ComputeFieldContext cfc =
                new ComputeFieldContext(_inputSQL, state.getTransformationNode(),
                                        _outputColumnName,
                                        _filter,
                                        verifyUniqueName);
            dlg = new ExpressionBuilderMainPanel(_context, cfc, true);

            dlgContentPanel = dlg;
        } else {
            // The caller receives null content after this message.
            MessageDialog.error(Ide.getMainWindow(),
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MSG"),
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                null);
        }
        return dlgContentPanel;
    }

    /**
     * Generates a unique output name for the custom transformation
     *
     * @return
     */
    private String generateOutputName(TransformedAttributes transformedAttributes,
                                      List<TransformationSourceAttribute> sourceAttributeTransformationTypeList) {
        String generatedName = null;
        // The abbreviated code of the custom transformation type, together with the source list
        // and the existing mapped entries, is passed to AttributeTypeHelper to produce a name that
        // does not clash with them.
        String transformCode =
            TransformationTypes.getXformAbbreviatedName(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM());
        generatedName =
                AttributeTypeHelper.createUniqueTransformationOutputName(_context, null, transformCode,
                                                    sourceAttributeTransformationTypeList,
                                                    transformedAttributes.getMapTransformedSourceType());
        return generatedName;
    }

    /**
     * Builds the transformed attribute from the dialog result
     * @return
     */
    @Override
    public MapTransformedSource getTransformedAttribute() {
        // Any exception, including the user declining to skip validation, is logged and turns the
        // result into null.
        MapTransformedSource mts = null;
        try {
            if (_bEditingMode) {
                // Validation may show a confirmation dialog and may throw. It runs before the
                // cached entry is changed, so a failure leaves that entry as it was.
                String dataType = validateExpression2();
                //When in editing mode, we setup the existing column(which was already edited)
                mts =
 AttributeTypeHelper.findMapTransformedSource(_cachedTransformationNodeType.getTransformedAttributes(),
                                             _copyEditedColumn);
                TransformationOutputAttribute outputAttribute = mts.getKey();
                boolean modifiedName = false;
                // A rename or a changed expression counts as a modification; the comparison is
                // case-sensitive, so "ABC" to "abc" counts as a rename.
                if (0 != outputAttribute.getName().compareTo(_outputColumnName)) {
                    outputAttribute.setName(_outputColumnName);
                    modifiedName = true;
                }
                TransformationType transformationElementType = outputAttribute.getTransformationElementType();
                if (!TransformationTypes.areEqual(_resultTransformationType,
                                                  transformationElementType)) {
                    outputAttribute.setTransformationElementType(_resultTransformationType);
                    if (!modifiedName) {
                        modifiedName = true;
                    }
                }
                if (false == outputAttribute.isModified()) {
                    outputAttribute.setModified(modifiedName);
                }
                // The data type returned by validation replaces the stored one, so an edited
                // expression that yields a different type updates the column.
                outputAttribute.setDataType(dataType);
                outputAttribute.setModified(true);

            } else {
                //When in add mode, we generate and setup data for output
                mts = new MapTransformedSource();
                TransformationOutputAttribute outputAttribute =
                    new TransformationOutputAttribute();
                outputAttribute.setModified(true);
                outputAttribute.setName(_outputColumnName);
                // If validation throws here, null is returned.
                String dataType = validateExpression2();
                outputAttribute.setDataType(dataType);
                outputAttribute.setIsOutput(true);
                outputAttribute.setStatus(AttributeStatus.VALID);
                // Wrap updated XML transformed element into result mapped entity
                outputAttribute.setTransformationElementType(_resultTransformationType);
                mts.setKey(outputAttribute);
                // An empty name collection is attached, so the new entry starts with no associated
                // names.
                mts.setStringCollectionNames(new StringCollection());
            }
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            mts = null;
        }
        return mts;
    }

    /**
     * Validates the expression SQL and returns its data type
     * @return
     * @throws Exception
     */
    private String validateExpression2() throws Exception {
 
        String dataType = null;
        // An empty or all-blank expression goes to the else branch, which throws with a localized
        // message.
        String selectSQL = _filter.trim();
       
        if (null != selectSQL && !selectSQL.isEmpty()) {
            try {
                // The upstream input query runs on its own first, so a failure here points to the
                // input data rather than to the expression.
                AggregateEditExpressionPanel.executeSQL(_context, _inputSQL);
            } catch (Exception e) {
                // If the parent chain validates as complete, the failure is real and is rethrown;
                // otherwise the user may skip validation.
                if (state.getTransformationNode().findParentNode().validateCompleteChain(true)){
                    throw e;
                } else {
                    //If the user confirms, proceed without validation
                    if (MessageDialog.confirm(Ide.getMainWindow(), 
                                              DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_RUN_PARENT_CONFIRM"), 
                                              XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                              null)) {
                        // When validation is skipped, VARCHAR2 is returned as the data type,
                        // because no query produced a real one.
                        return "VARCHAR2";
                    }
                    // Declining the prompt throws, so getTransformedAttribute logs the exception
                    // and returns null.
                    throw new CustomPanel.ProceedWithoutValidationException();
                } 
            }
           // clientValidate runs the wrapped SELECT and returns the data type of the new column.
           StringBuilder SQLstatement = new StringBuilder(32000);
           SQLstatement.append(formNewAttributeQuery());
           dataType = DBHelper.clientValidate(_context, SQLstatement);
        }
        else{
            String errorMsg = DialogsLrb.get("EXPBLDR_ERROR_EXPRESSION_EMPTY");
            throw new Exception(errorMsg);
        }
        return dataType;
    }

    /**
     * Example: expression A+B, name X and input SELECT * FROM T give SELECT A+B AS "X" FROM (
     * SELECT * FROM T ); the double quotes keep the output name's case exactly.
     */
    private final static String newAttributeQuery2 =
        "SELECT {0} AS \"{1}\" FROM ( {2} )";

    private String formNewAttributeQuery() {

        String newAttributeQueryText =
            MessageFormat.format(newAttributeQuery2, _filter, _outputColumnName, _inputSQL);
        return newAttributeQueryText;
    }

    @Override
    public boolean isUpdateWhenFinished() {
        // Updating is requested only when the preference is on and the state already has an input
        // statistics table.
        boolean updateWhenFinished = transformSettings.isUpdateWhenFinished();
        if ( updateWhenFinished){
            updateWhenFinished = state.hasInputStatisticTable();
        }
        return updateWhenFinished;
    }



    /**
     * Get list of available attributes for the transformation
     * @param dataNode
     * @return
     */
    protected List<AttributeType> getAvailableAttributes(final AbstractDataNode dataNode) {
        // Returned empty when the node is not a DataProvider or when the progress run fails.
        List<AttributeType> attrs = new ArrayList<AttributeType>();

        // The lookup runs as a ProgressRunnable, so a titled progress dialog is shown while the
        // attributes load.
        class GetAttrs extends ProgressRunnable {
            private List<AttributeType> cols;

            public List<AttributeType> getColumns() {
                return cols;
            }

            @Override
            protected Object doWork() throws Exception {
                // Only DataProvider nodes produce columns; for other nodes cols stays null and
                // nothing is added to the result.
                if (dataNode instanceof DataProvider) {
    
                    cols =
                            getColumnDetails((dataNode.getAttributes()).getAttribute());
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        }
        GetAttrs ga = new GetAttrs();
        ga.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
        ga.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
        // The run cannot be cancelled, so the list is either complete or empty after an exception.
        ga.setCancelable(false);
        try {
            ga.start(true);
            if (null != ga.getColumns()) {
                attrs.addAll(ga.getColumns());
            }
        } catch (ProgressException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return attrs;
    }

    /**
     * Copy the details of the given attributes into new attribute objects
     * @param columns
     * @return
     */
    public static List<AttributeType> getColumnDetails(List<AttributeType> columns) {
        // Only name, data type, qualifier, alias, annotation and status are copied into each new
        // AttributeType; other properties of the input are not carried over.
        List<AttributeType> attrs =
            new ArrayList<AttributeType>(columns.size());
        for (AttributeType col : columns) {
            AttributeType ad = new AttributeType();
            ad.setName(col.getName());
            ad.setDataType(col.getDataType());

            ad.setDataTypeQualifier(col.getDataTypeQualifier());
            ad.setAlias(col.getAlias());
            ad.setAnnotation(col.getAnnotation());
            ad.setStatus(col.getStatus());
            attrs.add(ad);
        }
        return attrs;
    }

}
