/*
 * Hosts the sub group by step of the aggregation wizard and the standalone group-by editor. A Type
 * combo box switches a CardLayout between an expression editor and an attribute chooser. Both
 * sub-panels are built around one shared GroupingElementType working copy, seeded from the node's
 * grouping element or from an aggregation element's sub group by, and whichever card is selected
 * does the work when doWork runs. Construction must run initComponents, then initRes, then add the
 * cards, because the combo's real items and the card names are the same localized strings. On
 * forward traversal doValidation rejects the page when CAST_COLLECT is chosen with a non-empty sub
 * group by, or when any chosen column is invalid; otherwise it stores the element in the wizard
 * model.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * 
 * This class shows the sub group by panel
 * It creates an object of AggregateEditExpressionPanel and AggregateEditAttributesPanel the creates a cardlayout
 * and on the selection of group by type either Expressionpanel or AttributesPanel is displayed
 * 
 */
public class AggregateEditMainPanel extends AbstractAggregationWizardPage implements DataminerGUIPanel , DataConsumerPanel {

    /**
     * Returns the pageName used as a prefix to the setEnabled property. 
     */
    @Override
    public String getPageDirtyKey() {
        // Resolves to "subGroupByDirty", which is the sub group by state name joined with the
        // Dirty suffix.
        return AggregationWizard.KEY_SUB_GROUP_BY_PAGE_DIRTY;
    }

    /** 
         * Returns the validationMessage
     */
    @Override
    protected String getValidationMessage() {
        return AggregateDialogsLrb.get( "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATION_MESSAGE" );
    }

    /** 
     * Returns the validationTitle.
     */
    @Override
    protected String getValidationTitle() {
        return AggregateDialogsLrb.get( "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATE_TITLE" );
    }

    /** 
     * Returns the validationFailedMessage.
     */
    @Override
    protected String getValidationFailedMessage() {
        return AggregateDialogsLrb.get( "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_VALIDATION_FAILED" );
    }

    /**
     * Localized label that is both the first combo item and the CardLayout name of the attributes
     * card, so selecting an item and showing a card use the same string.
     */
    private String _attributesType = AggregateDialogsLrb.get( "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_COLUMN" );
    /**
     * Plays the same dual role for the expression card; doWork and doValidation compare the combo
     * selection against this exact string.
     */
    private String _expressionType = AggregateDialogsLrb.get( "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION" );
    private AggregateEditExpressionPanel expessionPanel;
    private AggregateEditAttributesPanel atributesPanel;
    /**
     * Working grouping element handed to both sub-panels. Every constructor replaces this initial
     * instance before the panels are built, and it is the object that doValidation stores in the
     * model and getGroupByElement returns.
     */
    private GroupingElementType _currentGroupByElement = new GroupingElementType();
    private Context _context;
    private List<AttributeType> _availableAttrs;
    /**
     * Only the six-argument constructor changes this. When TRUE, the description is shown and
     * doValidation ignores the sub-panel's doWork result.
     */
    private Boolean _wizard = Boolean.FALSE;

    /**
     * Constructor to be used for edit group by
     */
    public AggregateEditMainPanel( final Context context, final DataProvider parentNode,
                                   final AggregationNodeType nodedata, final List<AttributeType> availableAttrs ) {

        assert ( availableAttrs != null ) : "Available attribute collection must not be null";
        _context = context;
        _availableAttrs = availableAttrs;

        GroupingElementType groupByElement = nodedata.getGroupingElement();
        _currentGroupByElement = new GroupingElementType();
        // An absent element, or one with neither attributes nor an expression, starts with an
        // empty Attributes list; init then shows the attributes card because no expression is set.
        if ( ( null == groupByElement ) || ( null == groupByElement.getAttributes() && null == groupByElement.getExpression() ) ) {
            _currentGroupByElement.setAttributes( new Attributes() );
        } else {
            // Otherwise the stored values are filled into this panel's own GroupingElementType
            // through the helper, so the panel edits a separate top-level instance.
            AttributeTypeHelper.copyGroupingElementType( _currentGroupByElement, groupByElement );
        }
        // The expression panel is created before init, while the attributes panel is created
        // inside init after the components exist.
        expessionPanel = new AggregateEditExpressionPanel( context, parentNode, nodedata, _currentGroupByElement );
        init( parentNode );
    }

    /**
     * Constructor to be used outside the wizard
     */
    public AggregateEditMainPanel( final Context context, final DataProvider parentNode, final AggregationElementType agType,
                                   final GroupingElementType groupingTypeFromGrouping, final List<AttributeType> availableAttrs ) {
        // Delegates with wizard FALSE, so the description area stays hidden and doValidation
        // returns the sub-panel's doWork result.
        this( context, parentNode, agType, groupingTypeFromGrouping, availableAttrs, Boolean.FALSE );
    }

    /**
     * Constructor
     * 
     * @param context
     * @param parentNode
     * @param agType
     * @param groupingTypeFromGrouping
     * @param availableAttrs
     * @param wizard
     */
    public AggregateEditMainPanel( final Context context, final DataProvider parentNode, final AggregationElementType agType,
                                   final GroupingElementType groupingTypeFromGrouping, final List<AttributeType> availableAttrs,
                                   final Boolean wizard ) {
        _wizard = wizard;
        assert ( availableAttrs != null ) : "Available attribute collection must not be null";
        _context = context;
        _availableAttrs = availableAttrs;

        // A null aggregation element is handled the same way as a missing sub group by.
        GroupingElementType groupByElement = agType != null ? agType.getSubGroupBy() : null;
        _currentGroupByElement = new GroupingElementType();
        if ( null == groupByElement ) {
            _currentGroupByElement.setAttributes( new Attributes() );
        } else {
            // Both the missing case and the empty case fall back to an empty Attributes list, as
            // in the node constructor.
            if ( ( null == groupByElement.getAttributes() && null == groupByElement.getExpression() ) ) {
                _currentGroupByElement.setAttributes( new Attributes() );
            } else {
                AttributeTypeHelper.copyGroupingElementType( _currentGroupByElement, groupByElement );
            }
        }

        // Unlike the node constructor, the expression panel here also receives the main grouping
        // element and the wizard flag.
        expessionPanel = new AggregateEditExpressionPanel( context, parentNode, agType, groupingTypeFromGrouping,
                                                           _currentGroupByElement, wizard );
        init( parentNode );
    }

    /**
     * Order matters here. initComponents creates the widgets that initRes labels and refills, and
     * jPanelHost must exist before the two cards are added under the localized type names.
     */
    private void init( DataProvider parentNode ) {
        initComponents();
        initRes();
        atributesPanel =
            new AggregateEditAttributesPanel( _context, parentNode, _availableAttrs, _currentGroupByElement );
        jPanelHost.add( expessionPanel, _expressionType );
        jPanelHost.add( atributesPanel, _attributesType );

        // Example: an element copied with an expression set opens on the expression card with the
        // expression item selected, while the empty Attributes default opens on the attributes
        // card.
        if ( null != _currentGroupByElement.getExpression() ) {
            ( (CardLayout)jPanelHost.getLayout() ).show( jPanelHost, _expressionType );
            jCmbType.setSelectedItem( _expressionType );
        } else {
            ( (CardLayout)jPanelHost.getLayout() ).show( jPanelHost, _attributesType );
            jCmbType.setSelectedItem( _attributesType );
        }
        // The listener is registered after the initial setSelectedItem, so the startup selection
        // does not trigger it.
        jCmbType.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                if ( ( (String)jCmbType.getSelectedItem() ).equals( _expressionType ) ) {
                    // Refreshes the expression panel's state before the card becomes visible.
                    expessionPanel.updatePanelStatus();
                    jPanelHost.add( expessionPanel, _expressionType );
                    ( (CardLayout)jPanelHost.getLayout() ).show( jPanelHost, _expressionType );
                } else {
                    jPanelHost.add( atributesPanel, _attributesType );
                    ( (CardLayout)jPanelHost.getLayout() ).show( jPanelHost, _attributesType );
                }
            }
        } );
    }

    /** This method is called from init() to
     * initialize the form.
     */
    @SuppressWarnings ( "unchecked" )
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLblType = new javax.swing.JLabel();
        jCmbType = new javax.swing.JComboBox();
        jPanelHost = new javax.swing.JPanel();
        jDescriptionScrollPane = new javax.swing.JScrollPane();

        jLblType.setText( "Type:" );

        // These are placeholder items only; initRes replaces this model with the two localized
        // type names.
        jCmbType.setModel( new javax.swing.DefaultComboBoxModel( new String[] { "Item 1", "Item 2", "Item 3", "Item 4" } ) );

        // CardLayout is required because both init and the combo listener cast jPanelHost's layout
        // to CardLayout.
        jPanelHost.setLayout( new CardLayout() );

        jDescriptionScrollPane.setBorder( null );

        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING,
                       layout.createSequentialGroup().addContainerGap()
                             .addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
                                               .addComponent( jPanelHost, GroupLayout.Alignment.LEADING,
                                                              GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE )
                                               .addComponent( jDescriptionScrollPane, GroupLayout.Alignment.LEADING,
                                                              GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE )
                                               .addGroup( GroupLayout.Alignment.LEADING,
                                                          layout.createSequentialGroup()
                                                                .addComponent( jLblType,
                                                                               GroupLayout.PREFERRED_SIZE, 38,
                                                                               GroupLayout.PREFERRED_SIZE )
                                                                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                                                                .addComponent( jCmbType,
                                                                               GroupLayout.PREFERRED_SIZE, 263,
                                                                               GroupLayout.PREFERRED_SIZE ) ) )
                             .addContainerGap() ) );
        layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup().addContainerGap()
                             .addComponent( jDescriptionScrollPane,
                                            GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE )
                             .addGap( 18, 18, 18 )
                             .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                               .addComponent( jLblType )
                                               .addComponent( jCmbType, GroupLayout.PREFERRED_SIZE,
                                                              GroupLayout.DEFAULT_SIZE,
                                                              GroupLayout.PREFERRED_SIZE ) )
                             .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                             .addComponent( jPanelHost, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE )
                             .addContainerGap() ) );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox jCmbType;
    private javax.swing.JScrollPane jDescriptionScrollPane;
    private javax.swing.JLabel jLblType;
    private javax.swing.JPanel jPanelHost;
    // End of variables declaration//GEN-END:variables

    /**
     * doWork implementation. Delegates to the panel of the selected group by type.
     * 
     * @see oracle.dmt.dataminer.DataminerGUIPanel#doWork()
     */
    @Override
    public boolean doWork() {
        // Any selection other than the expression label is handled by the attributes panel, and
        // that includes the default first item.
        return ( (String)jCmbType.getSelectedItem() ).equals( _expressionType ) ? expessionPanel.doWork()
                                                                               : atributesPanel.doWork();
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel( jLblType, jCmbType, AggregateDialogsLrb.get( "ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE" ) );

        // The attributes item comes first, so it is the default selection until init selects a
        // card explicitly.
        javax.swing.DefaultComboBoxModel comboBoxModel =
            new javax.swing.DefaultComboBoxModel( new String[] { _attributesType, _expressionType } );
        jCmbType.setModel( comboBoxModel );
        
        // In the wizard the multi-line description fills the scroll pane; outside it, the scroll
        // pane is hidden instead.
        if ( _wizard.equals( Boolean.TRUE ) ) {
            String description = AggregateDialogsLrb.get( "AGGREGATE_WIZ_SUB_GROUP_BY_PAGE_DESCRIPTION" );
            _jDescription.setText(description);
            jDescriptionScrollPane.getViewport().add( _jDescription );
        } else {
            jDescriptionScrollPane.setVisible( false );
        }
    }
    
    /**
     * This field is created during field initialization, before any constructor body calls
     * initRes, so initRes can use it even though it is declared below.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();


    /**
     * Validates the subGroupBy page.
     */
    @Override
    protected boolean doValidation( TraversableContext ctx ) {
        // 2 is the backward traversal direction
        if ( ctx.getDirection() == 2 ) {
            // Moving back skips every check and does not store the sub group by in the model.
            return true;
        }
        boolean validate = true;
        AggregationWizardModel model = getModel( getTraversableContext() );

        // True when any selected character function equals the CAST_COLLECT name; the loop stops
        // at the first match.
        boolean isCastCollectSelected = false;
        for ( String fn : model.getSelectedCharFunctions() ) {
            if ( fn.equals( DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString() ) ) {
                isCastCollectSelected = true;
                break;
            }
        }
        // With CAST_COLLECT chosen, the sub group by must be empty: no expression text on the
        // expression card, or no selected columns on the attributes card. Example: CAST_COLLECT
        // plus one selected column gives validate false, an error dialog, and the page is not
        // left.
        if ( isCastCollectSelected ) {
            if ( ( (String)jCmbType.getSelectedItem() ).equals( _expressionType ) ) {
                String expressionStr = expessionPanel.getExpressionString();
                if ( expressionStr == null || expressionStr.isEmpty() ) {
                    validate = true;
                } else {
                    validate = false;
                }
            } else {
                if ( atributesPanel.getSelectedAttributes().isEmpty() ) {
                    validate = true;
                } else {
                    validate = false;
                }
            }
        }
        if ( !validate ) {
            MessageDialog.error( Ide.getMainWindow(),
                                 AggregateDialogsLrb.get( "AGGREGATE_WIZ_FAILURE_CAST_COLLECT" ),
                                 AggregateDialogsLrb.get( "AGGREGATE_WIZ_FAILURE_TITLE" ), null );
            return validate;
        }
        
        // The selected sub-panel's doWork runs before the invalid-column check, so that check
        // reads the shared element after the panel has processed it. The result only decides the
        // return value outside the wizard.
        boolean rc = doWork();

        List<AttributeType> attributes = null;
        // Only attributes are checked; an element that holds only an expression skips this loop.
        if ( _currentGroupByElement.getAttributes() != null ) {
            attributes = _currentGroupByElement.getAttributes().getAttribute();
            // check for invalid columns
            if ( attributes != null ) {
                for ( AttributeType attr : attributes ) {
                    // A single column with INVALID status is enough to reject the whole sub group
                    // by, and the model is then left unchanged.
                    if ( attr.getStatus().equals( AttributeStatus.INVALID ) ) {
                        // Refuse the group by since one of the attributes is invalid
                        MessageDialog.error( Ide.getMainWindow(),
                                             DataDialogsLrb.get( "COLUMN_CHOOSER_ERROR_MSG_INVALID_COLUMNS" ),
                                             DataDialogsLrb.get( "COLUMN_CHOOSER_FAILURE_TITLE" ), null );
                        return false;
                    }

                }
            }
        }

        // Reached only when every check above has passed.
        model.setSubGroupBy( _currentGroupByElement );

        // In the wizard, a false doWork result does not block moving on; outside it, that result
        // decides.
        if ( _wizard )
            return true;

        return rc;
    }


    /**
     * @see oracle.dmt.dataminer.DataminerGUIPanel#initUI()
     */
    @Override
    public void initUI() {
    }

    /**
     * Returns the working element shared with both sub-panels, not the element passed to the
     * constructor.
     */
    public GroupingElementType getGroupByElement() {
        return _currentGroupByElement;
    }
}
