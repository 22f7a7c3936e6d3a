/*
 * Shows a model's association rules in a searchable table, with a selector for how rule items are
 * written, and fills a separate detail panel with an HTML view of the selected rule. Construction
 * builds the widgets, loads localized text and the HTML template, then starts a LoadUI background
 * worker. That worker builds or reloads an ARRulesViewerState off the Swing thread; its done step
 * chooses the default content option, sizes the lift bar renderer, configures the table and
 * selects the first row. Later filter changes go through setFilterState and prepareReload, which
 * run the same worker in reload mode. While a load runs, the search field and content selector
 * stay disabled and the main panel is told the viewer is loading.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.controls.renderers.NumberCellRenderer;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.ARRulesFilterSetting;
import oracle.dmt.dataminer.server.model.RuleContentOption;
import oracle.dmt.dataminer.server.model.RuleRowData;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.BlockingComponent;

/*
 * Rule browser panel builds panel with table of rules
 *
 * ARRulesViewer - the main panel containing rules table and additional controls
 */
@SuppressWarnings( { "serial" } )
public class ARRulesViewer extends JPanel
{
    private static final Logger theLogger = Logger.getLogger( ARRulesViewer.class.getName() );

    // setupTable freezes this many leading columns at a width of 65, and loadEmptyRulesTable
    // resets the frozen count to 0 while no rules are shown.
    private static final int FROZEN_COLUMNS = 1; // for Rule ID

    // Supplies the percentage precision used by _labelFormat and by every lift, confidence and
    // support value written into the rule detail HTML.
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings = ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());
    // This same NumberFormat object is passed to _barRenderer, and LoadUI.done sets its fraction
    // digits again from the preference after each load.
    private NumberFormat _labelFormat = NumericFormat.getInstance( true,  _modelViewerPrefenceSettings.getPercentagePrecisionLevel(),0,0);
    // Stays null until the first LoadUI has run doInBackground, so methods that read it assume a
    // load has at least started.
    ARRulesViewerState _state;
    ARRulesMainPanel _mainPanel;
    ARRulesDetailViewer _detailPanel;
    Context _context;

    // Installed on column 3 by setupTable, with its maximum value set by setupGlobalMetrics on
    // each fresh load.
    @SuppressWarnings( "deprecation" )
	private HistogramBarRenderer _barRenderer = new HistogramBarRenderer( 4L, true, _labelFormat);

    // Makes setLoaded push the state's filter setting to the main panel's filter controls only
    // once, after the first successful load.
    private boolean _loadedFilterSetting = false;

    /** default value for ruleContent Option */
    private RuleContentOption _currentRuleContentOption = RuleContentOption.SUBNAME;


    /*
     * Statics and Initializers
     */

    private static enum RuleQueryMessages {
        /**
         * Reasons for putting the rules table into its empty state: a failed load, a load in
         * progress, a query returning no rows, or a model with no rules.
         */
        ERROR, LOADING, NO_RESULTS_RETURNED, NO_RULES_IN_MODEL
    };

    // handleSelectionChanged wraps the filled rule templates between this header and the footer
    // below, putting a <BR> between rules.
    private String _htmlHeader = "<html>\n<body>";
    private String _htmlFooter = "</body>\n</html>";
    private StringBuffer _ruleHTMLTemplate = new StringBuffer();
    // Shown in the detail panel whenever the selection is empty or covers more than one row.
    private String _jSelectSingleRuleMesg;

    // Placeholder tokens in the loaded HTML template; getDetailRuleString replaces each token it
    // handles with a localized label or a formatted value from the selected rule.
    String RULE_ID_LABEL = "[RULE_ID_LABEL]";
    String RULE_ID_VALUE = "[RULE_ID_VALUE]";
    String DETAIL_LABEL = "[DETAIL_LABEL]";
    String IF_LABEL = "[IF_LABEL]";
    String RULE_DETAIL = "[RULE_DETAIL]";
    String IF_DETAIL = "[IF_DETAIL]";
    String THEN_LABEL = "[THEN_LABEL]";
    String THEN_DETAIL = "[THEN_DETAIL]";
    String METRICS_LABEL = "[METRICS_LABEL]";
    String LIFT_LABEL = "[LIFT_LABEL]";
    String LIFT_VALUE = "[LIFT_VALUE]";
    String CONFIDENCE_LABEL = "[CONFIDENCE_LABEL]";
    String CONFIDENCE_VALUE = "[CONFIDENCE_VALUE]";
    String SUPPORT_LABEL = "[SUPPORT_LABEL]";
    String SUPPORT_VALUE = "[SUPPORT_VALUE]";
    String CONFIDENCE_SUPPORT_LABEL = "[CONFIDENCE_SUPPORT_LABEL]";
    String CONFIDENCE_SUPPORT_VALUE = "[CONFIDENCE_SUPPORT_VALUE]";
    String ASSOCIATION_SUPPORT_LABEL = "[ASSOCIATION_SUPPORT_LABEL]";
    String ASSOCIATION_SUPPORT_VALUE = "[ASSOCIATION_SUPPORT_VALUE]";
    String LENGTH_LABEL = "[LENGTH_LABEL]";
    String LENGTH_VALUE = "[LENGTH_VALUE]";
    // Optional overlay that LoadUI.done sets to UNBLOCKED when a load ends, whether the load
    // succeeded or failed.
    private BlockingComponent overLayPanel = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _jShowRuleContent;
    private javax.swing.JComboBox _jShowRuleContentValue;
    // End of variables declaration//GEN-END:variables

	private DataMinerTablePanel dataMinerTablePanel;
	private JSeparator jSeparator1;

	
	// Registers the overlay to unblock; it must be set before a load finishes to take effect for
	// that load.
	public void setBlockingComponent(BlockingComponent panel) {
		this.overLayPanel = panel;
	}
	
    /**
     * Creates the rules viewer and starts loading the rules
     */
    public ARRulesViewer( ARRulesMainPanel mainPanel, Context context,
    		ARRulesDetailViewer detailViewer ) throws Exception
    {
        // The panels are stored before the init calls because initUI writes to the detail panel at
        // once and starts the background load.
        _mainPanel = mainPanel;
        _context = context;
        _detailPanel = detailViewer;
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {

    	_jShowRuleContent = new javax.swing.JLabel();
        _jShowRuleContentValue = new javax.swing.JComboBox();
        jSeparator1 = new javax.swing.JSeparator();
        dataMinerTablePanel = new DataMinerTablePanel();

        _jShowRuleContent.setText("Rule Content:");

        // Both the label text and this string model are replaced in initRes, by localized text and
        // by the RuleContentOption values.
        _jShowRuleContentValue.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Name,Subname,Value", "Subname,Value", "Name,Subname", "Subname" }));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(dataMinerTablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(_jShowRuleContent, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jShowRuleContentValue, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_jShowRuleContent)
                    .addComponent(_jShowRuleContentValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dataMinerTablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
        );
    }

    public void initRes()
    {
        ResourceUtils.resLabel( _jShowRuleContent,
                				_jShowRuleContentValue,
                				ARRulesLrb.get( "SHOW_RULE_CONTENT" ) );

        _jShowRuleContent.getAccessibleContext().setAccessibleName(
        				ARRulesLrb.get( "SHOW_RULE_CONTENT" ) );
        _jShowRuleContent.getAccessibleContext().setAccessibleDescription(
        				ARRulesLrb.get( "SHOW_RULE_CONTENT_ADA" ) );
        // The combo box must hold RuleContentOption values, because the action listener casts
        // getSelectedItem to that type.
        _jShowRuleContentValue.setModel(
        				new DefaultComboBoxModel( RuleContentOption.values() ) );
        // Listeners are only added later in initUI, so this initial selection triggers no action
        // handler.
        _jShowRuleContentValue.setSelectedItem( _currentRuleContentOption );
        _jShowRuleContentValue.setToolTipText(
        				ARRulesLrb.get( "SHOW_RULE_CONTENT_ADA" ) );

        _jSelectSingleRuleMesg = ARRulesLrb.get( "SELECT_SINGLE_RULE" );

        loadRuleHTMLTemplate();
    }

    // If the template cannot be loaded, the error is logged and _ruleHTMLTemplate keeps its
    // earlier buffer, so the detail view has nothing real to fill.
    private void loadRuleHTMLTemplate() {
        String ruleTemplate = "/oracle/dmt/dataminer/mviewer/res/ARRuleTemplate.html";
        try {
            _ruleHTMLTemplate = FileHelper.loadFile( ruleTemplate );
        } catch( Exception e ) {
            theLogger.log( Level.SEVERE, e.getMessage(), e );
        }
    }

    /**
     * method initUI, initializes the rule browser UI
     */
    public void initUI() {
        // Until the background load finishes, the table shows the loading message and the detail
        // panel shows the no-rule message.
        loadEmptyRulesTable( RuleQueryMessages.LOADING );

        _detailPanel.setRuleDisplay( ARRulesLrb.get( "NO_RULE_TO_DISPLAY" ) );

        dataMinerTablePanel.getTable().setFillsViewportHeight( true );

        dataMinerTablePanel.getTable().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        dataMinerTablePanel.getTable().setShowGrid( true );
        dataMinerTablePanel.getTable().setShowHorizontalLines( true );
        dataMinerTablePanel.getTable().setShowVerticalLines( true );

        // Every selection change rebuilds the detail HTML through handleSelectionChanged.
        dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                handleSelectionChanged( dataMinerTablePanel.getTable().getSelectionModel() );
            }
        });

        // Controls start disabled and the content listener is attached only after the combo box
        // already holds its initial option.
        initializeControls();
        addListeners();

        // Notifies the main panel and keeps controls disabled; LoadUI without the reload flag then
        // creates a fresh ARRulesViewerState.
        setLoading( true );
        LoadUI loadUI = new LoadUI();
        loadUI.execute();
    }

    /*
     * setupGlobalMetrics - set the values for the global metrics
     * that will be used either by the renderer as max values
     * or by the tables setup calls to label the total number of rows.
     */
    private void setupGlobalMetrics() {

        // The title reads zero rows out of the model's total until setupTable writes the real row
        // count.
        loadRowsOutOfTotalLabel( 0, _state.getTotal_rules_count() );

        if( _state.getTotal_rules_count() == 0 ) {
            loadEmptyRulesTable( RuleQueryMessages.NO_RULES_IN_MODEL );
            enableControls( false );
            return;
        }

        // A missing or zero maximum lift falls back to a bar scale of 100. Otherwise the lift is
        // truncated to a long, so 3.8 gives a maximum of 3. A positive lift below 1, such as 0.7,
        // truncates to 0 and is raised to 1 to avoid a zero scale.
        if( _state.getMaximum_lift_value() == null || _state.getMaximum_lift_value()==0 )  {
            //setting max lift value for rendering
            _barRenderer.setMaximumValue( 100 );
        } else {
            Double l_d = _state.getMaximum_lift_value();
            if( l_d.longValue()== 0L) {
                _barRenderer.setMaximumValue( 1 );
            }
            else {
                _barRenderer.setMaximumValue(  l_d.longValue() );
            }
        }
    }

    private void addListeners() {
        // When the user picks a different content option, the choice is recorded here and in the
        // state, and the detail view is rebuilt with it. Picking the option already current does
        // nothing.
        _jShowRuleContentValue.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                RuleContentOption newOption =
                        (RuleContentOption)_jShowRuleContentValue.getSelectedItem();
                if( _currentRuleContentOption != newOption ) {
                    _currentRuleContentOption = newOption;
                    _state.setRuleContentOption( _currentRuleContentOption );

                    // The option is pushed straight onto the table's model only when that model is
                    // a rules model other than the state's own model.
                    if( dataMinerTablePanel.getTable().getModel() instanceof ARRulesViewerTableModel &&
                            !_state.getTableModel().equals( dataMinerTablePanel.getTable().getModel() ) )
                        ( (ARRulesViewerTableModel)dataMinerTablePanel.getTable().getModel() )
                                .setRuleContentOption( _currentRuleContentOption );
                    handleSelectionChanged( dataMinerTablePanel.getTable().getSelectionModel() );
                }
            }
        } );
    }

    /*
     * setupTable
     *
     * On Entry: called in the Swing thread after tables have been loaded
     * by the LoadUI method
     *
     * the table either be empty, or have rows
     */
    private void setupTable( ARRulesViewerTableModel  tableModel, boolean hasRowsToDisplay ) {

        // A model with no rules shows its own message and leaves the controls off. Rules that
        // exist but match no rows show the no-results message, with controls left as they are.
        if( _state.getTotal_rules_count() == 0 ) {
            loadEmptyRulesTable( RuleQueryMessages.NO_RULES_IN_MODEL );
            enableControls( false );
            return;
        }

        if( ( tableModel.getRowCount() == 0 ) && !hasRowsToDisplay ) {
            loadEmptyRulesTable( RuleQueryMessages.NO_RESULTS_RETURNED );
            return;
        }

        // setup receives the names of columns 1 and 2 and the index 0. The width and renderer
        // calls below go through the full column model, so they expect at least nine columns,
        // indices 0 to 8.
        dataMinerTablePanel.getTable().setFixedColumns( FROZEN_COLUMNS , 65);
        dataMinerTablePanel.setup( tableModel, null, new String[]{
        		ARRulesViewerTableModel.COLUMN_NAMES[1],
        		ARRulesViewerTableModel.COLUMN_NAMES[2]}, 0);

        TableColumnModel columnModel = dataMinerTablePanel.getTable().getFullColumnModel();
        columnModel.getColumn( 1 ).setPreferredWidth( 220 );
        columnModel.getColumn( 2 ).setPreferredWidth( 150 );
        columnModel.getColumn( 3 ).setPreferredWidth( 120 );
        columnModel.getColumn( 4 ).setPreferredWidth( 90 );
        columnModel.getColumn( 5 ).setPreferredWidth( 90 );
        columnModel.getColumn( 8 ).setPreferredWidth( 130 );
        columnModel.getColumn( 7 ).setPreferredWidth( 130 );
        columnModel.getColumn( 6 ).setPreferredWidth( 70 );

        // Column 3 draws bars scaled by the lift maximum from setupGlobalMetrics, and columns 4,
        // 5, 7 and 8 are shown as percentages.
        columnModel.getColumn( 3 ).setCellRenderer( _barRenderer );
        columnModel.getColumn( 4 ).setCellRenderer(
                new NumberCellRenderer( NumberCellRenderer.FormatType.PERCENTAGE ) );
        columnModel.getColumn( 5 ).setCellRenderer(
                new NumberCellRenderer( NumberCellRenderer.FormatType.PERCENTAGE ) );
        columnModel.getColumn( 8 ).setCellRenderer(
                new NumberCellRenderer( NumberCellRenderer.FormatType.PERCENTAGE ) );
        columnModel.getColumn( 7 ).setCellRenderer(
                new NumberCellRenderer( NumberCellRenderer.FormatType.PERCENTAGE ) );

        // The title uses the state model's current row count against the model's total number of
        // rules.
        loadRowsOutOfTotalLabel( _state.getTableModel().getRowCount(),
                _state.getTotal_rules_count() );

        if( dataMinerTablePanel.getTable().getModel().getRowCount() <= 0 ) {
            _detailPanel.setRuleDisplay( "" );
        }
    }

    // Both counts are formatted by NumericFormat and passed as the first and second arguments to
    // the localized MessageFormat pattern. A null Integer would throw on unboxing.
    private void loadRowsOutOfTotalLabel( Integer numRows, Integer totalRules ) {
        String RULES_ROWS_OUT_OF_TOTAL = ARRulesLrb.get( "RULES_ROWS_OUT_OF_TOTAL" );
        String rowsText = NumericFormat.format( numRows.intValue() );
        String outOfText = NumericFormat.format( totalRules.intValue() );
        String rowsOutOfTotalMessage = MessageFormat.format( RULES_ROWS_OUT_OF_TOTAL, rowsText,
        		outOfText );
        dataMinerTablePanel.setTitle( rowsOutOfTotalMessage );
    }

    private void initializeControls() {
        enableControls( false );
    }

    // The search field and content selector are always enabled or disabled together.
    private void enableControls( boolean enable ) {
        dataMinerTablePanel.getSearchField().setEnabled( enable );
        _jShowRuleContentValue.setEnabled( enable );
    }

    private void setupDefaultRuleContent() {
        //default Rule content option is Name,Subname,Value
        RuleContentOption newOption;
        // With one column name, sub-name columns present and one constant value, only the sub-name
        // is shown. The same case with several values also shows the value. With no sub-name
        // columns and one constant value, name and sub-name are shown. Every other case shows
        // name, sub-name and value.
        if( _state.isOnlyOneColumnNameInModelItems() &&
                !_state.isNoSubNameColumnsInModelItems() &&
                _state.isOnlyOneConstantValueInModelItems() ) {
            newOption = RuleContentOption.SUBNAME;
        } else if( _state.isOnlyOneColumnNameInModelItems() &&
                !_state.isNoSubNameColumnsInModelItems() &&
                !_state.isOnlyOneConstantValueInModelItems() ) {
            newOption = RuleContentOption.SUBNAME_VALUE;
        } else if( _state.isNoSubNameColumnsInModelItems() &&
                _state.isOnlyOneConstantValueInModelItems() ) {
            newOption = RuleContentOption.NAME_SUBNAME;
        } else {
            newOption = RuleContentOption.NAME_SUBNAME_VALUE;
        }
        _jShowRuleContentValue.setSelectedItem( newOption );
        _state.setRuleContentOption( newOption );
    }

    private void setLoading( boolean loading ) {
        _mainPanel.updateLoading( loading );
        enableControls( !loading );
    }

    private void setLoaded( boolean loaded ) {

        // The first successful load pushes the state's filter setting to the main panel once;
        // later loads only report the loaded flag.
        if( !_loadedFilterSetting ) {
            _mainPanel.setFilterPanelInitialState( _state.getFilterSetting() );
            _loadedFilterSetting = true;
        }

        _mainPanel.updateLoaded( loaded );
    }

    public boolean isLoading() {
        return _mainPanel.isLoading();
    }

    // Filter changes are dropped while a load is running. Otherwise the new setting is stored in
    // the state and a reload starts.
    public void setFilterState( ARRulesFilterSetting filterState ) {
        if( isLoading() ) {
            return;
        }

        _state.setFilterSetting( filterState );
        prepareReload();
    }

    public ARRulesFilterSetting getFilterState() {
        return _state.getFilterSetting();
    }

    public ARRulesFilterSetting getCachedFilterState() {
        return _state.getCachedFilterSetting();
    }

    public void setCachedFilterState( ARRulesFilterSetting filterState ) {
        _state.setCachedFilterSetting( filterState );
    }

    /*
     * prepareReload
     *
     * On Entry: called in the Swing thread
     */
    public void prepareReload() {
        // disable the settings - refresh will restore the values
        setLoading( true );
        // clear the tables, set the loading messages
        prepareForNewQuery();
        LoadUI loadUI = new LoadUI( true );
        loadUI.execute();
    }

    /*
     * prepareForNewQuery()
     *
     * Clears the rule detail and puts the table into the loading state
     */
    private void prepareForNewQuery() {
        // Queued on the Swing thread after any events already pending there, so the no-rule
        // message is written after them.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
                _detailPanel.setRuleDisplay( ARRulesLrb.get( "NO_RULE_TO_DISPLAY" ) );
            }
        } );
        loadEmptyRulesTable( RuleQueryMessages.LOADING );
        loadRowsOutOfTotalLabel( 0,_state.getTotal_rules_count() );
        enableControls( false );
    }

    /*
     * handleSelectionChanged - the selection model has changed. Set the display
     * of rule detail
     *
     * @param selectionModel, the selection model being used by the rules table
     */
    private void handleSelectionChanged( ListSelectionModel selectionModel) {

        // A selection counts as single only when it is non-empty and its lowest and highest
        // indices match. Rows 4 to 4 is single, while rows 4 and 7 show the select-single-rule
        // message.
        boolean isSingleSelection = false;
        if ( !selectionModel.isSelectionEmpty() && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex() ) {
            isSingleSelection = true;
        }

        if ( !isSingleSelection) {
            _detailPanel.setRuleDisplay( _jSelectSingleRuleMesg );
            return;
        }

        // Nothing is shown while the table holds something other than a rules model, such as
        // during loading or after a failure.
        if ( !( dataMinerTablePanel.getTable().getModel() instanceof ARRulesViewerTableModel ) ) {
            return;
        }

        // These indices are used directly as positions in the model's data vector, so they must be
        // model positions and not sorted or filtered view positions.
        int selectedRows[] = dataMinerTablePanel.getTable().getSelectedRowsInModel();

        Vector tableData = ((ARRulesViewerTableModel)dataMinerTablePanel.getTable().getModel()).getDataVector();

        StringBuffer rules = new StringBuffer();
        rules.append( _htmlHeader );
        for ( int i = 0; i < selectedRows.length; i++ ) {
            if ( i > 0 ) {
                rules.append( "<BR>" );
            }
            RuleRowData ruleRowData = (RuleRowData)tableData.get( selectedRows[i] );
            rules.append( getDetailRuleString( ruleRowData ) );
        }
        rules.append( _htmlFooter );

        // The display is cleared first; if building the text fails, the failure message is shown
        // instead.
        _detailPanel.setRuleDisplay( "" );
        try {
            String ruleDisplay = rules.toString();
            _detailPanel.setRuleDisplay( ruleDisplay );
        } catch (Exception e) {
            theLogger.log( Level.SEVERE, e.getMessage(), e );
            _detailPanel.setRuleDisplay( "Failed to Load Rule" );
        }
    }

    // Fills one copy of the HTML template per rule by replacing tokens in turn, writing item text
    // in the current content option. Lift is written as it is, while the support and confidence
    // fractions are multiplied by 100, so a confidence of 0.456 is written as 45.6 at the
    // preferred precision.
    private String getDetailRuleString( RuleRowData ruleRow ) {
        // Checked only when assertions are enabled; otherwise a null row fails at its first getter
        // call.
        assert( ruleRow != null ) : "Rule can not be null";
        String ruleTemplate = _ruleHTMLTemplate.toString();

        StringBuilder ruleIdLabelBuilder = new StringBuilder();
        ruleIdLabelBuilder.append( "<span style=\"font-weight: bold;\">" );
        ruleIdLabelBuilder.append( ARRulesLrb.get( "RULE_ID_COLUMN" ) );
        ruleIdLabelBuilder.append( ":" );
        ruleIdLabelBuilder.append( "</span>" );
        String ruleIdValue = ruleRow.getRule_id() + "";

        String ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplate, RULE_ID_LABEL,
        		ruleIdLabelBuilder.toString() );
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, RULE_ID_VALUE,
        		ruleIdValue );

        String ifLabel = "<span style=\"font-weight: bold;\">" + ARRulesLrb.get( "IF" ) + "</span>";
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, IF_LABEL,
                ifLabel );

        String ifDetail = ruleRow.getFullAntecedent( _currentRuleContentOption, true );

        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, IF_DETAIL,
                ifDetail );

        String thenLabel = "<span style=\"font-weight: bold;\">" + ARRulesLrb.get( "THEN" ) + "</span>";
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, THEN_LABEL,
                thenLabel );

        String thenDetail = ruleRow.getFullConsequent( _currentRuleContentOption, true );

        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, THEN_DETAIL,
                thenDetail );

        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, LIFT_LABEL,
            ARRulesLrb.get( "LIFT_COLUMN" ) );

        // Lift is a ratio, not a fraction, so it is not multiplied by 100: a lift of 2.5 is
        // formatted as 2.5.
        String liftValue = NumericFormat.format(
                ruleRow.getRule_lift().doubleValue(), true,
                _modelViewerPrefenceSettings.getPercentagePrecisionLevel());
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, LIFT_VALUE,
            liftValue );

        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced,
                CONFIDENCE_LABEL, ARRulesLrb.get( "CONFIDENCE_COLUMN" ) );

        String confidenceValue = NumericFormat.format(
                ruleRow.getRule_confidence().doubleValue() * 100, true,
                _modelViewerPrefenceSettings.getPercentagePrecisionLevel());
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, CONFIDENCE_VALUE,
            confidenceValue );

        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, SUPPORT_LABEL,
                ARRulesLrb.get( "SUPPORT_COLUMN" ) );

        String supportValue = NumericFormat.format(
                ruleRow.getRule_support().doubleValue() * 100, true,
                _modelViewerPrefenceSettings.getPercentagePrecisionLevel());
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, SUPPORT_VALUE,
            supportValue );


        // The CONFIDENCE_SUPPORT token receives the condition-support label and the rule's
        // consequent support.
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced,
                CONFIDENCE_SUPPORT_LABEL, ARRulesLrb.get( "CONDITION_SUPPORT_COLUMN" ) );

        String ruleConfidenceValue = NumericFormat.format(
                ruleRow.getConsequent_support().doubleValue() * 100, true,
                _modelViewerPrefenceSettings.getPercentagePrecisionLevel());
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, CONFIDENCE_SUPPORT_VALUE,
            ruleConfidenceValue );

        // The ASSOCIATION_SUPPORT token receives the association-support label and the rule's
        // antecedent support.
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced,
                ASSOCIATION_SUPPORT_LABEL, ARRulesLrb.get( "ASSOCIATION_SUPPORT_COLUMN" ) );

        String ruleAssociationValue = NumericFormat.format(
                ruleRow.getAntecedent_support().doubleValue() * 100, true,
                _modelViewerPrefenceSettings.getPercentagePrecisionLevel());
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, ASSOCIATION_SUPPORT_VALUE,
            ruleAssociationValue );

        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, LENGTH_LABEL,
                ARRulesLrb.get( "RULE_LENGTH_COLUMN" ) );
        // The rule length shown is the rule's item count, turned into a string by concatenation.
        ruleTemplateReplaced = StringUtils.getReplacedString( ruleTemplateReplaced, LENGTH_VALUE,
            ruleRow.getNumber_of_items() + "" );

        return ruleTemplateReplaced;
    }

    // Loads rule data on a worker thread in doInBackground; done then runs on the Swing thread to
    // apply the result to the table, title and controls.
    private class LoadUI extends SwingWorker<Boolean, Void> {
        /*
         * Flag indicating whether we are loading the table model after a user
         * requested reload.
         */
        private boolean _reload = false;

        public LoadUI( boolean reload ) {
            _reload = reload;
        }

        public LoadUI( ) {
            _reload = false;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            Boolean rowsPopulated = Boolean.FALSE;
            // A reload keeps the existing state and reloads only its rules, taking the partition
            // id from the coefficient compare filter panel. A fresh load creates a new state and
            // takes the id from the main panel. Models that are not partitioned pass an empty id.
            if( _reload ) {
                // reload only the rules
                if(_mainPanel.isModelParitioned() )
                	_state.reloadRules(_mainPanel.getCoefCompareFilterPanel().getPartitionVO().getPartitionID());
                	else
                		_state.reloadRules( "" );
            } else {
                // load a fresh state
                _state = new ARRulesViewerState( _context );
                if(_mainPanel.isModelParitioned() )
                	_state.load(_mainPanel.getPartitionVO().getPartitionID());
                	else 
                		_state.load( "" );
            }
            // Any normal return yields TRUE; a failure in loading instead surfaces in done as an
            // ExecutionException from get().
            rowsPopulated = Boolean.TRUE;
            return rowsPopulated;
        }

        @Override
        protected void done() {
            boolean noRules = false;
            try {
                // get() does not block here because done runs only after doInBackground has
                // finished.
                Boolean rowsPopulated = get();
                if( rowsPopulated ) {
                    // On a fresh load, the default content option is chosen before the model is
                    // finalized, and the lift scale is set before setupTable installs the bar
                    // renderer. A reload keeps the user's option and the existing scale.
                    if( ! _reload )
                        setupDefaultRuleContent();
                    // finalize the model
                    _state.loadModel();

                    if( ! _reload )
                        setupGlobalMetrics();

                    setupTable( _state.getTableModel(), false );
                    dataMinerTablePanel.trySearch();
                    noRules = _state.getTotal_rules_count() == 0;
                    enableControls( !noRules );

                    // Reapplies the precision preference to the number format shared with the bar
                    // renderer, with at least one integer digit.
                    _labelFormat.setMaximumFractionDigits( _modelViewerPrefenceSettings.getPercentagePrecisionLevel() );
                    _labelFormat.setMinimumFractionDigits( _modelViewerPrefenceSettings.getPercentagePrecisionLevel() );
                    _labelFormat.setMinimumIntegerDigits( 1 );

                    // Selecting the first model row fires the selection listener, so the first
                    // rule's detail appears without any user action.
                    if( dataMinerTablePanel.getTable().getRowCount() > 0
                            && dataMinerTablePanel.getTable().getModel() instanceof ARRulesViewerTableModel ) {
                        dataMinerTablePanel.getTable().setSelectedRowsInModel( new int[] { 0 } );
                    }
                    setLoaded( true );
                } else {
                    if( _state.getTableModel() !=null) {
                        _state.clearRows();
                        loadEmptyRulesTable( RuleQueryMessages.ERROR );
                    }
                }
            } catch( ExecutionException | InterruptedException ex ) {
                // An ExecutionException wraps whatever doInBackground threw; it is reported
                // through the editor's handler with the localized failure title and message.
                DataMinerEditor.handleEditorException( ARRulesViewer.this._mainPanel.getEditor().getContext(), ex,
                        ARRulesLrb.get( "RULE_VIEWER_FAILURE_TITLE" ),
                        ARRulesLrb.get( "RULE_VIEWER_FAILURE_MESG" ) );
            } finally {
                // Runs after success or failure alike: re-enables controls unless the model has no
                // rules, and unblocks the overlay, if one was set.
                setLoading( false );
                if( noRules )
                    enableControls( false );
                if(overLayPanel!=null) {					
					overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
				}
            }
        }

    }

    /*
     * getHelpInfo - returns the online help topic for the rules viewer.
     */
     public HelpInfo getHelpInfo() {
        return new HelpInfo( "ar_view_rules" );
    }

    /*
     * setState() - sets the rule browser state.
     */
    public void setState( ARRulesViewerState state ) {
        // Replaces the state directly; the next fresh LoadUI overwrites it with a new state.
        _state = state;
    }

    /*
     * getState() - gets the rule browser state.
     */
    public ARRulesViewerState getState() {
        return _state;
    }

    /*
     * loadEmptyRulesTable() - resets the rules table to its empty state
     * for the given query message.
     */
    private void loadEmptyRulesTable( RuleQueryMessages message ) {

        String HEADER = ARRulesLrb.get( "LOADING_RULES_HEADER" );

        String ROW;
        switch( message ) {
        case ERROR:
            ROW = ARRulesLrb.get( "FAILURE_LOADING_RULES_ROW" );
            break;
        case LOADING:
            ROW = ARRulesLrb.get( "LOADING_RULES_ROW" );
            break;
        case NO_RESULTS_RETURNED:
            ROW = ARRulesLrb.get( "NO_RULES_RETURNED_FROM_QUERY" );
            break;
        case NO_RULES_IN_MODEL:
            ROW = ARRulesLrb.get( "NO_RULES_IN_MODEL" );
            break;
        default:
            ROW = "";
            break;
        }
        // With no rules shown, the Rule ID column is no longer frozen and horizontal grid lines
        // are hidden; setupTable sets the frozen column again when rows load.
        dataMinerTablePanel.getTable().setFixedColumns(0);
        dataMinerTablePanel.getTable().setShowHorizontalLines( false );
    }
}
