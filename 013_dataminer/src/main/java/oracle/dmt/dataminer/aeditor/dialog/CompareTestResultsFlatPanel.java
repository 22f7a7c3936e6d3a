/*
 * Lets the user choose which test results to compare by checking rows in a two-column table: a
 * labeled check box per test result, and its creation time. The panel first shows a loading
 * placeholder and starts LoadUI. Once the CompareTestResultsFlatState has loaded,
 * initializeFromState builds a ModelTestResults from the state's latest compatible test results
 * and swaps the table in. The checked set lives in the state rather than in the table:
 * CheckListener writes each check and uncheck into the state, and the model reads the state both
 * when it builds its rows and when processInput collects the selection. Each row's icon shows the
 * graph color the parent test viewer state assigns to that result's model.
 */
package oracle.dmt.dataminer.aeditor.dialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.renderers.DateCellRenderer2;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.repository.Result;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.ui.ColorIcon;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class CompareTestResultsFlatPanel extends BaseDialogPanel
    implements ActionListener
{
    public CompareTestResultsFlatPanel( TraversableContext tc )
    {
        // The order matters. Field initializers, including the renderer and listener, run after
        // super returns. initComponents creates the widgets that initRes labels. initUI must come
        // last, because it hides those widgets behind the loading panel and starts the background
        // load.
        super( tc );
        initComponents();

        initRes();
        initUI();
    } // Constructor


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Builds the design-time widgets and layout. The label texts and the table model here are
        // placeholders that initRes, initializeFromState and setupTable replace.
        jScrollPaneTitle =
                new JScrollPane();
        jLblCompareTo =
                new JLabel();
        jLblSelResultName =
                new JLabel();
        jPanelResults =
                new JPanel();
        jScrollPaneResults =
                new JScrollPane();
        resultsTable =
                new DataMinerTable();
        jScrollPaneTitle.setBorder( null );
        jScrollPaneTitle.setHorizontalScrollBarPolicy( javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        jScrollPaneTitle.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER );
        // Placeholder texts. initRes replaces the first. initializeFromState either replaces the
        // second with the selected result's name or hides it.
        jLblCompareTo.setText( "Compare results relative to:" ); // NOI18N
        jLblSelResultName.setText( "Selected Result Name" ); // NOI18N
        // Dummy four-by-four model of nulls. processInput casts the table model to
        // ModelTestResults, so it works only after setupTable has replaced this one, that is,
        // after loading finished.
        resultsTable.setModel( new DefaultTableModel( new Object[][] { { null,
                                                                         null,
                                                                         null,
                                                                         null },
                                                                       {
                                                                           null,
                                                                           null,
                                                                           null,
                                                                           null },
                                                                       {
                                                                           null,
                                                                           null,
                                                                           null,
                                                                           null },
                                                                       {
                                                                           null,
                                                                           null,
                                                                           null,
                                                                           null } },
                                                      new String[] { "Title 1",
                                                                     "Title 2",
                                                                     "Title 3",
                                                                     "Title 4" } ) );
        jScrollPaneResults.setViewportView( resultsTable );
        GroupLayout jPanelResultsLayout =
            new GroupLayout( jPanelResults );
        jPanelResults.setLayout( jPanelResultsLayout );
        // The results scroll pane prefers 400 by 150 pixels and can grow without limit in both
        // directions.
        jPanelResultsLayout.setHorizontalGroup( jPanelResultsLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jScrollPaneResults,
                                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                                       400,
                                                                                                                                       Short.MAX_VALUE ) );
        jPanelResultsLayout.setVerticalGroup( jPanelResultsLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jScrollPaneResults,
                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                     150,
                                                                                                                                     Short.MAX_VALUE ) );
        GroupLayout layout =
            new GroupLayout( this );
        this.setLayout( layout );
        // Horizontally, the description scroll pane and the label row share one column between
        // container gaps, and the results panel sits 20 pixels in and stretches. The selected-name
        // label is fixed at 102 pixels wide, followed by an 11-pixel gap.
        layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addContainerGap().addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                                                                                                                                                                                                                                                                                               .addComponent( jScrollPaneTitle,
                                                                                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                              410,
                                                                                                                                                                                                                                                                                                                              Short.MAX_VALUE ).addGroup( layout.createSequentialGroup().addComponent( jLblCompareTo ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( jLblSelResultName,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           102,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE ).addGap( 11,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                11,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                11 ) ) ) ).addGroup( layout.createSequentialGroup().addGap( 20,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    20,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    20 ).addComponent( jPanelResults,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                       Short.MAX_VALUE ) ) ).addContainerGap() ) );
        // Vertically: the description, preferring 43 pixels, then a 15-pixel gap, then the two
        // labels aligned on their baseline, then the stretching results panel.
        layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addContainerGap().addComponent( jScrollPaneTitle,
                                                                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                 43,
                                                                                                                                                                 Short.MAX_VALUE ).addGap( 15,
                                                                                                                                                                                           15,
                                                                                                                                                                                           15 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                                                                                                                                                                                                            .addComponent( jLblCompareTo )
                                                                                                                                                                                                                            .addComponent( jLblSelResultName ) ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( jPanelResults,
                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                        Short.MAX_VALUE ).addContainerGap() ) );
    } // initComponents()

    private JScrollPane jScrollPaneTitle;
    private JLabel jLblCompareTo;
    private JLabel jLblSelResultName;
    private JPanel jPanelResults;
    private JScrollPane jScrollPaneResults;
    private DataMinerTable resultsTable;
    /**
     * Multi-line header text. loadDescription places it in jScrollPaneTitle, whose scroll bars are
     * set never to show.
     */
    private JMultiLineLabel jDescription =
        new JMultiLineLabel();

    /**
     * Headers for the two columns ModelTestResults exposes. Their order matches _RESULT_NAME and
     * _BUILT_ON, and their count matches COLUMN_COUNT.
     */
    private static String[] columnNames =
    {
        DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_TABLE_COL_MODEL" ),
        DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_TABLE_COL_BUILT_ON" )
    };

    /**
     * Must be declared before tableListener. Field initializers run in textual order, and the
     * listener is constructed with this renderer.
     */
    private CheckBoxRenderer tableCellRenderer =
        new CheckBoxRenderer();
    private CheckListener tableListener =
        new CheckListener( tableCellRenderer );

    /**
     * Assigned in initializeFromState before initTable installs CheckBoxRenderer, which reads this
     * field while painting.
     */
    private CompareTestResultsFlatState state;
    /**
     * Created by setComponentsVisible(false) and hidden again by setComponentsVisible(true), so
     * the false call has to come first, as initUI does.
     */
    private BaseDialogPanel.LoadingStatusPanel loadingPanel;

    /**
     * Switches jPanelResults between the loading placeholder and the results table by giving it a
     * fresh GroupLayout that holds only one of them. The labels and description are shown only
     * together with the table. For example, initUI calls this with false, and initializeFromState
     * later calls it with true.
     */
    private void setComponentsVisible( boolean bVisible )
    {
        jLblCompareTo.setVisible( bVisible );
        jLblSelResultName.setVisible( bVisible );
        jDescription.setVisible( bVisible );

        // Each false call creates a new loading panel and replaces the field.
        if ( !bVisible )
        {
            loadingPanel =
                    createLoadingStatusPanel();

            GroupLayout resultPanelGroupLayout =
                new GroupLayout( jPanelResults );
            jPanelResults.setLayout( resultPanelGroupLayout );
            resultPanelGroupLayout.setHorizontalGroup( resultPanelGroupLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( loadingPanel,
                                                                                                                                                 GroupLayout.Alignment.TRAILING,
                                                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                                                 342,
                                                                                                                                                 Short.MAX_VALUE ) );
            resultPanelGroupLayout.setVerticalGroup( resultPanelGroupLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( loadingPanel,
                                                                                                                                               GroupLayout.Alignment.TRAILING,
                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                               184,
                                                                                                                                               Short.MAX_VALUE ) );
        } // if(!bVisible)
        else
        {
            GroupLayout resultPanelGroupLayout =
                new GroupLayout( jPanelResults );
            jPanelResults.setLayout( resultPanelGroupLayout );
            resultPanelGroupLayout.setHorizontalGroup( resultPanelGroupLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jScrollPaneResults,
                                                                                                                                                 GroupLayout.Alignment.TRAILING,
                                                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                                                 342,
                                                                                                                                                 Short.MAX_VALUE ) );
            resultPanelGroupLayout.setVerticalGroup( resultPanelGroupLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jScrollPaneResults,
                                                                                                                                               GroupLayout.Alignment.TRAILING,
                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                               184,
                                                                                                                                               Short.MAX_VALUE ) );
        }

        // Needs loadingPanel to exist; a call with true before any call with false throws
        // NullPointerException.
        loadingPanel.setVisible( !bVisible );
        jScrollPaneResults.setVisible( bVisible );
    } // setComponentsVisible()


    private void loadDescription()
    {
        jDescription.setText( DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_HEADER_DESCRIPTION" ) );
        jScrollPaneTitle.getViewport().add( jDescription );
    } // loadDescription()


    private void initRes()
    {
        loadDescription();
        ResourceUtils.resLabel( jLblCompareTo,
                                null,
                                DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_COMPARE_TO" ) );
    } // initRes()


    private void initUI()
    {
        HelpUtils.setHelpID( this,
                             "edit_test_selection_compare" );
        // Shows the placeholder and hides the design-time table before the load starts.
        setComponentsVisible( false );
        // execute returns at once. When load succeeds, LoadUI calls initializeFromState on the
        // event thread; otherwise it shows the given title and message.
        new BaseDialogPanel.LoadUI( DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_ERROR_LOADING_TITLE" ),
                                    DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_ERROR_LOADING_MSG" ) ).execute();
    } // initUI()


    /**
     * Ignores its argument and takes the state through getState, already typed as
     * CompareTestResultsFlatState. The field must be set before initTable, because the renderer
     * installed there reads it.
     */
    public void initializeFromState( DialogState state )
    {
        this.state =
                getState();
        initTable( this.state );
        setComponentsVisible( true );

        // setComponentsVisible(true) has just shown both compare-to labels, so an initial multiple
        // selection hides them again. Otherwise the second label takes the selected result's name.
        if ( this.state.isInitialMultipleSelection() )
        {
            jLblCompareTo.setVisible( false );
            jLblSelResultName.setVisible( false );
        } // if( state.isInitialMultipleSelection() )
        else
        {
            ResourceUtils.resLabel( jLblSelResultName,
                                    null,
                                    getState().getSelectedResultName() );
        }
    }


    /**
     * Installs the model and then the renderers: the shared check-box renderer on the result
     * column and a date renderer on the build-time column. Sorting is turned on, with selection
     * kept on the same rows across a sort.
     */
    private void setupTable( ModelTestResults data )
    {
        resultsTable.setModel( data );
        resultsTable.setSorted( true );
        resultsTable.setUpdateSelectionOnSort( true );
        resultsTable.getTableHeader().setReorderingAllowed( false );
        resultsTable.getColumnModel().getColumn( 0 ).setCellRenderer( tableCellRenderer );
        resultsTable.getColumnModel().getColumn( 1 ).setCellRenderer( new DateCellRenderer2() );
    } // setupTable()


    private void initTable( CompareTestResultsFlatState state )
    {
        // The rows come from the state's latest compatible test results, and rows the state
        // already has selected start checked.
        ModelTestResults data =
                new ModelTestResults( state.getLatestCompatiableTestResults() );

        // The same listener is registered for both mouse and key events on the table.
        resultsTable.addMouseListener( tableListener );
        resultsTable.addKeyListener( tableListener );

        setupTable( data );
    } // initTable()


    /**
     * Rebuilds the model from the state when a check box fires an action. Because selection lives
     * in the state, previously checked results come back checked. Actions from other sources are
     * ignored.
     */
    public void actionPerformed( ActionEvent actionEvent )
    {
        if ( actionEvent.getSource() instanceof JCheckBox )
        {
            ModelTestResults data =
                new ModelTestResults( getState().getLatestCompatiableTestResults() );

            setupTable( data );
        }
    } // actionPerformed()


    /**
     * Narrows getDialogState. It returns null when there is no context, and the cast fails if the
     * stored state is another DialogState type.
     */
    protected final CompareTestResultsFlatState getState()
    {
        return ( ( CompareTestResultsFlatState )super.getDialogState() );
    } // getState()


    /**
     * Collects the results the state marks as selected, in the model's row order. For example,
     * checking two of five rows stores those two TestResults. With none selected, it records a
     * validation error on the state and leaves the selection unchanged.
     */
    public void processInput()
    {
        List<TestResult> selectedList =
            ( ( ModelTestResults )resultsTable.getModel() ).getSelectedTestResults();

        if ( selectedList != null &&
             !selectedList.isEmpty() &&
             selectedList.size() >= 1 )
        {
            getState().setSelectedTestResults( selectedList );
        }
        else
        {
            getState().setValidationError( DialogsLrb.get( "COMPARE_TEST_RESULTS_DLG_ERROR_MSG" ) );
        }
    } // processInput()


    /**
     * Row object for column 0: it wraps one TestResult together with the check-box state
     * CheckedItemData keeps, and its text is the TestResult's own string.
     */
    class ColumnData extends CheckedItemData
    {
        public ColumnData( TestResult data )
        {
            super( data );
        } // Constructor


        public String toString()
        {
            return ( ( ( TestResult )getData() ).toString() );
        }
    } // ColumnData


    class ModelTestResults extends GenericBaseTableModel
    {
        /**
         * Reads the selection from the state, not from each row's check-box state, so it reflects
         * every check and uncheck CheckListener has written. It never returns null; an empty list
         * means nothing is selected.
         */
        private List<TestResult> getSelectedTestResults()
        {
            List<TestResult> testResultsList =
                new ArrayList<TestResult>();

            for ( ColumnData data : this.data )
            {
                TestResult testResult =
                    ( TestResult )data.getData();
                if ( getState().isSelected( testResult ) )
                {
                    testResultsList.add( testResult );
                }
            }

            return ( testResultsList );
        } // getSelectedTestResults()


        /**
         * Appends one row per result and marks it checked when the state already has it selected;
         * other rows keep the CheckedItemData default. It does not clear data first, which is why
         * reload clears it.
         */
        private void determineState( List<TestResult> testResultsList )
        {
            for ( TestResult result : testResultsList )
            {
                ColumnData data =
                    new ColumnData( result );

                if ( getState().isSelected( result ) )
                {
                    data.setCheckBoxState( TriStateBoolean.TRUE );
                }

                this.data.add( data );
            }
        } // determineState()


        /**
         * The rows are built before the row count is set from data.size(). COLUMN_COUNT fixes two
         * columns, matching columnNames.
         */
        private ModelTestResults( List<TestResult> testResultsList )
        {
            determineState( testResultsList );
            setColumnIdentifiers( columnNames );
            setRowCount( data.size() );
            setColumnCount( COLUMN_COUNT );
        } // Constructor


        /**
         * Replaces all rows in this model, then notifies the table. For example, reloading with
         * three results after five leaves three rows.
         */
        public void reload( List<TestResult> testResultsList )
        {
            data.clear();
            determineState( testResultsList );
            setRowCount( data.size() );

            fireTableDataChanged();
        } // reload()


        /**
         * index is a position in data, the model's row list.
         */
        private TestResult getTestResult( int index )
        {
            ColumnData data =
                this.data.get( index );
            return ( ( TestResult )data.getData() );
        }


        /**
         * Picks the class from the value in row 0: column 0 yields ColumnData, and column 1 yields
         * the class of the creation time. A null creation time falls back to String.
         */
        public Class getColumnClass( int column )
        {
            return ( ( getValueAt( 0,
                                   column ) != null ) ?
                   getValueAt( 0,
                               column ).getClass() :
                   String.class );
        }


        /**
         * Column 0 returns the ColumnData itself rather than a string, and CheckBoxRenderer casts
         * it back to reach the TestResult. Column 1 returns the creation time for
         * DateCellRenderer2. Any other column trips the assertion, or returns null when assertions
         * are disabled.
         */
        public Object getValueAt( int row, int col )
        {
            assert ( row >= 0 && row < getRowCount() ) : "row out of bounds!";
            assert ( col >= 0 && col < getColumnCount() ) : "column out of bounds";

            ColumnData data =
                this.data.get( row );
            Object cellObj =
                null;
            TestResult testResult =
                ( TestResult )data.getData();
            switch ( col )
            {
                case _RESULT_NAME:
                    cellObj = data;
                    break;

                case _BUILT_ON:
                    cellObj = testResult.getCreationTime();
                    break;

                default:
                    assert ( false ) : "Out of bounds column";
            }

            return ( cellObj );
        } // getValueAt()


        /**
         * One entry per table row, in the order the results were given.
         */
        private List<ColumnData> data =
            new ArrayList<ColumnData>();

    }


    /**
     * Writes each check or uncheck straight into the state, keyed by the row's TestResult.
     * getSelectedTestResults and determineState read it from there later.
     */
    private class CheckListener extends CheckBoxTableListener
    {
        public CheckListener( LabeledCheckBoxRenderer renderer )
        {
            super( renderer );
        } // Constructor


        protected void itemChecked( int row )
        {
            // row is used directly as an index into the model's row list.
            ModelTestResults data =
                ( ModelTestResults )resultsTable.getModel();
            TestResult testResult =
                data.getTestResult( row );

            getState().selectTestResult( testResult,
                                         true );
        } // itemChecked()


        public void itemUnchecked( int row )
        {
            ModelTestResults data =
                ( ModelTestResults )resultsTable.getModel();
            TestResult testResult =
                data.getTestResult( row );

            getState().selectTestResult( testResult,
                                         false );
        } // itemUnchecked()

    } // CheckListener


    /**
     * Renders column 0 cells with a color-swatch icon beside the check box and label.
     */
    class CheckBoxRenderer extends LabeledCheckBoxRenderer
    {
        public CheckBoxRenderer()
        {
        } // Constructor


        /**
         * value is the ColumnData that getValueAt returns for column 0. The color comes from the
         * parent test viewer state, keyed by the result's model name, so the swatch matches that
         * model's graph color. It reads the panel's state field, which initializeFromState sets
         * before this renderer is installed.
         */
        protected Icon getCellIcon( JTable table,
                                    Object value,
                                    boolean isSelected,
                                    boolean hasFocus,
                                    int row,
                                    int column )
        {
            ColumnData data =
                ( ColumnData )value;
            Result testObject =
                ( Result )data.getData();
            Color colorToUse =
                state.getParentTestViewerState().getTestResultGraphColor( testObject.getModelName() );
            return ( new ColorIcon( colorToUse ) );
        } // getCellIcon()


    } // CheckBoxRenderer


    /**
     * Must equal the length of columnNames. getValueAt asserts that column indexes are below
     * getColumnCount, which this sets.
     */
    private static final int COLUMN_COUNT =
        2;
    /**
     * Column indexes used by getValueAt, in the same order as columnNames.
     */
    private static final int _RESULT_NAME =
        0;
    private static final int _BUILT_ON =
        1;
} // CompareTestResultsFlatPanel
