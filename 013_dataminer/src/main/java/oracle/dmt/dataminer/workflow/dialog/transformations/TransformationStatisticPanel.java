/*
 * Shows the selected profile statistics of a transformation's source and/or output column as a
 * sortable table, with a refresh button that recomputes stale statistics. The constructor first
 * turns the state's statistic selection into dense row indices, then builds the layout, and last
 * picks a table model: source only, source against output, or output only for custom
 * transformations. Each model turns its cells into display strings while building its rows,
 * finding each statistic through its row index. A refresh runs a progress task, hands the new data
 * and graph model to the parent panel and re-enables or disables the button from the state's
 * refresh flag. The parent is told through peerRefresButtonState after the panel's own button
 * updates, while updateRefresButtonStateFromPeer changes the button without telling it again.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.inspect.transformations.StatisticSelectionDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;

public class TransformationStatisticPanel extends JPanel
{
    /**
     * Shared transformation state; it supplies the statistic selection, the source and transformed
     * column lookups, the profile data for each column and whether a column's statistics need a
     * refresh.
     */
    private TransformationStatisticsState _state;

    /**
     * Owning panel; it decides whether refresh is offered (an add/edit dialog hides it), receives
     * refreshed graph data and is told of button-state changes.
     */
    private TransformationLoadGraphPanel _parent;

    /**
     * Source column whose statistics fill the first value column; its name is also that column's
     * header.
     */
    private String srcColumnName;

    /**
     * Output column; when it is null and the source column is found in the state, only source
     * statistics are shown.
     */
    private String outColumnName;

    /**
     * When true, the source-only view shows the custom output name as the header and reads no
     * profile data, so its value column stays empty.
     */
    private boolean noSource;

    private String customOutputName;
    
    public TransformationStatisticPanel( TransformationLoadGraphPanel  parent, TransformationStatisticsState state, String srcColumnName, String outColumnName, boolean b_noSource, String customOutputName )
    {
        this._state = state;
        this.noSource = b_noSource;
        this._parent = parent;
        this.srcColumnName = srcColumnName;
        this.outColumnName = outColumnName;
        this.customOutputName = customOutputName;
        // Row labels must exist before initUI, because every table model sizes and fills its rows
        // from them; initComponents must also run before initUI, which uses the titlebar component
        // it creates.
        buildRowLabels( );
        initComponents();
        initUI();
      
    }

  

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jAttributesComponent = new ComponentWithTitlebar<JComponent>();

        // Places the titled component between container gaps on each side, starting at 359x268
        // inside a 379x290 panel and growing with the panel.
        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup( layout
                .createParallelGroup( GroupLayout.Alignment.LEADING )
                .addGap( 0, 379, Short.MAX_VALUE )
                .addGroup( layout
                        .createParallelGroup( GroupLayout.Alignment.LEADING )
                        .addGroup(
                                layout.createSequentialGroup().addContainerGap()
                                        .addComponent( jAttributesComponent, GroupLayout.DEFAULT_SIZE, 359,
                                                Short.MAX_VALUE ).addContainerGap() ) ) );
        layout.setVerticalGroup( layout
                .createParallelGroup( GroupLayout.Alignment.LEADING )
                .addGap( 0, 290, Short.MAX_VALUE )
                .addGroup( layout
                        .createParallelGroup( GroupLayout.Alignment.LEADING )
                        .addGroup(
                                layout.createSequentialGroup().addContainerGap()
                                        .addComponent( jAttributesComponent, GroupLayout.DEFAULT_SIZE, 268,
                                                Short.MAX_VALUE ).addContainerGap() ) ) );

      
       

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Created during field initialisation, so it already exists when the constructor calls initUI.
     */
    private GenericTable _jStatsTable = new DataMinerTable();

    /**
     * Picks the table model for this column pair, installs it inside the titled component and then
     * sets whether the refresh button is present and enabled.
     */
    public void initUI()
    {
        final ControlBar bar = new oracle.javatools.ui.ControlBar();
        jAttributesComponent.setControlBar( bar );

        StatisticsTableModel model = null;

        // Source-only view: the source column exists in the state and no output column was given.
        if( _state.findTransformationSourceColumn( srcColumnName ) != null
                && outColumnName == null )
        {

            if( !noSource )
            {
                model = new OriginalStatisticsTableModel( _state.getDataProfileStatisticsData( srcColumnName ) );
            }
            else
            {
                // Header-only model: rows carry labels but no values, so getValueAt gives an empty
                // string for the second column.
                model = new OriginalStatisticsTableModel( this.customOutputName );
            }

        }

        else
        {

            // Output view: the output column is looked up among the transformed columns; a
            // transformation with neither custom form compares source and output side by side.
            TransformationType transformation = _state.findTransformedColumn( outColumnName )
                    .getTransformationElementType();
            if( null == transformation.getCustomTransformation() && null == transformation.getCustomTransformationEx() )
            {
                model = new StatisticsTableModel( _state.getDataProfileStatisticsData( srcColumnName ),
                        _state.getDataProfileStatisticsData( outColumnName ) );
            }
            else
            {
                // A custom transformation shows only the output column's statistics, in a
                // two-column table.
                model = new CustomStatisticsTableModel( _state.getDataProfileStatisticsData( outColumnName ) );
            }
        }

        setupTableModel( model );
        final JScrollPane tablePane = new JScrollPane( _jStatsTable );
        jAttributesComponent.setComponent( tablePane );
        jAttributesComponent.setLabel( new JLabel( XformDialogsLrb.get( "STATISTIC_TAB_COLUMN_STATISTICS_TITLE" ) ) );

        // Creates or removes the button before the listener check below reads jBtnRefresh.
        updateRefresButtonState();

        // createRefreshButton already attaches a listener, so a listener is added here only to a
        // button that has none, which keeps one click from refreshing twice.
        if( isRefresheVisible() && jBtnRefresh.getActionListeners().length == 0 )
        {

            jBtnRefresh.addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed( java.awt.event.ActionEvent evt )
                {
                    refreshButtonActionListener();

                }
            } );

        }

    }

    /**
     * Does nothing if the button exists; otherwise it builds the button with tooltip, icon and
     * click handler and adds it to the titlebar's control bar.
     */
    private void createRefreshButton()
    {
        if( jBtnRefresh != null )
        {

            return;
        }

        jBtnRefresh = new JButton();
        jBtnRefresh.setToolTipText( XformDialogsLrb.get( "MAIN_TRANSFORMATION_DIALOG_REFRESH_STATS" ) );

        jBtnRefresh.setIcon( OracleIcons.getIcon( "refresh.png" ) );

        jBtnRefresh.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                refreshButtonActionListener();

            }
        } );

        jAttributesComponent.getControlBar().add( jBtnRefresh );

    }

    /**
     * Setting the field to null after removal lets a later createRefreshButton build a new button,
     * and lets other methods test for null to see that it is absent.
     */
    private void removeRefreshButton()
    {
        if( jBtnRefresh == null )
        {
            return;
        }
        jAttributesComponent.getControlBar().remove( jBtnRefresh );
        jBtnRefresh = null;

    }

    /**
     * Runs the refresh task for the output column with the state and parent; a ProgressException
     * from start goes to the caller. The result may be null, which the click handler treats as an
     * aborted refresh.
     */
    public RefreshResult refreshStatistics() throws Exception
    {

        RefreshStatsProgressRunnable runnable = new RefreshStatsProgressRunnable( _state, _parent, outColumnName );
        runnable.setTitle( XformDialogsLrb.get( "REFRESHING_STATISTICS" ) );
        runnable.setMessage( XformDialogsLrb.get( "REFRESHING_STATISTICS_DETAILS" ) );
        try
        {

            runnable.start( true );

        }
        catch( ProgressException ex )
        {
            throw ex;

        }

        return runnable.getResults();

    }

    /**
     * The refresh button is offered everywhere except when the parent is an add/edit dialog.
     */
    boolean isRefresheVisible()
    {

        return _parent.isAddEditDialog() ? false : true;

    }

    /**
     * Shows the button, enabled only when the state reports the output column's statistics as
     * stale, or removes it; then it passes this panel to the parent.
     */
    void updateRefresButtonState()
    {

        if( isRefresheVisible() )
        {
            createRefreshButton();

            boolean needRefresh = _state.needsRefresh( this.outColumnName );

            jBtnRefresh.setEnabled( needRefresh );

        }
        else
        {
            removeRefreshButton();
        }

        _parent.peerRefresButtonState( this );

    }

    /**
     * Same button update as updateRefresButtonState but without calling the parent, so it can run
     * in answer to that call; setVisible first covers a button that already exists.
     */
    void updateRefresButtonStateFromPeer()
    {

        boolean isEdit = isRefresheVisible();
        if( jBtnRefresh != null )
        {
            jBtnRefresh.setVisible( isEdit );
        }

        if( isEdit )
        {
            createRefreshButton();
            boolean needRefresh = _state.needsRefresh( this.outColumnName );
            jBtnRefresh.setEnabled( needRefresh );

        }
        else
        {

            removeRefreshButton();
        }

    }

    /**
     * Installs the model with renderers and a row sorter that suit its width: 2 columns (label and
     * one value) or 3 (label, source, output).
     */
    public void setupTableModel( StatisticsTableModel model )
    {

        // Checked only when assertions are enabled.
        assert model != null;

        _jStatsTable.setModel( model );
        _jStatsTable.setSorted( true );
        int columns = _jStatsTable.getColumnModel().getColumnCount();
        if( columns == 2 )
        {

            // Column 0 holds the statistic labels and keeps the default renderer; only value
            // columns get CustomRenderer.
            _jStatsTable.getColumnModel().getColumn( 1 ).setCellRenderer( new CustomRenderer() );

        }
        else if( columns == 3 )
        {

            _jStatsTable.getColumnModel().getColumn( 1 ).setCellRenderer( new CustomRenderer() );
            _jStatsTable.getColumnModel().getColumn( 2 ).setCellRenderer( new CustomRenderer() );
        }

        // A new sorter replaces any earlier one, because this method runs again for each new
        // model.
        TableRowSorter sorter = new TableRowSorter( _jStatsTable.getModel() );
        _jStatsTable.setRowSorter( sorter );

        if( columns == 2 )
        {
            // Only the last value column gets ToStringComparator; in the 3-column case column 1
            // keeps the sorter's default comparator.
            sorter.setComparator( 1, ToStringComparator.getComparator() );
        }

        if( columns == 3 )
        {

            sorter.setComparator( 2, ToStringComparator.getComparator() );
        }

    }

    /**
     * Always builds a 3-column source-against-output model, with source statistics from the state
     * and output statistics from the argument.
     */
    public void updateTableModel( DataProfileStatisticsData newStatisticsData )
    {
        StatisticsTableModel model = new StatisticsTableModel( _state.getDataProfileStatisticsData( srcColumnName ),
                newStatisticsData );
        setupTableModel( model );

    }

    /**
     * Renders value cells: a Double uses the percentage or numeric format chosen by formatType, an
     * Integer goes through NumericFormat, and a String passes through unchanged.
     */
    public class CustomRenderer extends DefaultTableCellRenderer
    {
        private Formats.Type formatType = null;

        public CustomRenderer( Formats.Type type )
        {
            formatType = type;
        }

        /**
         * This is the form setupTableModel uses, so the numeric format applies; the percent-null
         * row already arrives as a percentage string from buildData.
         */
        public CustomRenderer()
        {
            formatType = Formats.Type.NUMERICAL;

        }

        @Override
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column )
        {
            return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        }

        @Override
        public void setValue( Object value )
        {
            // A non-null value of any other type leaves output null, which the superclass shows as
            // empty text.
            String output = null;
            // The models here never return null from getValueAt, so this branch runs for each of
            // their cells.
            if( null != value )
            {
                if( value instanceof Double )
                {
                    if( formatType == Formats.Type.PERCENTAGE )
                    {
                        output = Formats.DataExplore.getPercentage().format( ( (Double) value ).doubleValue() );
                    }
                    else
                    {
                        output = Formats.DataExplore.getNumeric().format( ( (Double) value ).doubleValue() );
                    }
                }
                else if( value instanceof Integer )
                {
                    output = "" + NumericFormat.format( ( (Integer) value ).intValue(), true, 8 );
                }
                else if( value instanceof String )
                {
                    output = (String) value;
                }

                super.setValue( output );
            }
        }
    }

    /**
     * Click handler: a null result means the task was aborted and shows an information message,
     * while a failed result is rethrown into the catch below and reported like any other error.
     */
    private void refreshButtonActionListener()
    {

        try
        {
            RefreshResult refreshResult = refreshStatistics();

            if( refreshResult == null )
            {

                MessageDialog.information( Ide.getMainWindow(),
                        XformDialogsLrb.get( "REFRESHING_STATISTICS_ABORTED" ),
                        XformDialogsLrb.get( "REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE" ), null );

                return;

            }
            if( refreshResult.isException() )
            {
                throw refreshResult.getException();
            }

            // On success the parent redraws with the new statistics and graph model; the button
            // state is then worked out again, which also notifies the parent.
            _parent.updateGraph( refreshResult.getStatsData(), refreshResult.getGrafDataModel() );

            updateRefresButtonState();

        }
        catch( Exception eg )
        {

            // The exception's localized message becomes the text of the error dialog.
            String temp = eg.getLocalizedMessage();

            MessageDialog.error( Ide.getMainWindow(), temp,
                    XformDialogsLrb.get( "REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE" ), null );
            return;

        }

    }

    /**
     * Header of the label column, read once when the class loads and shared by every model.
     */
    private static String _statsistics_column_name = XformDialogsLrb.get( "STATISTIC_TAB_COLUMN_STATISTICS" );

    /**
     * Two columns, label and output column; only newColumnStats is set, so buildData puts the
     * output values in column 1, under this header.
     */
    private class CustomStatisticsTableModel extends StatisticsTableModel
    {

        CustomStatisticsTableModel( DataProfileStatisticsData newColumnStats )
        {
            super();

            _columnNames = new String[] { _statsistics_column_name, outColumnName };

            setColumnIdentifiers( _columnNames );
            this.newColumnStats = newColumnStats;
            buildData();

        }

    };

    /**
     * Two columns, label and one named column, filled either from source statistics or, when built
     * from a name alone, left empty.
     */
    private class OriginalStatisticsTableModel extends StatisticsTableModel
    {

        OriginalStatisticsTableModel( String name )
        {
            super();

            _columnNames = new String[] { _statsistics_column_name, name };

            setColumnIdentifiers( _columnNames );

            buildData();

        }

        OriginalStatisticsTableModel( DataProfileStatisticsData srcColumnStats )
        {
            super();

            _columnNames = new String[] { _statsistics_column_name, srcColumnName };

            setColumnIdentifiers( _columnNames );
            this.srcColumnStats = srcColumnStats;
            buildData();

        }

        /**
         * Reports headers straight from _columnNames.
         */
        @Override
        public String getColumnName( int column )
        {

            return _columnNames[ column ];
        }

    };

    /**
     * Row index to statistic name; together with _rowNameIdMap it forms a two-way mapping that
     * buildRowLabels builds once.
     */
    protected Map<Integer, String> _rowLabels = new HashMap<Integer, String>();

    Map<String, Integer> _rowNameIdMap = new HashMap<String, Integer>();

    // Build rows to be populated into table model
    private void buildRowLabels()
    {

        final StatsSelection statsSelection = _state.getStatsSelection();

        // Indices go only to selected statistics, in this fixed order, so rows run densely from 0.
        // For example, with only percent-null, mode and max selected, they get rows 0, 1 and 2,
        // and the unselected statistics get no entry.
        int i = 0;

        if( statsSelection.isPercentnull() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.PERCENT_NULL );
            // The post-increment stores the current row and moves i on for the next selected
            // statistic.
            _rowNameIdMap.put( StatisticSelectionDefinitions.PERCENT_NULL, i++ );
        }
        if( statsSelection.isPercentdistinct() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.DISTINCT );
            _rowNameIdMap.put( StatisticSelectionDefinitions.DISTINCT, i++ );
        }
        if( statsSelection.isMode() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.MODE );
            _rowNameIdMap.put( StatisticSelectionDefinitions.MODE, i++ );
        }
        if( statsSelection.isAvg() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.AVG );
            _rowNameIdMap.put( StatisticSelectionDefinitions.AVG, i++ );
        }
        if( statsSelection.isMedian() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.MEDIAN );
            _rowNameIdMap.put( StatisticSelectionDefinitions.MEDIAN, i++ );
        }
        if( statsSelection.isMin() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.MIN );
            _rowNameIdMap.put( StatisticSelectionDefinitions.MIN, i++ );
        }
        if( statsSelection.isMax() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.MAX );
            _rowNameIdMap.put( StatisticSelectionDefinitions.MAX, i++ );
        }
        if( statsSelection.isStd() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.STD );
            _rowNameIdMap.put( StatisticSelectionDefinitions.STD, i++ );
        }
        if( statsSelection.isVar() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.VAR );
            _rowNameIdMap.put( StatisticSelectionDefinitions.VAR, i++ );
        }
        if( statsSelection.isSkewness() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.SKEWNESS );
            _rowNameIdMap.put( StatisticSelectionDefinitions.SKEWNESS, i++ );
        }
        if( statsSelection.isKurtosis() )
        {
            _rowLabels.put( i, StatisticSelectionDefinitions.KURTOSIS );
            _rowNameIdMap.put( StatisticSelectionDefinitions.KURTOSIS, i++ );
        }

    }

    /**
     * Gives a statistic's row, or -1 if it was not selected; since rows start at 0, -1 never
     * matches a row index. In the example above getModeNumber gives 1 and getDistinctNumber gives
     * -1.
     */
    private int getRowNumer( String idName )
    {
        return _rowNameIdMap.get( idName ) != null ? _rowNameIdMap.get( idName ) : -1;

    }

    public int getPercentNullNumber()
    {

        return getRowNumer( StatisticSelectionDefinitions.PERCENT_NULL );
    }

    public int getDistinctNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.DISTINCT );
    }

    public int getModeNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.MODE );
    }

    public int getAvgNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.AVG );
    }

    public int getMedianNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.MEDIAN );
    }

    public int getMinNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.MIN );
    }

    public int getMaxNumber()
    {

        return getRowNumer( StatisticSelectionDefinitions.MAX );
    }

    public int getStdNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.STD );
    }

    public int getVarNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.VAR );
    }

    public int getSkewnessNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.SKEWNESS );

    }

    public int getKurtosisNumber()
    {
        return getRowNumer( StatisticSelectionDefinitions.KURTOSIS );
    }

    /**
     * Base model: one row per selected statistic, with the label in column 0, then a source cell
     * when srcColumnStats is set and an output cell when newColumnStats is set; each cell is built
     * as a display string.
     */
    private class StatisticsTableModel extends SimpleBaseTableModel
    {

        /**
         * Filled once by buildData; the length of each row depends on which statistics objects
         * were set.
         */
        protected Vector<Vector<Object>> data = new Vector<Vector<Object>>();

        protected DataProfileStatisticsData srcColumnStats;

        protected DataProfileStatisticsData newColumnStats;

        protected String _columnNames[];

        /**
         * Used by subclasses, which must set _columnNames and their statistics before they call
         * buildData.
         */
        private StatisticsTableModel()
        {
            super();

        };

        StatisticsTableModel( DataProfileStatisticsData srcStatsData, DataProfileStatisticsData newStatsData )
        {
            super();

            // Headers for the comparison view: label column, then source column name, then output
            // column name.
            _columnNames = new String[] { _statsistics_column_name, srcColumnName, outColumnName, };
            this.srcColumnStats = srcStatsData;
            this.newColumnStats = newStatsData;
            setColumnIdentifiers( _columnNames );
            buildData();

        }

        /**
         * Walking indices 0 to size-1 relies on the dense row numbers from buildRowLabels.
         */
        protected void buildData()
        {
            for( int i = 0; i < _rowLabels.size(); i++ )
            {

                Vector<Object> row = new Vector<Object>();
                row.add( _rowLabels.get( i ) );

                if( this.srcColumnStats != null )
                {
                    Object dataSrcStats = getValue( i, srcColumnStats );

                    String out = null;

                    // A Double in the percent-null row uses the percentage format; any other
                    // Double uses the numeric format.
                    if( dataSrcStats != null && dataSrcStats instanceof Double )
                    {

                        if( i == getPercentNullNumber() )
                        {
                            out = Formats.DataExplore.getPercentage().format( ( (Double) dataSrcStats ).doubleValue() );
                        }
                        else
                        {
                            out = Formats.DataExplore.getNumeric().format( ( (Double) dataSrcStats ).doubleValue() );
                        }
                    }
                    else if( dataSrcStats != null && dataSrcStats instanceof GregorianCalendar )
                    {

                        GregorianCalendar date = (GregorianCalendar) dataSrcStats;

                        // The date is formatted in its own time zone, and the text then goes
                        // through TimeUtils.removeGMT.
                        SimpleDateFormat outputFormat = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();

                        StringBuffer result = new StringBuffer();
                        outputFormat.setTimeZone( date.getTimeZone() );
                        outputFormat.format( date.getTime(), result, new FieldPosition( 0 ) );

                        out = TimeUtils.removeGMT( result.toString() );
                    }

                    else
                    {

                        // Other values use toString, and a missing value becomes an empty string.
                        out = dataSrcStats != null ? dataSrcStats.toString() : "";
                    }

                    row.add( out );

                }

                // In a model without source statistics this cell becomes column 1; otherwise it is
                // column 2.
                if( newColumnStats != null )
                {

                    Object dataNewColumnStats = getValue( i, newColumnStats );

                    String out = null;

                    // Formatted by the same rules as the source cell above.
                    if( dataNewColumnStats != null && dataNewColumnStats instanceof Double )
                    {

                        if( i == getPercentNullNumber() )
                        {
                            out = Formats.DataExplore.getPercentage().format( ( (Double) dataNewColumnStats )
                                    .doubleValue() );
                        }
                        else
                        {
                            out = Formats.DataExplore.getNumeric().format(
                                    ( (Double) dataNewColumnStats ).doubleValue() );
                        }
                    }
                    else if( dataNewColumnStats != null && dataNewColumnStats instanceof GregorianCalendar )
                    {

                        GregorianCalendar date = (GregorianCalendar) dataNewColumnStats;

                        SimpleDateFormat outputFormat = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();

                        StringBuffer result = new StringBuffer();
                        outputFormat.setTimeZone( date.getTimeZone() );
                        outputFormat.format( date.getTime(), result, new FieldPosition( 0 ) );

                        out = TimeUtils.removeGMT( result.toString() );
                    }
                    else
                    {
                        out = dataNewColumnStats != null ? dataNewColumnStats.toString() : "";
                    }

                    row.add( out );

                }

                data.add( row );

            }

        }

        /**
         * Columns past the model width or past the row's length, and null cells, give an empty
         * string, so a header-only model shows blank value cells.
         */
        @Override
        public Object getValueAt( int row, int column )
        {
            Object out = null;

            if( column < this.getColumnCount() )
            {
                Vector<Object> rowObj = data.get( row );

                if( column >= rowObj.size() )
                {
                    return "";
                }

                // Output value from the vector in that row, indexed by column
                out = rowObj.get( column );
            }

            return out != null ? out : "";
        }

        /**
         * Sized from the row labels, which equal the number of rows in data once buildData has
         * run.
         */
        @Override
        public int getRowCount()
        {
            return _rowLabels.size();
        }

        /**
         * Returns the statistics getter value for the statistic placed at this row, or an empty
         * string when no selected statistic has this index; the type of the returned object
         * decides the formatting in buildData.
         */
        protected Object getValue( int i, DataProfileStatisticsData stats )
        {
            if( i == getPercentNullNumber() )
            {
                return stats.getPercentNulls();
            }
            else if( i == getDistinctNumber() )
            {
                return stats.getNumOfDistincts();
            }
            else if( i == getModeNumber() )
            {
                return stats.getMode();
            }
            else if( i == getAvgNumber() )
            {
                return stats.getAvg();
            }
            else if( i == getMedianNumber() )
            {
                return stats.getMedian();
            }
            else if( i == getMinNumber() )
            {
                return stats.getMin();
            }
            else if( i == getMaxNumber() )
            {
                return stats.getMax();
            }

            else if( i == getStdNumber() )
            {
                return stats.getStd();
            }
            else if( i == getVarNumber() )
            {
                return stats.getVar();
            }
            else if( i == getSkewnessNumber() )
            {
                return stats.getSkewness();
            }

            else if( i == getKurtosisNumber() )
            {
                return stats.getKurtosis();
            }

            return "";

        }

    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ComponentWithTitlebar<JComponent> jAttributesComponent;
    /**
     * Null while the button is hidden or not yet created; methods check for it or create it before
     * use.
     */
    private javax.swing.JButton jBtnRefresh;
    // End of variables declaration//GEN-END:variables
}
