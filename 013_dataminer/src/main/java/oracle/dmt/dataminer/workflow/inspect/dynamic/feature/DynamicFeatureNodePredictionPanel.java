package oracle.dmt.dataminer.workflow.inspect.dynamic.feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.FeaturePredictionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.FeaturePredictionsTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorState;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicLrb;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePredictionPanel;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * This class will display the Prediction Output for the Dynamic Feature Node Property Inspector
 */
@SuppressWarnings("serial")
public class DynamicFeatureNodePredictionPanel extends DynamicNodePredictionPanel {

    /**
     * Constructor
     */
    public DynamicFeatureNodePredictionPanel(PropertyModel model) {
        // The superclass is built first, so inherited members such as _jPredictionOutputsTable,
        // _editIcon and _helper are available to the steps below.
        super(model);

        // initComponents must run before initUI, because initUI puts the table into
        // jComponentFeatures and reads and writes jFeatureTextField, and both are created there.
        initComponents();
        initRes();
        initUI(model);
    }

    /*
     * Creates the components and lays them out.
     */
    private void initComponents() {
        // Each of these fields is null until this line runs, so no other method of the panel can
        // be used before the constructor has called initComponents.
        jLabelCaseId = new JLabel();
        jComboBoxCaseId = new DataMinerCombBox<String>();
        jLabelFeatures = new JLabel();
        jFeatureTextField = new NumberTextField();
        jComponentFeatures = new ComponentWithTitlebar();

        jLabelCaseId.setText("Case ID:"); // NOI18N

        // Placeholder entries only; buildCaseIDCombo replaces the whole model from initUI and from
        // updateUI.
        jComboBoxCaseId.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabelFeatures.setText("Number of Features to Extract:");

        ((NumberTextField)jFeatureTextField).setDataType(Integer.class);
        ((NumberTextField)jFeatureTextField).setSigned( false );
        // The field is declared as a JTextField, so the Integer type and the unsigned flag set
        // above need casts to NumberTextField; every later cast relies on this object being a
        // NumberTextField.
        jFeatureTextField.setLocale( Locale.getDefault() );
        
        // The action event fires when Enter is pressed in the field, so Enter commits a changed
        // count even while focus stays in the field.
        jFeatureTextField.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                jFeatureTextFieldActionPerformed(evt);
            }

        });

        // Horizontal layout: the case ID label (60 wide), a 12 pixel gap and the combo (121 wide)
        // sit on one row with a stretchable gap, the feature label fills the width beside the 59
        // wide number field, and the titled output table spans the full width below them,
        // preferring 499 and growing without limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout //
                .createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING) //
                                                                            .addGroup(layout.createSequentialGroup().addGroup(layout //
                                                                                                                             .createParallelGroup(GroupLayout.Alignment.LEADING) //
                                                                                                                             .addGroup(layout.createSequentialGroup() //
                                                                                                                                             .addComponent( jLabelCaseId, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE) //
                                                                                                                                             .addGap( 12, 12, 12 ) //
                                                                                                                                             .addComponent( jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE ) //
                                                                                                                                             .addGap( 0, 243, Short.MAX_VALUE) //
                                                                                                                              ) //
                                                                                                                             .addComponent( jLabelFeatures, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) //
                                                                                            ) //
                                                                               .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ) //
                                                                               .addComponent( jFeatureTextField, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE ) //
                                                                ) //
                                                                .addComponent( jComponentFeatures, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE ) //
                ) //
                                                                .addContainerGap()));
        // Vertical layout: a 4 pixel top gap, the case ID row aligned on its baseline, the feature
        // row, then the output table, which prefers a height of 271 and takes all remaining space.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING) //
                                                                .addGroup(layout.createSequentialGroup().addGap( 4, 4, 4 ) //
                                                                                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE) //
                                                                                                                                .addComponent( jLabelCaseId ) //
                                                                                                                                .addComponent( jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) //
                                                                                                        ) //
                                                                                                        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ) //
                                                                                                        .addGroup(layout //
                                                                                                                                                                           .createParallelGroup(GroupLayout.Alignment.LEADING) //
                                                                                                                                                                           .addComponent( jFeatureTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) //
                                                                                                                                                                           .addComponent( jLabelFeatures ) //
                                                                                        ) //
                                                                                        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ) //
                                                                                        .addComponent( jComponentFeatures, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE )));
    }

    /**
     * Handles the action event for Enter: it reads the parsed number and commits it only when it
     * differs from the stored count, so pressing Enter on an unchanged value adds no property
     * change.
     */
    private void jFeatureTextFieldActionPerformed(ActionEvent evt) {

        Number number = ((NumberTextField)jFeatureTextField).getNumber();

        // An empty field is reported by the input verifier
        if ( null == number ) {
            return;
        }

        // intValue drops any fraction; with the Integer data type set on the field the number is
        // already whole.
        Integer featureNumber = number.intValue();

        // Pressing Enter reaches this listener. The key listener installed in initUI also runs the
        // verifier for Enter, which commits only a value that differs from the stored one.
        if ( !isStoredFeatureNumber( featureNumber ) ) {
            setFeatureNumber( featureNumber );
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JComboBox jComboBoxCaseId;
    private javax.swing.JLabel jLabelCaseId;
    private javax.swing.JLabel jLabelFeatures;
    /**
     * Kept as JTextField, but the code casts it to NumberTextField everywhere it reads or writes
     * the number, so replacing the component with a plain JTextField would break those casts.
     */
    private JTextField jFeatureTextField;
    /**
     * Starts empty; initUI sets its component to the scroll pane around the output table and gives
     * it a title label and a control bar.
     */
    private ComponentWithTitlebar<JComponent> jComponentFeatures;

    // End of variables declaration

    private DynamicFeatureNode _targetNode;

    /**
     * Gives the superclass the combo created here, so inherited case ID handling such as
     * handleCaseIDChange works on this panel's control.
     */
    @Override
    protected JComboBox getComboCaseID() {
        return jComboBoxCaseId;
    }

    /**
     * Returns the label created in initComponents for the superclass to use.
     */
    @Override
    protected JLabel getLabelCaseID() {
        return this.jLabelCaseId;
    }

    /**
     * This method will update the UI components with the data from the property model
     */
    public void updateUI(PropertyModel model) {

        // Any other model type is ignored, leaving the panel showing its previous node.
        if (model instanceof WorkflowDynamicFeatureNodePropertyProxyModel == false) {
            return;
        }

        _model = (WorkflowDynamicFeatureNodePropertyProxyModel) model;

        // Both _model and _targetNode are replaced before anything reads them, because
        // getDynamicNodeBaseSettingsType and the table setup below go through _targetNode.
        _targetNode = (DynamicFeatureNode) getTargetNode( _model );

        // Called before setupFeaturePredictionOutputTable, which passes _outputColumnNameGenerator
        // into the inspector state.
        createNameGenerator();

        DynamicFeatureNodeType dynamicFeatureNodeType =  (DynamicFeatureNodeType) _targetNode.getData ();
        
        DynamicNodeBaseSettingsType dynNodeBaseSettingsType = getDynamicNodeBaseSettingsType();

        boolean writable = isWritable();

        // Adding follows the writable state, while remove and edit start disabled because a table
        // refresh clears the selection they act on.
        this.addPredOutputBtn.setEnabled( writable );
        this.removePredOutputBtn.setEnabled( false );
        this.editPredOutputBtn.setEnabled( false );

        // Rebuilding replaces the combo model, while the action listener attached in initUI stays
        // on the combo.
        buildCaseIDCombo(dynamicFeatureNodeType);

        FeatureIdType featureId = dynamicFeatureNodeType.getFeatureId ();
        
        // When no feature id is stored, a count of 10 is only shown in the field; nothing is
        // written to the node until the user commits a value.
        if ( null == featureId ) {

            featureId = new FeatureIdType();
            
            FeatureIdType.Column column = new FeatureIdType.Column();
            
            column.setName( String.valueOf( 10 ) );

            featureId.setColumn( column );
        }

        ((NumberTextField)jFeatureTextField).setNumber(Integer.parseInt (featureId.getColumn ().getName ()));
        
        // The table is rebuilt with a fresh model from the node's current output columns.
        setupFeaturePredictionOutputTable(dynNodeBaseSettingsType);

        jComboBoxCaseId.setEnabled(writable);

        jFeatureTextField.setEnabled(writable);
    }

    /*
     * Fills the case id combo with the supported mining attributes that are not partition attributes
     */
    private void buildCaseIDCombo(DynamicFeatureNodeType dynamicFeatureNodeType) {

        // Partition attributes are keyed by name so the loop over mining attributes can drop them
        // with one map lookup.
        Map<String, AttributeType> partitionExpressionAttributes = new HashMap<String, AttributeType>();

        DynamicNodeBaseSettingsType dynNodeBaseSettingsType =  dynamicFeatureNodeType.getDynamicNodeBaseSettings ();
        
        for ( PartitionExpressionType partitionExpression : dynNodeBaseSettingsType.getPartitionExpressions().getPartitionExpression () ) {
            
            // only partition attributes, not SQL expressions
            if ( null != partitionExpression.getSQLExpression() ) {
                continue;
            }

            // Reached only for partition expressions without SQL, which are expected to carry a
            // partition attribute.
            AttributeType partitionAttribute = partitionExpression.getPartitionAttribute();

            String attributeName = partitionAttribute.getName();

            partitionExpressionAttributes.put( attributeName, partitionAttribute );
        }

        Vector<String> vectorModel = new Vector<String>();

        // The "none" entry is added first so that the list is never empty, even when the node has
        // no usable mining attributes.
        vectorModel.add( PredictionEditorState._none );

        // The sort runs only when mining attributes exist, and it orders the "none" entry together
        // with the attribute names, so its place in the list depends on its text.
        if ( false == dynNodeBaseSettingsType.getMiningAttributes().getMiningAttribute().isEmpty() )
        {
            for ( MiningAttributeType miningAttribute : dynNodeBaseSettingsType.getMiningAttributes().getMiningAttribute() ) {

                // Filter data types not supported
                if (!DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(miningAttribute.getDataType())) {
                    continue;
                }
                
                // The alias wins over the name, so an aliased attribute is listed and compared
                // with the partition names under its alias.
                final String attributeName = ( miningAttribute.getAlias() != null ) 
                                               ? miningAttribute.getAlias() : miningAttribute.getName();

                // exclude this attribute if it represents a partition attribute :
                if ( null != partitionExpressionAttributes.get( attributeName ) ) {
                    continue;
                }

                // An attribute that passes both filters is added without a duplicate check, so two
                // attributes with the same alias would both be listed.
                vectorModel.add(attributeName);
            }

            // Sort the remaining values
            Collections.sort(vectorModel);
        }

        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(vectorModel);

        // Setup selected item
            List<AttributeType> listAttributeType = dynNodeBaseSettingsType.getCaseAttributes().getAttribute();

        String selectedId = null;

        // Only the first case attribute is used for the selection; further case attributes are
        // ignored.
        if ( false == listAttributeType.isEmpty () ) {

            // Fetch the first item
            selectedId = listAttributeType.get( 0 ).getName();
        }

        // DefaultComboBoxModel keeps a selected item even when it is not one of its entries, so a
        // stored case ID that was filtered out above is still shown.
        model.setSelectedItem( selectedId != null ? selectedId : PredictionEditorState._none );

        jComboBoxCaseId.setModel(model);

        // A new renderer is set each time the combo is rebuilt.
        jComboBoxCaseId.setRenderer( new ToolTipComboBoxRenderer() );
    }

    /**
     * This method will initialize the UI components with the data from the property model
     */
    public void initUI(PropertyModel model) {

        // The cast is not checked here as it is in updateUI, so initUI requires a
        // WorkflowDynamicFeatureNodePropertyProxyModel and throws ClassCastException otherwise.
        _model = (WorkflowDynamicFeatureNodePropertyProxyModel) model;

        _targetNode = (DynamicFeatureNode) getTargetNode( _model );

        createNameGenerator();

        DynamicFeatureNodeType dynamicFeatureNodeType =  (DynamicFeatureNodeType) _targetNode.getData ();

        DynamicNodeBaseSettingsType dynNodeBaseSettingsType = getDynamicNodeBaseSettingsType();

        // The scroll pane wraps the inherited table, so later calls to setModel on the table
        // change the content shown here without rebuilding the titled component.
        JScrollPane scrollPanePredictionOutput = new JScrollPane(_jPredictionOutputsTable);

        jComponentFeatures.setComponent(scrollPanePredictionOutput);
        jComponentFeatures.setLabel(new JLabel( FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));

        // The three buttons are assigned to inherited fields here, and updateUI assumes they
        // exist, so updateUI must not run before initUI.
        ControlBar controlbar = new ControlBar ();

        addPredOutputBtn = new JButton(OracleIcons.getIcon("add.png"));

        addPredOutputBtn.setToolTipText( FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT" ) );

        addPredOutputBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                hanldeAddFeaturePredictionOutput();
            }
        });

        controlbar.add(addPredOutputBtn);

        removePredOutputBtn = new JButton(OracleIcons.getIcon("delete.png"));

        removePredOutputBtn.setToolTipText( FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT" ) );

        removePredOutputBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                removeSelectedPredictionOutputs();
            }
        });

        controlbar.add(removePredOutputBtn);

        // The edit button reuses the inherited edit icon instead of a named OracleIcons resource.
        editPredOutputBtn = new JButton(_editIcon);

        editPredOutputBtn.setToolTipText( FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT" ) );

        editPredOutputBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                hanldeEditFeaturePredictionOutput();
            }
        });

        controlbar.add(editPredOutputBtn);

        jComponentFeatures.setControlBar(controlbar);

        {
            // let the table fill the viewport height
            _jPredictionOutputsTable.setFillsViewportHeight(true);

            // The same enable rules as in updateUI are applied for the first display.
            boolean writable = isWritable();

            this.addPredOutputBtn.setEnabled(writable);
            this.removePredOutputBtn.setEnabled(false);
            this.editPredOutputBtn.setEnabled(false);

            // The combo is filled before its action listener is attached, so setting the initial
            // model and selection does not call handleCaseIDChange.
            buildCaseIDCombo(dynamicFeatureNodeType);

            ((DataMinerCombBox<String>) jComboBoxCaseId).addActionListener( new ActionListener() {

                public void actionPerformed(ActionEvent actionEvent) {

                    handleCaseIDChange();
                }
            });

            FeatureIdType featureId = dynamicFeatureNodeType.getFeatureId ();
            
            if ( null == featureId ) {

                featureId = new FeatureIdType();
                
                FeatureIdType.Column column = new FeatureIdType.Column();
                
                column.setName( String.valueOf( 10 ) );

                featureId.setColumn( column );
            }

            ((NumberTextField)jFeatureTextField).setNumber(Integer.parseInt (featureId.getColumn ().getName ()));
            
            // One verifier instance serves both Swing's focus check and the Enter key listener, so
            // both paths validate and commit in the same way.
            FeatureNumberInputVerifier _verifier = new FeatureNumberInputVerifier();
            
            FeatureNumberValidator keyListener = new FeatureNumberValidator(_verifier);
            
            // The focus methods of this listener are empty, so a focus change is checked only
            // through the input verifier installed below.
            jFeatureTextField.addFocusListener(keyListener);

            jFeatureTextField.addKeyListener(keyListener);
            
            // Swing calls verify before focus leaves the field and keeps focus there while it
            // returns false.
            jFeatureTextField.setInputVerifier(_verifier);

            // The verifier and listeners stay installed on a disabled field; disabling only stops
            // user input.
            jFeatureTextField.setEnabled(writable);
            
            // The table is built after the feature count is set and before the table listeners are
            // attached.
            setupFeaturePredictionOutputTable(dynNodeBaseSettingsType);
            
            // A double click on a row opens the same editor as the edit button; the press is
            // ignored when no row is selected.
            MouseAdapter editActionHandler = new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {

                    // getSelectedRowInModel yields -1 for no selection; the index is in model
                    // terms because the table is sorted.
                    if ( -1 != _jPredictionOutputsTable.getSelectedRowInModel() ) {

                        if ( e.getClickCount() == 2 ) {

                            // Edit the model
                            hanldeEditFeaturePredictionOutput();
                        }
                    }
                }
            };

            _jPredictionOutputsTable.addMouseListener( editActionHandler);

            // The selection listener is added once here, since the table setup also runs from updateUI.
            _jPredictionOutputsTable.getSelectionModel ().addListSelectionListener ( new PredictionOutputsSelectionHandler() );

            // A read-only node gets a disabled table, which blocks selection and with it the
            // double click edit.
            _jPredictionOutputsTable.setEnabled(writable);

            // Replaces the text set in initComponents with the resource string.
            jLabelFeatures.setText( FeaturePredictLrb.get( "PI_TOTAL_FEATURE_NUMBER") );
        }
    }
    
    /**
     * This method will setup the prediction output table with the appropriate model
     *
     * @param dynNodeBaseSettingsType
     */
    private void setupFeaturePredictionOutputTable(DynamicNodeBaseSettingsType dynNodeBaseSettingsType) {

        // Builds the table model from the node's apply output columns and the target values that
        // the inspector state reports for the node.
        DynamicApplyOutputColumns dynamicApplyOutputColumns = dynNodeBaseSettingsType.getDynamicApplyOutputColumns ();

        // A new state object is built for each refresh, so it reflects the node and name generator
        // current at this call.
        DynamicState dynamicFeatureState = new DynamicFeatureInspectorState (_targetNode, _outputColumnNameGenerator);
        
        FeaturePredictionsTableModel model = new FeaturePredictionsTableModel(dynamicApplyOutputColumns, dynamicFeatureState.getNodeSpecificTargetValues( null ) );
        
        // JTable.setModel clears the current selection, while the selection model and its listener
        // stay attached.
        _jPredictionOutputsTable.setModel( model ) ;

        _jPredictionOutputsTable.setShowGrid(true);

        _jPredictionOutputsTable.setSorted ( true );
        
        // Sorting is set again after every model change so the rows stay ordered by the FUNCTION
        // column.
        _jPredictionOutputsTable.setSortColumn( FeaturePredictionsTableModel.FUNCTION, true ); 

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType() {
        
        // Requires _targetNode, so this returns only after initUI or updateUI has set it, and its
        // data must be a DynamicFeatureNodeType.
        DynamicFeatureNodeType dynamicFeatureNodeType =  (DynamicFeatureNodeType) _targetNode.getData ();

        return dynamicFeatureNodeType.getDynamicNodeBaseSettings();

    }

    /**
     * Opens the apply output dialog for a new column and, if confirmed, commits the current list
     * plus that column as one undoable property change.
     */
    private void hanldeAddFeaturePredictionOutput() {

        final String dialogTitle = DynamicNodesLrb.get( "DYNAMIC_FEATURE_APPLY_OUTPUT_ADD_DIALOG_TITLE" );

        DynamicFeatureInspectorState state = new DynamicFeatureInspectorState (_targetNode, _outputColumnNameGenerator);

        // Passing null as the column tells the panel there is no existing column to edit.
        DynamicApplyOutputPanel dynamicApplyOutputPanel = new DynamicApplyOutputPanel( dialogTitle, getContext(_model), state, null) ;

        DialogHelper dialogHelper = new DialogHelper( dynamicApplyOutputPanel );

        // Only when showAsDialog returns true is anything committed; on any other result the node
        // is left as it was.
        if ( dialogHelper.showAsDialog( DynamicFeatureNodePredictionPanel.this ) ) {

            DynamicApplyOutputColumnType dynamicApplyOutputColumn = dynamicApplyOutputPanel.getApplyOutputColumn();

            // get the current dynamic columns list

            DynamicNodeBaseSettingsType dynamicFeatureBaseSettings = getDynamicNodeBaseSettingsType();
            DynamicApplyOutputColumns dynamicApplyOutputColumns = dynamicFeatureBaseSettings.getDynamicApplyOutputColumns ();
            
            // Create a new list

            DynamicApplyOutputColumns newDynamicOutputColumns = new DynamicApplyOutputColumns();

            // old model...
            DynamicApplyOutputColumns oldDynamicOutputColumns = new DynamicApplyOutputColumns();

            // copy elements

            List<List<DynamicApplyOutputColumnType>> lists = _helper.makeListCopies ( dynamicApplyOutputColumns.getDynamicApplyOutputColumn () , 2 );

            // Two new containers are filled from the copies: the first records the value before
            // the change and the second receives the new column.
            oldDynamicOutputColumns.getDynamicApplyOutputColumn().addAll( lists.get ( 0 ) );
            // For example, with three existing columns the old data holds 3 entries and the new
            // data 4 after the add below; the node's own container is not the one changed here.
            newDynamicOutputColumns.getDynamicApplyOutputColumn().addAll( lists.get ( 1 ) );

            // add column

            newDynamicOutputColumns.getDynamicApplyOutputColumn().add( dynamicApplyOutputColumn );

            List<Property> properties = new ArrayList<Property>();

            // create a complex property

            ComplexProperty complexProp = new ComplexProperty( "Predictions Only", newDynamicOutputColumns );
            complexProp.setOldData ( oldDynamicOutputColumns);

            // The property is addressed by the model's row number for PREDICTIONS_ONLY, the same
            // row the edit path uses.
            Property prop = new Property( String.valueOf( _model.getRowMapping( "PREDICTIONS_ONLY" ) ), null, complexProp, null, null );

            properties.add ( prop );
            // set the workflow model
            String displayedMessage = DynamicLrb.get( "PI_ADD_PREDICTION" );

            // The message labels the change; the model receives both the new and the old column
            // lists.
            _model.setValueAt ( displayedMessage, _targetNode, properties );
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected Vector<DynamicApplyOutputColumnType> getDataVector() {

        // Assumes the table model is the FeaturePredictionsTableModel set by
        // setupFeaturePredictionOutputTable.
        return ((FeaturePredictionsTableModel) _jPredictionOutputsTable.getModel()).getDataVector();
    }

    /**
     * Edits the single selected output column in a dialog and, if confirmed, commits a list in
     * which that column is replaced.
     */
    private void hanldeEditFeaturePredictionOutput() {

        int[] selectedRowsInModel = _jPredictionOutputsTable.getSelectedRowsInModel();

        // Zero or several selected rows leave the method with no dialog, so the edit button and
        // double click do nothing in those cases.
        if ( null == selectedRowsInModel
             || selectedRowsInModel.length != 1) {

            // Invalid state

            return;
        }

        DynamicFeatureNodeType dynamicFeatureNodeType =  (DynamicFeatureNodeType) _targetNode.getData ();

        @SuppressWarnings("unchecked")

        Vector<DynamicApplyOutputColumnType> dataVector = ((FeaturePredictionsTableModel) _jPredictionOutputsTable.getModel()).getDataVector();

        // The row index is already in model terms, so it indexes the table model's data vector
        // directly despite the sorting.
        DynamicApplyOutputColumnType dynamicApplyOutputColumn0 = dataVector.get( selectedRowsInModel[ 0 ] );

        // Do a deep copy

        DynamicApplyOutputColumnType dynamicApplyOutputColumnSource = (DynamicApplyOutputColumnType) MetaDataHelper.copyMetadataObject( dynamicApplyOutputColumn0 );

        DynamicFeatureInspectorState dynamicFeatureState = new DynamicFeatureInspectorState (_targetNode, _outputColumnNameGenerator);

        final String dialogTitle = DynamicNodesLrb.get( "DYNAMIC_FEATURE_APPLY_OUTPUT_EDIT_DIALOG_TITLE" );

        // The dialog works on the copy, never on the object held by the table row.
        DynamicApplyOutputPanel dynamicApplyOutputPanel = new DynamicApplyOutputPanel( dialogTitle, getContext(_model), dynamicFeatureState, dynamicApplyOutputColumnSource, null ) ;

        DialogHelper dialogHelper = new DialogHelper( dynamicApplyOutputPanel );

        if ( dialogHelper.showAsDialog( DynamicFeatureNodePredictionPanel.this ) ) {

            DynamicApplyOutputColumnType dynamicApplyOutputColumn = dynamicApplyOutputPanel.getApplyOutputColumn();

            // get the current dynamic columns list

            DynamicApplyOutputColumns dynamicApplyOutputColumns0 = dynamicFeatureNodeType.getDynamicNodeBaseSettings ().getDynamicApplyOutputColumns ();

            // Create a new list
            DynamicApplyOutputColumns newDynamicApplyOutputColumns = new DynamicApplyOutputColumns();

            // old model...
            DynamicApplyOutputColumns oldDynamicOutputColumns = new DynamicApplyOutputColumns();

            // copy elements

            List<List<DynamicApplyOutputColumnType>> lists = _helper.makeListCopies ( dynamicApplyOutputColumns0.getDynamicApplyOutputColumn () , 2 );

            // As in the add path, old data keeps the list as it was and the new list is edited
            // below.
            oldDynamicOutputColumns.getDynamicApplyOutputColumn().addAll( lists.get ( 0 ) );
            newDynamicApplyOutputColumns.getDynamicApplyOutputColumn().addAll( lists.get ( 1 ) );

            // remove old element if found and add new element

            String attributeName0 = DynamicApplyHelper.getColumnName( dynamicApplyOutputColumn0 );

            // The column to replace is found by name rather than by object, since the entries in
            // the copied list need not be the objects held by the table.
            DynamicApplyOutputColumnType foundColumn = null;

            for ( DynamicApplyOutputColumnType column : newDynamicApplyOutputColumns.getDynamicApplyOutputColumn () ) {
                
                String name = DynamicApplyHelper.getColumnName( column );

                if ( name.equals( attributeName0) ) {

                    foundColumn = column;
                    break;
                }
            }

            // If no column with the original name exists in the node's list, nothing is committed
            // and the dialog result is dropped.
            if ( null != foundColumn ) {

                // The edited column is appended at the end, so editing B in A, B, C gives A, C,
                // B'; the table still displays it sorted by function.
                newDynamicApplyOutputColumns.getDynamicApplyOutputColumn().remove( foundColumn );

                // Add dynamicApplyOutputColumn
                newDynamicApplyOutputColumns.getDynamicApplyOutputColumn().add( dynamicApplyOutputColumn );

                List<Property> properties = new ArrayList<Property>();

                // create a complex property
                ComplexProperty complexProp = new ComplexProperty( "Predictions Only", newDynamicApplyOutputColumns );
                complexProp.setOldData ( oldDynamicOutputColumns);

                Property prop = new Property( String.valueOf( _model.getRowMapping( "PREDICTIONS_ONLY" ) ), null, complexProp, null, null );

                properties.add ( prop );
                // Set the displayed value
                String displayedMessage = DynamicLrb.get( "PI_EDIT_PREDICTION" );

                // set the workflow model

                _model.setValueAt ( displayedMessage, _targetNode, properties );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicFeatureNode getTargetNode() {
        
        // Returns null until initUI or updateUI has set the node.
        return _targetNode;
    }
    
    /**
     * This method will set the feature number to the appropriate value <br>
     * 
     * @param featureNumber the feature number to use
     */
private void setFeatureNumber ( int featureNumber ) {

        // Wraps the count in a new FeatureIdType whose column name is its decimal text, for
        // example 5 becomes "5", and commits it through the model.
        List<Property> properties = new ArrayList<Property>();

        final FeatureIdType featureIdType = new FeatureIdType();

        FeatureIdType.Column column = new FeatureIdType.Column();

        column.setName( String.valueOf( featureNumber ) );

        featureIdType.setColumn( column );

        DynamicFeatureNodeType dynamicFeatureNodeType =  (DynamicFeatureNodeType) _targetNode.getData ();

        // create a complex property
        
        ComplexProperty complexProp = new ComplexProperty( "NUMBER_OF_FEATURES", featureIdType);
        
        // The old data is the node's current feature id, which is null when the node has never
        // stored one.
        complexProp.setOldData ( dynamicFeatureNodeType.getFeatureId () );

        // Addressed by the model's row number for NUMBER_OF_FEATURES, matching the key given to
        // the ComplexProperty.
        Property prop = new Property( String.valueOf( _model.getRowMapping( "NUMBER_OF_FEATURES" ) ), null, complexProp, null, null );

        properties.add ( prop );
        // set the workflow model
        String displayedMessage = FeaturePredictLrb.get ( "PI_NUMBER_OF_FEATURES" );

        _model.setValueAt ( displayedMessage, _targetNode, properties );
    }

    /**
     * Tells whether the node already stores this count, by comparing decimal text rather than
     * numbers.
     */
    private boolean isStoredFeatureNumber( int featureNumber ) {

        FeatureIdType featureId = ((DynamicFeatureNodeType) _targetNode.getData ()).getFeatureId ();

        // A node with no feature id gives false, so even the displayed default of 10 is committed
        // the first time; stored "7" with input 7 gives true, but a stored "07" would not match 7.
        return null != featureId && String.valueOf( featureNumber ).equals( featureId.getColumn ().getName () );
    }



    /**
     *    Handles feature number data validation
    *
    */
   class FeatureNumberInputVerifier extends InputVerifier {


       /**
        * Validates and commits in one call: an empty field is rejected with an error message, and
        * any number it yields is committed when it differs from the stored one; components that
        * are not text fields always pass.
        */
       @Override
       public boolean verify(JComponent input) {

           boolean isValid = true;
           
           if (input instanceof JTextField) {
               
               JTextField source = (JTextField)input;

               // Assumes the text field is a NumberTextField, as jFeatureTextField always is.
               NumberTextField numberTextField = (NumberTextField)source;

               Number featureNumber = numberTextField.getNumber();

               // getNumber yields null when the field holds no parsable number; no range check is
               // made here beyond the field's own Integer and unsigned settings, so a 0 would be
               // accepted.
               if ( null == featureNumber ) {

                   MessageDialog.error (Ide.getMainWindow(), FeaturePredictLrb.get( "PI_FEATURE_NUMBER_INCORRECT" ), FeaturePredictLrb.get( "PI_FEATURE_NUMBER_VALIDATION_ERROR_TITLE" ), null);

                   isValid = false;
               }

               // The restore is posted with invokeLater so it runs after the current event, such
               // as the focus change that triggered verification, has finished; it shows the
               // stored count, or 10 when none is stored.
               if (!isValid) {

                   // Restore the stored feature number later on the event thread
                   SwingUtilities.invokeLater(new Runnable() {

                       public void run() {

                           DynamicFeatureNodeType dynamicFeatureNodeType =  (DynamicFeatureNodeType) _targetNode.getData ();

                           FeatureIdType featureId = dynamicFeatureNodeType.getFeatureId ();

                           if ( null == featureId ) {

                               featureId = new FeatureIdType();
                               
                               FeatureIdType.Column column = new FeatureIdType.Column();
                               
                               column.setName( String.valueOf( 10 ) );

                               featureId.setColumn( column );
                           }

                           ((NumberTextField)jFeatureTextField).setNumber(Integer.parseInt (featureId.getColumn ().getName ()));
                       }
                   });
               } else {

                   // A valid value is committed immediately when it differs from the feature
                   // number stored on the node.
                   Integer newFeatureNumber = featureNumber.intValue();

                   // Committing only a changed value keeps repeated verification of the same text
                   // from adding duplicate property changes.
                   if ( !isStoredFeatureNumber( newFeatureNumber ) ) {
                       setFeatureNumber( newFeatureNumber );
                   }
               }
           }

           // false makes Swing keep focus in the field until the value is corrected or restored.
           return isValid;
       }
   }

   /**
    * Invokes input verification when Enter is released in the target textfield.
    */
   class FeatureNumberValidator extends KeyAdapter implements FocusListener {
       
       /**
        * Runs the shared verifier on the feature field; the busy flag makes any nested call during
        * verification return at once instead of verifying again.
        */
       private void validateFeatureNumber() {
           
           if ( busy ) {
               return;
           }
           
           try {
               
               busy = true;
               
               _verifier.verify( DynamicFeatureNodePredictionPanel.this.jFeatureTextField );

           } finally {
               
               // Reset in finally, so an exception from verify cannot leave the validator blocked
               // for good.
               busy = false;
           }
       }


       /**
        * Empty on purpose; focus changes are left to the input verifier installed in initUI.
        */
       public void focusGained(FocusEvent evt) {
       }

       public void focusLost( FocusEvent evt ) {
       }

       /**
        * Stores the verifier that Enter will run.
        */
       public FeatureNumberValidator(FeatureNumberInputVerifier verifier) {
           super();
           
           _verifier = verifier;
       }
    
       @Override
       public void keyReleased( KeyEvent e ) {
           
           // Key char 10 is the line feed character Java reports for Enter, so this runs on
           // release of Enter after the action event has fired on the press.
           if ( 10 == e.getKeyChar() ) {

               // Could be a return
               validateFeatureNumber();
           }
       }

       /**
        * Set only while validateFeatureNumber is running.
        */
       boolean busy = false;
       /**
        * The shared verifier passed in from initUI.
        */
       FeatureNumberInputVerifier _verifier;
   }

}
