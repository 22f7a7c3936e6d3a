/*
 * Shows the PL/SQL functions of one database owner in a single-column table, loaded off the event
 * thread and cached per owner, so the user can pick a function and add it to the parent SQL query
 * editor. The constructor reads the connection's account name, builds the toolbar and table, then
 * starts LoadUsers, which fills the owner combo box. Selecting an owner starts LoadFunctions,
 * which queries the data dictionary, groups argument rows into one FunctionDetail per function
 * name, and stores them in the shared FunctionDetails cache. FunctionTableModel shows that owner's
 * list, or a single placeholder row while loading or when the owner has no functions. Search
 * events set the text and category read by a RowFilter. Double-clicking or dragging a row passes
 * the function's owner-qualified signature to the editor.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractDialogPanel;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * Panel listing the PL/SQL functions of a selected owner for the SQL query editor.
 */
public class PLSQLFunctionsPanel extends AbstractDialogPanel
                                implements SearchListener
{
  private static final Logger theLogger = 
    Logger.getLogger( PLSQLFunctionsPanel.class.getName());

  private JComboBox _usersComboBox;
  private JLabel _userslabel;
  
  private JButton _refreshButton = new JButton( );
  
  private JTable _functionTable;
  
  private FunctionTableModel _functionTableModel;
  
  /**
   * Cache of loaded functions keyed by owner name. An owner with an entry, even an empty one, is
   * treated as loaded, so LoadFunctions skips its query. The refresh button empties the whole
   * cache.
   */
  private transient FunctionDetails _functionDetails = new FunctionDetails( );
  
  private SearchField _searchField;
  
  /**
   * The search text and category are both set by search events and read by the row filter.
   * Filtering applies only when both are non-null.
   */
  private String _searchText;
  
  private transient SearchCategory _searchCategory;
  
  private transient RowFilter<FunctionTableModel, Integer> _functionFilter;
  
  private SQLQueryEditorPanel _parent;
  
  private transient SQLContext _context;
  
  /**
   * The owner whose functions the table should show. LoadFunctions.done compares its owner against
   * this value, so a load that finishes after the user picked another owner does not replace the
   * table.
   */
  private String _currentUser;
  
  private static final String LOADING =
    DialogsLrb.get("SQLQUERY_LOADING");

  private static final String NO_FUNCTION =
    DialogsLrb.get("SQLQUERY_PLSQL_NO_FUNCTION");

  private JPanel jFunctionPanel;
  private JToolBar jToolBar;

  /**
   * Creates a new PLSQLFunctionsPanel object.
   */
  public PLSQLFunctionsPanel(final SQLQueryEditorPanel parent, final SQLContext context) 
  { 
    super( context.getContext(), context.getNode( )); 
    
    _parent = parent;
    _context = context;
    
    try
    {
      // If this lookup fails, the error is only logged and _currentUser stays null. LoadUsers.done
      // then selects the first owner returned by its query.
      _currentUser = Connections.getUserAccountName( _context.getContext( ));
      _currentUser = StringUtils.trimDoubleQuotes( _currentUser );
    }
    catch ( Exception ex )
    {
      theLogger.log( Level.SEVERE, ex.getLocalizedMessage( ), ex );
    }
    
    // initComponents must run first, because initUI adds its controls to jToolBar and
    // jFunctionPanel, which only exist after it.
    initComponents( ); 

    initRes( );
    
    initUI( ); 
  } 

  @Override
  public void initRes( )
  {

  }

  @Override
  public void initUI( )
  {
    installFunctionsFilterActions( jToolBar );
    
    _functionTable = 
        new JTable( )
        {
          // When the table has fewer rows than the viewport can show, it is stretched to the
          // viewport's full height. Otherwise it keeps its preferred height and scrolls.
          public boolean getScrollableTracksViewportHeight( )
          {
             Component parent = getParent( );
             if ( parent instanceof JViewport ) 
             {
                return ( parent.getHeight( ) > getPreferredSize( ).height );
             }
             return false;
          }
        };
    // The model starts with a null list, so the table shows one LOADING row until the first
    // function load finishes.
    _functionTableModel = new FunctionTableModel(null);
    
    JScrollPane scrollPane = new JScrollPane( _functionTable );
    jFunctionPanel.add( scrollPane, BorderLayout.CENTER );
    
    _functionTable.setModel( _functionTableModel );
    _functionTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
    
    _functionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _functionTable.setShowGrid( false );
    
    // After a re-sort, the selection follows the same model row.
    _functionTable.setUpdateSelectionOnSort( true );
    _functionTable.setRowSelectionAllowed( true );
    // The handler exports the selected row's owner-qualified signature as plain text, so the
    // function can be dragged into another component.
    _functionTable.setTransferHandler( new FromTransferHandler( ));
    _functionTable.setDragEnabled( true );
    
    _functionFilter = 
        new RowFilter<FunctionTableModel, Integer>( )
          {
            @Override
            public boolean include( 
              final Entry<? extends FunctionTableModel, ? extends Integer> entry )
            {
              boolean includeDoc = true;

              // With no search text or no category, every row is included, placeholder rows among
              // them.
              final boolean filterOn = _searchText != null && _searchCategory != null;
              final Integer id = entry.getIdentifier( );
              final FunctionTableModel model = entry.getModel( );
              final String filter = 
                   _searchText != null 
                   ? _searchText.toLowerCase( ) 
                   : null;
              
              // The category is matched by its label, which must equal the one created in
              // installFunctionsFilterActions. The match is a case-insensitive substring test on
              // the displayed text. For example, "num" keeps "F (VARCHAR2) : NUMBER", because the
              // text includes the return and argument types. The LOADING and NO_FUNCTION
              // placeholders are tested the same way and can be hidden.
              if ( filterOn && 
                   _searchCategory.getLabel( ).equals( DialogsLrb.get("SQLQUERY_PLSQL_TABLE_NAME"  ))) 
              {
                final String columnValue = ( String ) model.getValueAt( id, FUNCTION_NAME );
                if ( columnValue.toLowerCase( ).contains( filter )) {
                   includeDoc = true;
                } else {
                   includeDoc = false;
                }
              }

              return includeDoc;
            }
          };
    
    configureSorting( );
    
    _functionTable.getSelectionModel( ).addListSelectionListener(
      new ListSelectionListener( )
        {
          @Override
          public void valueChanged( ListSelectionEvent e )
          {
            // Events fired while a selection is still being dragged or extended are ignored, so
            // enableControls runs once the selection settles.
            DefaultListSelectionModel source = 
              ( DefaultListSelectionModel ) e.getSource( );
            if ( source != null && source.getValueIsAdjusting( ))
            {
              return;
            }
            enableControls( );
          }
        });
    
    _functionTable.addMouseListener( new MouseAdapter( )
    {
      @Override
      public void mouseClicked( MouseEvent evt ) 
      {
        // Only a double-click inserts text. A single click just selects the row.
        if ( evt.getClickCount( ) == 2 ) 
        {
          final JTable source = ( JTable ) evt.getSource( );
          final int row = source.getSelectedRow( );
          // A row index below zero means no row is selected.
          if ( row < 0 )
          {
            return;
          }
          // The view row is converted because sorting and filtering reorder rows. The text is
          // read from the vector the table shows; placeholder rows have none.
          final int modelIndex = source.convertRowIndexToModel( row );
          
          final String content = 
            _functionTableModel.getToolTipAt( modelIndex, FUNCTION_NAME );
          
          if ( content != null )
          {
            // The parent editor receives the owner-qualified signature, for example "OWNER.F
            // (VARCHAR2)", without the return type.
            _parent.insertSQLExpression( content );
          }
        }
      }
    });
    
      
    // The LoadUsers constructor runs here on the calling thread and sets the combo box to a single
    // LOADING item before the query starts.
    new LoadUsers( ).execute( );

    enableControls( );
  }

  private void installFunctionsFilterActions(JToolBar toolbar)
  {
    _refreshButton.setIcon( DataMinerIcons.get(Icons.REFRESH_ICON));
    _refreshButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SQLQUERY_PLSQL_REFRESH_ADA"));
    _refreshButton.setToolTipText(DialogsLrb.get("SQLQUERY_PLSQL_REFRESH_ADA"));
    _refreshButton.addActionListener(
        new ActionListener( )
        {
          @Override
          public void actionPerformed( ActionEvent e )
          {
            // Clearing every owner, not just the selected one, means the LoadFunctions started
            // next finds no cached entry and queries again.
            _functionDetails.clearAll( );
            _currentUser = ( String ) _usersComboBox.getSelectedItem( );
            // The selected item is null when the combo box is empty.
            if ( _currentUser != null ) 
            {
              new LoadFunctions( _currentUser ).execute( ); 
            }
          }
        });
    toolbar.add( _refreshButton );
    
    toolbar.addSeparator( );
    
    _userslabel = new JLabel( );
    _usersComboBox = new JComboBox( );
    ResourceUtils.resLabel( _userslabel, _usersComboBox, DialogsLrb.get("SQLQUERY_PLSQL_USER" ));
    _userslabel.getAccessibleContext( ).setAccessibleDescription( DialogsLrb.get("SQLQUERY_PLSQL_USER_ADA" ));
    _usersComboBox.setToolTipText(  DialogsLrb.get("SQLQUERY_PLSQL_USER_ADA" ));
    toolbar.add( _userslabel );
    toolbar.add( _usersComboBox );

    toolbar.addSeparator( );
    
    // Each action event starts a LoadFunctions for the selected owner. A cached owner is shown
    // without a query. This also fires when LoadUsers.done selects the initial owner.
    _usersComboBox.addActionListener(
      new ActionListener( )
        {
          public void actionPerformed( final ActionEvent ev )
          {
            _currentUser = ( String ) _usersComboBox.getSelectedItem( );
            if ( _currentUser != null ) ( 
              new LoadFunctions( _currentUser )).execute( ); 
          }
        });
    
    // Build the filter
    _searchField = new SearchField( SearchField.Style.FILTER );
    _searchField.setPreferredSize( new Dimension( 100, 10 ));

    // This label is the string the row filter compares against, and also the table's column
    // header. Changing it here without matching it there turns filtering off.
    final SearchCategory user = 
        new SearchCategory( DialogsLrb.get("SQLQUERY_PLSQL_TABLE_NAME"));

    SearchCategory[] categories = new SearchCategory[] { user } ;
    for (SearchCategory category : categories )
    {
      _searchField.addCategory( category );
    }
    
    toolbar.add( _searchField );
    
    _searchField.addSearchListener( this );
  }
  
  /**
   * Needed after every list swap in the model, because resetModel does not notify the table.
   * Firing the data change makes the table re-read the row count. Clearing the selection drops a
   * row index that may no longer exist. configureSorting then re-applies the filter to the new
   * rows.
   */
  private void resetFunctionTableModel( final FunctionTableModel functionTableModel )
  {
    functionTableModel.fireTableDataChanged( );
    _functionTable.clearSelection( );
    _functionTable.updateUI( );
    
    // re-applies the filter...
    configureSorting( );
  }

  private void enableControls( )
  {
    // NOP
  }

  /**
   * The first call creates a sorter, sorted ascending on the only column, that re-sorts when data
   * changes. Later calls reuse the table's existing sorter and only set the filter again, which
   * makes it re-filter. The sorter stays bound to _functionTableModel, which is never replaced;
   * only its list is swapped.
   */
  public void configureSorting()
  {
    // Configure the table sorter with the filter
    TableRowSorter<FunctionTableModel> rowSorter = 
      ( TableRowSorter<FunctionTableModel> ) _functionTable.getRowSorter( );
    
    if ( rowSorter == null ) 
    {
      rowSorter = new TableRowSorter<FunctionTableModel>( _functionTableModel );

      List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>( );
      sortKeys.add( new RowSorter.SortKey( 0, SortOrder.ASCENDING ));
      rowSorter.setSortKeys( sortKeys );
      rowSorter.setSortsOnUpdates( true );
    }
    
    rowSorter.setRowFilter( _functionFilter );
    _functionTable.setRowSorter( rowSorter );
  }

  /**
   * Both search events store the current text and category and re-filter at once, so the table
   * follows the search field as it changes.
   */
  public void searchPerformed( SearchEvent event )
  {
    _searchCategory = event.getSearchCategory( );
    _searchText = event.getSearchText( );
    
    configureSorting( );
  }

  public void searchCategoryChanged( SearchEvent event )
  {
    _searchCategory = event.getSearchCategory( );
    _searchText = event.getSearchText( );
    
    configureSorting( );
  }
  
  /**
   * Holds one function's parameters, one array entry per argument row from the query, and builds
   * its two display strings once, in the constructor.
   */
  class FunctionDetail
  {
    String _owner;
    String _name;
    
    Integer[] _argPos;
    String[] _argTypes;
    String[] _argNames;
    
    String _format;
    String _format2;
    
    FunctionDetail( final String owner,
                    final String name, 
                    final Integer[] pos, 
                    final String[] type,
                    final String[] names )
    {
      _owner = owner;
      _name = name;
      _argPos = pos;
      _argTypes = type;
      _argNames = names;

      StringBuffer sb = new StringBuffer( );
      String returnType = null;
      // Each position value is used as an index into _argTypes, so positions must run from 0 in
      // the same order as the arrays. Position 0 holds the return type. For example, positions
      // [0,1,2] with types [NUMBER, VARCHAR2, DATE] give "F (VARCHAR2, DATE) : NUMBER" and
      // "OWNER.F (VARCHAR2, DATE)".
      for ( int i : _argPos )
      {
        if ( i == 0 ) 
        {
          returnType = _argTypes[i];
        }
        else
        {
          if (sb.length( ) > 0 )
          {
            sb.append( ", " );
          }
          sb.append( _argTypes[i] );
        }
      }
      
      _format = _name + " (" + sb.toString( ) + ") : " + returnType;
      _format2 = _owner + "." + _name + " (" + sb.toString( ) + ")";
    }
    
    public String toString( )
    {
      return _format;
    }
    
    public String toSQLString( )
    {
      return _format2;
    }
    
    public String getOwner( )
    {
      return _owner;
    }
    
    public String getName( )
    {
      return _name;
    }
  }
  
  /**
   * Per-owner function lists. A null size means the owner was never loaded. A size of 0 means it
   * was loaded and has no functions. The two cases are kept apart by whether a map entry exists.
   */
  class FunctionDetails
  {
    HashMap<String, Vector<FunctionDetail>> _data;
    
    FunctionDetails( )
    {
      _data = new HashMap<String, Vector<FunctionDetail>>( );
    }
    
    Integer size( final String owner )
    {
      final Vector<FunctionDetail> users = _data.get( owner );
      if ( users != null )
      {
        return users.size( );
      }
      else
      {
        return null;
      }
    }
    
    /**
     * Empties the owner's list but keeps its entry, so the owner still counts as loaded.
     */
    void clear( final String owner )
    {
      final Vector<FunctionDetail> users = _data.get( owner );
      if ( users != null ) 
      {
        users.clear( );
      }
    }
    
    void clearAll( )
    {
      _data.clear( );
    }
    
    /**
     * With a null detail this only creates the owner's entry. LoadFunctions.done relies on that to
     * register an owner that has no functions.
     */
    void add( final String owner, final FunctionDetail detail )
    {
      Vector<FunctionDetail> users = _data.get( owner );
      if ( users == null )
      {
        users = new Vector<FunctionDetail>( );
        _data.put( owner, users );
      }
      if ( detail != null )
      {
        users.add( detail );  
      }
    }
    
    /**
     * Returns null for an owner never loaded. An out-of-range position throws from Vector.get.
     */
    FunctionDetail get( final String owner, final int pos )
    {
      Vector<FunctionDetail> users = _data.get( owner );
      if ( users == null )
      {
        return null;
      }
      return users.get( pos );
    }
    
    /**
     * Returns the cached Vector itself. The table model then reads that same list, so later
     * changes to it show in the table once the model is reset.
     */
    Vector<FunctionDetail> get( final String owner )
    {
      return _data.get( owner );
    }
  }
  
  /**
   * Only one column exists, and FUNCTION_NAME (0) must stay below FUNCTION_COLUMN_COUNT (1).
   */
  private String[] _functionColumnNames = new String[] { 
      DialogsLrb.get("SQLQUERY_PLSQL_TABLE_NAME") };

  private static final int FUNCTION_NAME = 0;
  
  private final static int FUNCTION_COLUMN_COUNT = 1;

  /**
   * Wraps a list of FunctionDetail. A null list stands for loading and an empty list for no
   * functions. Both show as one placeholder row, so the table is never empty.
   */
  private class FunctionTableModel extends GenericBaseTableModel
  { 
    private transient Vector<FunctionDetail> _functions = null;
    
    public FunctionTableModel( final Vector<FunctionDetail> functions )
    {
      _functions = functions;
      setColumnIdentifiers( _functionColumnNames );
      setRowCount( getRowCount( ));
      setColumnCount( FUNCTION_COLUMN_COUNT );
    }

    /**
     * Only swaps the list. Callers must then call resetFunctionTableModel so the table re-reads
     * rows and the filter.
     */
    public void resetModel( final Vector<FunctionDetail> functions )
    {
      _functions = functions;
    }
    
    @Override
    public int getRowCount( )
    {
      if ( _functions == null || _functions.size( ) == 0 )
      {
        return 1;
      }
      else
      {
        return _functions.size( );
      }
    }

    /**
     * The asserts are checked only when assertions are enabled. For the only column, every
     * returned value is a String, which the row filter's cast relies on.
     */
    public Object getValueAt( int rowIndex, int colIndex )
    {
      assert ( rowIndex >= 0 && rowIndex < getRowCount( )) : "row out of bounds!";
      assert ( colIndex >= 0 && colIndex < getColumnCount( )) : "column out of bounds";
      
      if ( _functions == null )
      {
        return LOADING;
      }
      if ( _functions.size( ) == 0 )
      {
        return NO_FUNCTION;
      }
      
      final FunctionDetail function = _functions.get( rowIndex );
      
      Object returnValue = null;
      switch ( colIndex )
      {
        case FUNCTION_NAME:
          returnValue = function.toString( );
          break;
        default:
          assert false : "Out of bounds column";
      }
      return returnValue;
    }
    
    /**
     * Returns the text inserted into the editor, not the displayed text. It is null for
     * placeholder rows, so a double-click or drag on them does nothing.
     */
    public String getToolTipAt( int rowIndex, int colIndex )
    {
      assert ( rowIndex >= 0 && rowIndex < getRowCount( )) : "row out of bounds!";
      assert ( colIndex >= 0 && colIndex < getColumnCount( )) : "column out of bounds";
      
      if ( _functions == null )
      {
        return null;
      }

      if ( _functions.size( ) == 0 )
      {
        return null;
      }
      
      final FunctionDetail function = _functions.get( rowIndex );
      
      String returnValue = null;
      switch ( colIndex )
      {
        case FUNCTION_NAME:
          returnValue = function.toSQLString( );
          break;
        default:
          assert false : "Out of bounds column";
      }
      return returnValue;
    }

  }
  
  /**
   * Loads the owner names for the combo box. The query runs on a worker thread, and done() updates
   * the combo on the event thread.
   */
  private class LoadUsers extends SwingWorker
  {
    private Exception _ex = null;
    private boolean _success = false;
    private Vector<String> _users;
    
    public LoadUsers( )
    {
      super( );
      
      _users = new Vector<String>( );
      _usersComboBox.setModel( new DefaultComboBoxModel<String>( new String[] { LOADING } ));
    }
    
    @Override
    protected Object doInBackground( ) throws Exception
    {
      SQLHelper helper = new SQLHelper( );
      try
      {
        StringBuilder sql = new StringBuilder( );
        // The union adds the current user as a literal with single quotes escaped, so that user is
        // listed even with no functions of their own. Union also drops the duplicate when they do
        // own functions, and the outer select sorts by owner.
        sql.append( 
          "select * from\n" +
          "(\n"+
          "select distinct(owner) from all_procedures where object_type = 'FUNCTION'\n" +
          "union\n" +
          "select '" + StringUtils.escapeSingleQuotesForSQL( _currentUser ) + "' FROM dual\n" + 
          ") order by owner"
        );
        
        helper.pstmt = 
          Connections.getSharedConnection( _context.getContext( )).prepareStatement( sql.toString( ));
        // Rows are fetched from the server 100 at a time.
        helper.pstmt.setFetchSize( 100 );
        helper.rs = helper.pstmt.executeQuery( );

        while ( helper.rs.next( ))
        {
          String functionInfoRow = helper.rs.getString( 1 );
          _users.add( functionInfoRow );
        }
        _success = true;
      }
      catch ( Exception ex )
      {
        _ex = ex;
        _success = false;
      }
      finally 
      {
        // The statement and result set are released whether or not the query succeeded.
        helper.close( );
      }
      return _users;
    }
    
    @Override
    protected void done( )
    {
      super.done( );
      
      try 
      {
        _usersComboBox.setModel( 
          new DefaultComboBoxModel<String>( _users ));
        
        // When the current user is null or missing from the list, the first owner is chosen. If
        // the list is empty, get(0) throws and the catch below shows the error dialog.
        if ( !_users.contains( _currentUser ))
        {
          _currentUser = _users.get( 0 );
        }
        // Selecting the item fires the combo's action listener, which starts LoadFunctions for
        // this owner.
        _usersComboBox.setSelectedItem( _currentUser );
      }
      catch ( Exception ex )
      {
        ExceptionDialog.showExceptionDialog( 
            Ide.getMainWindow( ), ex,  DialogsLrb.get("ERROR_TITLE"), 
            DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null );
      }
      
      enableControls( );
    }
  }
  
  /**
   * Loads one owner's functions unless they are already cached, then shows them if that owner is
   * still selected.
   */
  private class LoadFunctions extends SwingWorker
  {
    private Exception _ex = null;
    private boolean _success = false;
    private String _user = null;
    private boolean _cached;
    private Vector<FunctionDetail> _loaded = null;
    
    public LoadFunctions( final String user )
    {
      super( );
      
      _user = user;
      // Computed in the constructor, on the thread that creates the worker, so the cache is read
      // before the background work starts.
      _cached = _functionDetails.size( _user ) != null;
      
      // Reset model
      _functionTableModel.resetModel( null );
      // Showing a null list right away puts the LOADING row in the table while the query runs,
      // even for a cached owner.
      resetFunctionTableModel( _functionTableModel );
    }
    
    @Override
    protected Object doInBackground( ) throws Exception
    {
      String result = null;
      
      if ( !_cached )
      {
        // Not loaded. Load.
        SQLHelper helper = new SQLHelper( );
        try
        {
          StringBuilder sql = new StringBuilder( );
          
          // Rows hold the function's owner and name and each top-level argument's position, type
          // and name, joined on object_id. Sorting by name then position keeps each function's
          // rows together, with the return value first, which the grouping loop needs.
          sql.append( 
            "  with\n" +
            "  func as (select * from all_procedures where object_type = 'FUNCTION' AND OWNER = ?),\n" +
            "  arg as (select * from all_arguments where data_level = 0)\n" +
            "  select func.owner, func.object_name, arg.position, arg.data_type, arg.argument_name \n" +
            "  from func, arg where func.object_id = arg.object_id order by func.object_name, arg.position\n");
          
          helper.pstmt = Connections.getSharedConnection( 
              _context.getContext( )).prepareStatement( sql.toString( ));
          helper.pstmt.setString(1, _user);
          helper.pstmt.setFetchSize( 100 );
          helper.rs = helper.pstmt.executeQuery( );
  
          String owner = null;
          String name = null;
          // name of the function whose arguments are being collected
          String controlValue = null;
          
          ArrayList<Integer> pos = new ArrayList<Integer>( );
          ArrayList<String> types = new ArrayList<String>( );
          ArrayList<String> names = new ArrayList<String>( );
          Vector<FunctionDetail> loaded = new Vector<FunctionDetail>( );
          
          while ( helper.rs.next( ))
          {
            owner = helper.rs.getString( 1 );
            name = helper.rs.getString( 2 );
            
            // A control-break loop. When the name changes, ignoring case, the arguments gathered
            // so far form one FunctionDetail under the previous name. For example, rows
            // (F1,0),(F1,1),(F2,0) emit F1 with positions [0,1] when the F2 row arrives, then
            // start gathering F2.
            if ( controlValue == null )
            {
              controlValue = name;
            }
            else if ( controlValue.compareToIgnoreCase( name ) != 0 )
            {
              FunctionDetail fDetail = new FunctionDetail( owner, controlValue, 
                  pos.toArray( new Integer[ pos.size( )] ),
                  types.toArray( new String[ types.size( )] ),
                  names.toArray( new String[ names.size( )] ));
              
              loaded.add( fDetail );
              
              // Restart
              controlValue = name;
              
              pos.clear( );
              types.clear( );
              names.clear( );
            }
            
            pos.add( helper.rs.getInt( 3 ));
            types.add( helper.rs.getString( 4 ));
            names.add( helper.rs.getString( 5 ));
          }
          
          // The last group has no following name change, so it is emitted here. names holds one
          // entry per row read, so it is non-empty whenever the query returned any row.
          if ( names.size( ) > 0 )
          {
            FunctionDetail fDetail = new FunctionDetail( owner, name, 
                pos.toArray( new Integer[ pos.size( )] ),
                types.toArray( new String[ types.size( )] ),
                names.toArray( new String[ names.size( )] ));
            
            loaded.add( fDetail );
            
            pos.clear( );
            types.clear( );
            names.clear( );
          }
          
          // The list is kept only once the query succeeds. With no rows at all it is empty, so
          // done() still registers the owner as loaded and the table shows NO_FUNCTION.
          _loaded = loaded;
          
          _success = true;
        }
        catch ( Exception ex )
        {
          // On failure nothing is cached, so the owner has no entry. done() then reports the error,
          // the table keeps its LOADING row, and the next selection queries again.
          _ex = ex;
          _success = false;
        }
        finally 
        {
          helper.close( );
          result = null;
        }
      }
      else
      {
        result = null;
      }
      return result;
    }
    
    @Override
    protected void done( )
    {
      super.done( );
      
      try 
      {
        // done() runs on the event dispatch thread, so the cache is filled and the model is
        // swapped and redrawn there. A load for an owner no longer selected leaves the table alone.
        if ( _loaded != null && _functionDetails.size( _user ) == null )
        {
          _functionDetails.add( _user, null );
          for ( FunctionDetail fDetail : _loaded )
          {
            _functionDetails.add( _user, fDetail );
          }
        }
        // For a cached owner, and for a failed load, this shows what the cache holds. A failed
        // load has no entry, so the table shows the LOADING row.
        if ( _user.equals( _currentUser ))
        {
          _functionTableModel.resetModel( 
              _functionDetails.get( _user ));

          resetFunctionTableModel( _functionTableModel );
        }
        if ( _ex != null )
        {
          // The stored background exception is rethrown so the catch below reports it in the error
          // dialog.
          throw _ex;
        }
      }
      catch ( Exception ex )
      {
        ExceptionDialog.showExceptionDialog( 
            Ide.getMainWindow( ), ex,  DialogsLrb.get("ERROR_TITLE"), 
            DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null );
      }
      
      enableControls( );
    }
  }
  
  class FromTransferHandler extends TransferHandler 
  {
    /**
     * Only copying is offered, so the table's rows are never removed by a drag.
     */
    public int getSourceActions( JComponent component ) 
    {
      return COPY;
    }

    @Override
    public Transferable createTransferable( JComponent component )
    {
      // Dragging starts from the selected row, converted to its model index because sorting and
      // filtering change the view order.
      int selectedRow = _functionTable.getSelectedRow( );
      int modelIndex = _functionTable.convertRowIndexToModel( selectedRow );
      if ( modelIndex >= 0 ) 
      {
        final String content = 
          _functionTableModel.getToolTipAt( modelIndex, FUNCTION_NAME );
        // A placeholder row yields no transferable, so nothing is dragged.
        return content != null ? new StringSelection( content ) : null;
      }
      return null;
    }

    @Override
    public void exportDone(JComponent component,
                           Transferable transferable, 
                           int action )
    {
      if ( action != MOVE) 
      {
         return;
      }
    }
  }
  
  private void initComponents( ) {

    jFunctionPanel = new JPanel();
    jToolBar = new JToolBar();

    // The toolbar sits on top. initUI later adds the table's scroll pane in the center.
    jFunctionPanel.setLayout(new BorderLayout());

    jToolBar.setRollover(true);
    jFunctionPanel.add(jToolBar, BorderLayout.NORTH);

    // The group layout lets jFunctionPanel fill this panel, starting at 322 by 440 pixels and
    // growing without limit.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jFunctionPanel, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jFunctionPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
    );
  }                       
}
