package oracle.dmt.dataminer.controls;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Shuttle panel to move list items left to right
 * 
 *
 */
public class DataMinerShuttlePanel extends JPanel implements DialogDisplayable
{
    /**
     * Title of shuttle
     */
    private String title;

    /**
     * Help topic id of shuttle
     */
    private String helpTopic;

    /**
     * selectButton move a selected item in the left panel to the right panel
     * removeButton remove a selected item in right panel, put it back to the
     * left panel selectAllButton move all items in the left panel to the right
     * panel removeAllButton remove all items in right panel to the left panel
     */
    private JButton removeAllButton;
    private JButton removeButton;
    private JButton selectAllButton;
    private JButton selectButton;

    /**
     * Left and right tables to be shuttled
     */
    private DataMinerTablePanel availableTablePanel;
    private DataMinerTablePanel selectedTablePanel;

    private boolean dirty;

    public static class ShuttleData
    {
        /**
         * Creates a new ShuttleData instance.
         * 
         * @param tableTitle The title of the table
         * @param tableModel The model for the table
         * @param tableRenderer A column to renderer mapping for the cell
         *            renderers used in the table
         */
        public ShuttleData( String tableTitle,
                            ODMrTableModel tableModel,
                            Map<Integer, TableCellRenderer> tableRenderer )
        {
            // The given map is kept as is, not copied, so later changes to it take effect the next
            // time setData runs.
            this.tableTitle = tableTitle;
            this.tableModel = tableModel;
            this.tableRenderer = tableRenderer;
        }

        /**
         * Creates a new ShuttleData instance.
         * 
         * @param tableTitle The title of the table
         * @param tableModel The model for the table
         */
        public ShuttleData( String tableTitle, ODMrTableModel tableModel )
        {
            // The two-argument form uses an empty renderer map, so setData keeps the tables'
            // default renderers.
            this( tableTitle, tableModel, new HashMap<Integer, TableCellRenderer>() );
        }

        /**
         * Get the title of the table.
         * 
         * @return A label for the table
         */
        public String getTableTitle()
        {
            return tableTitle;
        }

        /**
         * Get the table model
         * 
         * @return A <code>TableModel</code>
         */
        public ODMrTableModel getTableModel()
        {
            return tableModel;
        }

        /**
         * Get UI information about the table that is not represented in its
         * model.
         * 
         * @return Information about the look and feel of the table
         */
        public Map<Integer, TableCellRenderer> getTableRenderer()
        {
            return tableRenderer;
        }

        private String tableTitle;
        private ODMrTableModel tableModel;
        private Map<Integer, TableCellRenderer> tableRenderer;
    }

    public DataMinerShuttlePanel()
    {
        // With no data the panel is built empty and the tables are filled later through setData.
        this( ( String ) null, null, null, null );
    }

    /**
     * Constructor
     * 
     * @param title Title of shuttle panel
     * @param helpTopicID Help topic id
     * @param availableData Data source for the available pane
     * @param selectedData Data source for the selected pane
     */
    public DataMinerShuttlePanel( String title,
                                  String helpTopicID,
                                  ShuttleData availableData,
                                  ShuttleData selectedData )
    {
        this.title = title;
        this.helpTopic = helpTopicID;

        // Components are created first because initIcons and initListeners use the buttons and
        // tables created here.
        initComponents();
        initIcons();
        initListeners();
        // Data is applied only when both sides are given; otherwise setData must be called before
        // the tables hold any rows.
        if ( availableData != null && selectedData != null )
        {
            setData( availableData, selectedData );
        }
    }

    /*
     * Method Description: get this panel as a dialog Parameters: @return
     * Dialogable: this panel as a dialog
     */
    public Dialogable asDialog()
    {
        return new DialogableAdapter() {

            @Override
            public String getTitle()
            {
                return title;
            }

            @Override
            public String getHelpTopic()
            {
                return helpTopic;
            }

            @Override
            public JComponent getContent()
            {
                return DataMinerShuttlePanel.this;
            }

            @Override
            public int getButtonMask()
            {
                // Without a help topic a fixed button mask is used
                return helpTopic == null ? 3 : super.getButtonMask();
            }

        };
    }

    /**
     * move double click item from panel denoted by index to the other panel
     * 
     * @param index index of panel where double click happens
     */
    private void moveDoubleClickItem( int index )
    {
        // Index 0 means the available table; any other value is treated as the selected table.
        if ( index == 0 )
            moveItems( availableTablePanel.getTable(), selectedTablePanel.getTable(), false );
        else
            moveItems( selectedTablePanel.getTable(), availableTablePanel.getTable(), false );
    }

    /**
     * set data to available panel and selected panel
     * 
     * @param availableData a tableData
     * @param selectedData a tableData
     */
    public void setData( ShuttleData availableData, ShuttleData selectedData )
    {
        // Both sides are set up the same way; only the model and title differ.
        availableTablePanel.setup( availableData.getTableModel(),
                                   availableData.getTableTitle(),
                                   0,
                                   true
        );
        selectedTablePanel.setup( selectedData.getTableModel(),
                                  selectedData.getTableTitle(),
                                  0,
                                  true
        );

        // Renderer keys are column indices in the table's column model, applied after setup has
        // been given the model.
        for ( Entry<Integer, TableCellRenderer> e : availableData.getTableRenderer().entrySet() )
        {
            availableTablePanel.getTable()
                .getColumnModel()
                .getColumn( e.getKey().intValue() )
                .setCellRenderer( e.getValue() );
        }
        for ( Entry<Integer, TableCellRenderer> e : selectedData.getTableRenderer().entrySet() )
        {
            selectedTablePanel.getTable()
                .getColumnModel()
                .getColumn( e.getKey().intValue() )
                .setCellRenderer( e.getValue() );
        }
    }

    /**
     * get list of selected items
     * 
     * @return list of selected items
     */
    public List getSelected()
    {
        // This is the same list object that moveItems appends to, so it holds whatever the user
        // has moved to the right side.
        return ( ( ODMrTableModel ) selectedTablePanel.getTable().getModel() ).getSrcData();
    }

    /*
     * add mouse listener to left panel and right panel
     */
    private void initListeners()
    {
        availableTablePanel.getTable().addMouseListener( new MouseAdapter() {
            public void mouseClicked( MouseEvent evt )
            {
                // Only a click count of exactly two moves items; the first click of the pair has
                // already selected the row that then gets moved.
                if ( evt.getClickCount() == 2 )
                {
                    moveDoubleClickItem( 0 );
                }
            }
        } );

        selectedTablePanel.getTable().addMouseListener( new MouseAdapter() {
            public void mouseClicked( MouseEvent evt )
            {
                if ( evt.getClickCount() == 2 )
                {
                    moveDoubleClickItem( 1 );
                }
            }
        } );
    }

    /*
     * Move items from one panel to the other
     * 
     * @param fromTable panel where to move items from
     * 
     * @param toTable panel where to move items to
     * 
     * @param isAllItems whether this is moveall or move button operation
     */
    private void moveItems( GenericTable fromTable, GenericTable toTable, boolean isAllItems )
    {
        // Row indices are taken from the model, not the view, because they index straight into the
        // model's source list.
        int[] rows = fromTable.getSelectedRowsInModel();

        // Get selected rows
        List fromList = ( ( ODMrTableModel ) fromTable.getModel() ).getSrcData();
        // Items are copied out before anything is removed, since removing rows first would shift
        // the indices still to be read.
        List moveList = new ArrayList();
        if ( !isAllItems )
        {
            // With no selected rows the move list stays empty and no item changes sides.
            for ( int item = 0; item < rows.length; item++ )
            {
                moveList.add( fromList.get( rows[item] ) );
            }
        }
        else
        {
            // A move-all takes every item whatever is selected; an empty source list moves
            // nothing.
            for ( int item = 0; item < fromList.size(); item++ )
            {
                moveList.add( fromList.get( item ) );
            }
        }

        // Remove selected rows
        ( ( ODMrTableModel ) fromTable.getModel() ).removeRows( moveList );

        // Add to toTable and select rows added
        List toList = ( ( ODMrTableModel ) toTable.getModel() ).getSrcData();
        // The move list is appended to the target's source list directly, so both models' row
        // counts are reset afterwards to match their lists.
        toList.addAll( moveList );
        ( ( ODMrTableModel ) toTable.getModel() ).setRowCount( toList.size() );
        ( ( ODMrTableModel ) fromTable.getModel() ).setRowCount( fromList.size() );

        // Selected rows moved by user action
        int[] selectedValues = new int[moveList.size()];
        // Each moved item is looked up again in the target list so the selection there follows the
        // moved items rather than their old positions.
        for ( int i = 0; i < moveList.size(); i++ )
        {
            // After the model is modified, the index by value may no longer
            // be the same for items choosen by the user (consider a
            // multi-selection
            // update, and the case where the move items are not at the end of
            // the
            // list).
            int index = toList.indexOf( moveList.get( i ) );
            assert ( index != -1 ) :
                   "Unexpected state - added item should be present and must have an index";
            selectedValues[i] = index;
        }

        // The moved items end up selected in the target table, so a further move in the other
        // direction can send them straight back.
        toTable.setSelectedRowsInModel( selectedValues );
    }

    /*
     * set icons for buttons
     */
    private void initIcons()
    {
        // The text set in initComponents is cleared here so the buttons show only their icons.
        selectButton.setText( "" );
        selectAllButton.setText( "" );
        removeButton.setText( "" );
        removeAllButton.setText( "" );

        selectButton.setIcon( OracleIcons.getIcon( "shuttle_right.png" ) );
        selectAllButton.setIcon( OracleIcons.getIcon( "shuttle_rightall.png" ) );
        removeButton.setIcon( OracleIcons.getIcon( "shuttle_left.png" ) );
        removeAllButton.setIcon( OracleIcons.getIcon( "shuttle_leftall.png" ) );
    }

    /*
     * init component
     */
    private void initComponents()
    {
        availableTablePanel = new DataMinerTablePanel();
        selectedTablePanel = new DataMinerTablePanel();
        selectButton = new JButton();
        selectAllButton = new JButton();
        removeButton = new JButton();
        removeAllButton = new JButton();

        // The preferred size leaves room for two tables of about 274 pixels each plus the button
        // column between them.
        setPreferredSize( new Dimension( 625, 295 ) );

        selectButton.setText( ">" );
        selectButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt )
            {
                selectButtonActionPerformed( evt );
            }
        } );

        selectAllButton.setText( ">>" );
        selectAllButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt )
            {
                selectAllButtonActionPerformed( evt );
            }
        } );

        removeButton.setText( "<" );
        removeButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt )
            {
                removeButtonActionPerformed( evt );
            }
        } );

        removeAllButton.setText( "<<" );
        removeAllButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt )
            {
                removeAllButtonActionPerformed( evt );
            }
        } );

        GroupLayout layout = new GroupLayout( this );
        setLayout( layout );
        // Both tables can grow without limit, so extra width is shared between them while the
        // buttons keep their width of 65.
        layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( GroupLayout.Alignment.TRAILING,
                                                                                                         layout.createSequentialGroup()
        .addComponent( availableTablePanel,
                       GroupLayout.DEFAULT_SIZE,
                       274,
                       Short.MAX_VALUE
        )
        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
        .addComponent( selectButton,
                       GroupLayout.PREFERRED_SIZE,
                       65,
                       GroupLayout.PREFERRED_SIZE
        )
        .addComponent( selectAllButton,
                       GroupLayout.PREFERRED_SIZE,
                       65,
                       GroupLayout.PREFERRED_SIZE
        )
        .addComponent( removeButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE
        ) )
        .addComponent( removeAllButton,
                       GroupLayout.PREFERRED_SIZE,
                       65,
                       GroupLayout.PREFERRED_SIZE
        ) )
        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
        .addComponent( selectedTablePanel, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE )
        .addGap( 0, 0, 0 ) ) );
        layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup()
        .addGap( 77, 77, 77 )
        .addComponent( selectButton )
        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
        .addComponent( selectAllButton )
        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
        .addComponent( removeButton )
        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
        .addComponent( removeAllButton )
        .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ).addGroup( layout.createSequentialGroup()
        .addContainerGap()
        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
        .addComponent( selectedTablePanel, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE )
        .addComponent( availableTablePanel,
                       GroupLayout.DEFAULT_SIZE,
                       GroupLayout.DEFAULT_SIZE,
                       Short.MAX_VALUE
        ) )
        .addContainerGap() ) );
    }

    /*
     * action listener for select button
     */
    private void selectButtonActionPerformed( ActionEvent evt )
    {
        // Moves only the rows selected in the available table to the selected table.
        moveItems( availableTablePanel.getTable(), selectedTablePanel.getTable(), false );
    }

    /*
     * action listener for select all button
     */
    private void selectAllButtonActionPerformed( ActionEvent evt )
    {
        // Moves every row of the available table, selected or not.
        moveItems( availableTablePanel.getTable(), selectedTablePanel.getTable(), true );
    }

    /*
     * action listener for remove button
     */
    private void removeButtonActionPerformed( ActionEvent evt )
    {
        // Moves only the rows selected in the selected table back to the available table.
        moveItems( selectedTablePanel.getTable(), availableTablePanel.getTable(), false );
    }

    /*
     * action listener for remove all button
     */
    private void removeAllButtonActionPerformed( ActionEvent evt )
    {
        // Moves every row of the selected table back to the available table.
        moveItems( selectedTablePanel.getTable(), availableTablePanel.getTable(), true );
    }
}
