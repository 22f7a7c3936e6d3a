/*
 * Shows a profit breakdown dialog with a sortable table that has one row per profit entry after
 * the first. Quantile, cumulative record percentage and cumulative target density come straight
 * from each ProfitInfo. Profit and ROI are computed on every cell read from the cost and revenue
 * figures in ProfitTabState. The constructor builds the scroll pane and a placeholder table, then
 * swaps in the real model and attaches renderers. Because the state object is read inside
 * getValueAt, the table shows the state's values at the time a cell is painted.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.core.model.clas.common.ProfitInfo;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;

public class ProfitDetailPanel extends DialogDisplayer {

    public ProfitDetailPanel(Context context, String testResult,
                             ProfitTabState _state, List<ProfitInfo> data ){
        super( context, null );
        this.testResult = testResult;
        this._state = _state;
        _data = data;
        // initComponents must run first, because initTable configures the table that it creates.
        initComponents();
        initTable();
    }

    @Override
    public void initRes() {
    }

    @Override
    public void initUI() {
    }

    private void initTable(){
        // Replaces the placeholder four-column model from initComponents. The column lookups below
        // index columns of this model, so they must come after it.
        ProfitDetailTable.setModel( new ProfitDetailModel( _data ) );
        ProfitDetailTable.setSorted( true );
        ProfitDetailTable.setUpdateSelectionOnSort( true );
        ProfitDetailTable.setRowSelectionAllowed( true );
        ProfitDetailTable.setColumnSelectionAllowed( false );
        ProfitDetailTable.setAutoResizeMode( DataMinerTable.AUTO_RESIZE_OFF );

        TableCellRenderer cellRenderer1 =
            FormatTableCellRenderer.getModelViewerPercentRenderer();
        TableCellRenderer cellRenderer2 =
            FormatTableCellRenderer.getModelViewerNumericRenderer();

        // Column indexes are the model constants. The quantile column keeps the default renderer,
        // the cumulative percentage gets the percent renderer, and density, profit and ROI get the
        // numeric one.
        ProfitDetailTable.getColumnModel().getColumn( ProfitDetailModel.PERCENTAGE_RECORDS_CUMULATIVE ).setCellRenderer( cellRenderer1 );
        ProfitDetailTable.getColumnModel().getColumn( ProfitDetailModel.TARGET_DENSITY_CUMULATIVE ).setCellRenderer( cellRenderer2 );
        ProfitDetailTable.getColumnModel().getColumn( ProfitDetailModel.PROFIT ).setCellRenderer( cellRenderer2 );
        ProfitDetailTable.getColumnModel().getColumn( ProfitDetailModel.ROI ).setCellRenderer( cellRenderer2 );

        ProfitDetailTable.autoSizeColumnsToFit();
    }

    @SuppressWarnings("oracle.jdeveloper.java.insight")
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        ProfitDetailTable = new DataMinerTable();

        setPreferredSize( new Dimension( 475, 400 ) ); // NOI18N


        // Placeholder model only; the constructor replaces it in initTable.
        ProfitDetailTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView( ProfitDetailTable );

        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE )
                .addContainerGap() )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE )
                .addContainerGap() )
        );
    }


    @Override
    protected String getDialogTitle() {
        // The title is the localized prefix followed directly by the test result string passed to
        // the constructor.
        return TestViewerLrb.get("PROFIT_DETAIL_DIALOG") + testResult; // NOI18N
    }

    @Override
    protected String getHelpTopic() {
            return "profit_detail"; // NOI18N
        }

    @Override
    protected int getDialogButtonMask() {
        return 5;
    }

    private String testResult;
    private ProfitTabState _state;
    private List<ProfitInfo> _data;

    private DataMinerTable ProfitDetailTable;
    private JScrollPane jScrollPane1;

    public class ProfitDetailModel extends ODMrTableModel<ProfitInfo> {
        /**
         * Header order must match the column constants below, since those constants index both
         * this array and the table's column model.
         */
        private final String[] COLUMNS = {
            StringUtils.stripMnemonic(TestViewerLrb.get("POPULATION")),
            StringUtils.stripMnemonic(TestViewerLrb.get("PROFIT")),
            StringUtils.stripMnemonic(TestViewerLrb.get("ROI")),
            StringUtils.stripMnemonic(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE")),
            StringUtils.stripMnemonic(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE"))
        };

        private static final int POPULATION = 0;
        private static final int PROFIT = 1;
        private static final int ROI = 2;
        private static final int PERCENTAGE_RECORDS_CUMULATIVE = 3;
        private static final int TARGET_DENSITY_CUMULATIVE = 4;

        public ProfitDetailModel() {
            this(null);
        }

        public ProfitDetailModel(List<ProfitInfo> data) {
            super(data);
            setColumnIdentifiers(COLUMNS);
        }

        /**
         * Reports one row fewer than the base model, so the first entry of the source list is
         * never displayed; getValueAt adds one to every row to match. With 11 entries the table
         * has 10 rows: row 0 reads entry 1 and row 9 reads the last entry. An empty list stays at
         * 0 rows, so getValueAt is never asked to read index -1.
         */
        @Override
        public int getRowCount() {
            int row = super.getRowCount();
            if(row>0)
                row=row-1;
            return row;
        }

        @Override
        public Object getValueAt(int row, int col) {
            Object value = null;
            int r = row+1;
            int size = this.srcData.size();
            // The last entry's cumulative target plus non-target count is taken as the total
            // record count, and it is recomputed for every cell.
            double totalCount = this.srcData.get(size-1).getTargetCum() + this.srcData.get(size-1).getNonTargetCum();
            double targetCount = this.srcData.get(r).getTargetCum();
            double NontargetCount = this.srcData.get(r).getNonTargetCum();
            double profit = 0.00;
            double incRevenue = 0.00;
            double incCost = 0.00;

           switch (col) {
            case POPULATION:
                value = this.srcData.get(r).getQuantile();
                break;
            // Profit up to this row, scaled to the population: the summed margin over the sample,
            // times population over the sample total, minus startup cost. With revenue 10, cost 2,
            // 50 targets and 150 non-targets, the raw profit is 500 - 400 = 100. With population
            // 10000, total 1000 and startup cost 500, the result is 100*10000/1000 - 500 = 500.
            case PROFIT:
                profit = _state.getIncRevenue()*targetCount - _state.getIncCost()*(targetCount+NontargetCount);
                profit = -1 * _state.getStartupCost() + (profit*_state.getPopulation())/totalCount;
                value = profit;
                break;
            // ROI is a percentage of incremental cost, with no startup cost or population scaling.
            // With the figures above it is (500 - 400) / 400 * 100 = 25. The arithmetic is double,
            // so a zero cost total gives Infinity or NaN rather than an exception.
            case ROI:
                incRevenue = _state.getIncRevenue() * targetCount;
                incCost    = _state.getIncCost() * (targetCount+NontargetCount);
                value = (incRevenue-incCost)/incCost*100;
                break;
            case PERCENTAGE_RECORDS_CUMULATIVE:
                value = this.srcData.get( r ).getPercentRecordsCum();
                break;
            case TARGET_DENSITY_CUMULATIVE:
                value = this.srcData.get( r ).getTargetDensityCum();
                break;
            default:
                value = "";
                assert ( false ) : "Invalid column";
            }
            return value;
        }
    }
}
