/*
 * Shows component projections in a sortable, gridded table inside a titled frame whose control bar
 * holds a filter search field. The constructor builds the layout first and then the table, taking
 * the first model from the shared viewer state. Either setupTable overload can later install a new
 * model. The search field sends searches and category changes to a listener that checks the
 * category and records it in _currentSearchCategory.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.ide.Context;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class ClusterComponentProjections extends JPanel implements DataminerGUIPanel {
    private Context _context;
    private ClusterComponentViewerState _state;

    public ClusterComponentProjections(ClusterComponentViewerState state, Context ctx) {
        _context = ctx;
        _state = state;
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Must run before initUI, which fills the titled frame created here. The frame has a preferred
     * size of 590 by 303 and grows with the panel.
     */
    private void initComponents() {
        jComponentWithTitlebar = new ComponentWithTitlebar();
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 590, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 590, Short.MAX_VALUE)
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 303, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
            )
        );
    }

    @Override
    public void initRes() {
    }

    @Override
    public void initUI() {
        _jComponentProjectionsTable = new DataMinerTable();
        jScrollPane1 = new JScrollPane(_jComponentProjectionsTable);

        // Fills the viewport height so the table covers the visible area even when it has few
        // rows.
        _jComponentProjectionsTable.setFillsViewportHeight(true);
            
        jComponentWithTitlebar.setComponent(jScrollPane1);
        // The label comes from a field initializer, which runs before the constructor body, so it
        // exists here; it starts with no text.
        jComponentWithTitlebar.setLabel(_jTotalComponentLabel);
        
            ControlBar controlBar = new ControlBar();
            // setupFilterControl replaces _jFilterCtl with a newly built field, so the instance
            // made by the field initializer is never shown.
            setupFilterControl(controlBar);

        jComponentWithTitlebar.setControlBar(controlBar);

            _jComponentProjectionsTable.setShowGrid(true);
            
            jComponentWithTitlebar.setPreferredSize(new Dimension(400, 400));
        // Reads the state passed to the constructor; the model it returns becomes the table's
        // first contents.
        setupTable(_state.getProjectionTableModel());
    }

  /**
   * Installs the given model in the projections table.
   * @param dataModel the table model to show
   */
  public void setupTable(GenericBaseTableModel dataModel) {
    // Sorting and last-column resizing are set again every time a model is installed.
    _jComponentProjectionsTable.setModel(dataModel);
    _jComponentProjectionsTable.setSorted(true);
    _jComponentProjectionsTable.setAutoResizeMode(
      DataMinerTable.AUTO_RESIZE_LAST_COLUMN);
  }

  public void setupTable() {
    // Same steps as the overload, but the model comes from the state at call time, so a model the
    // state has replaced gets picked up.
    _jComponentProjectionsTable.setModel(_state.getProjectionTableModel());
    _jComponentProjectionsTable.setSorted(true);
    _jComponentProjectionsTable.setAutoResizeMode(
      DataMinerTable.AUTO_RESIZE_LAST_COLUMN);
  }
    private void setupFilterControl(ControlBar controlBar) {
        _findPane = new Box(BoxLayout.LINE_AXIS);

        // The listener inside searchField reads the _jFilterCtl field when an event fires; by then
        // the field holds this instance.
        _jFilterCtl = searchField();
            
            _jFilterCtl.setStyle(SearchField.Style.FILTER);
        
            // The default category comes from a field initializer, so it exists before the
            // constructor reaches initUI. It is the only category added, and it is also the one
            // selected.
            _jFilterCtl.addCategory(_defaultSearchCategory);
            _jFilterCtl.setSelectedCategory(_defaultSearchCategory);

        _findPane.setName("Find");
        _findPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
            
        _findPane.add(_jFilterCtl);

        // Set the size for the container holding the search field: limit its
        // width, but keep a minimum width as well.
        Dimension size = _findPane.getPreferredSize();
        // Keeps the search box's natural height but fixes its preferred and maximum width at 145
        // pixels, with a minimum of 80. For example, a natural size of 200 by 24 becomes 145 by 24
        // preferred and 80 by 24 minimum, so a wide control bar cannot stretch it.
        Dimension prefsize = derive(size, 145);
        Dimension minsize = derive(size, 80);
        _findPane.setPreferredSize(prefsize);
        _findPane.setMaximumSize(prefsize);
        _findPane.setMinimumSize(minsize);
            
        controlBar.add(_findPane);
    }
  /**
   * Returns a dimension having the specified width and the current
   * height of <code>size</code>.
   */
  private Dimension derive(Dimension size, int width) {
      return new Dimension(width, size.height);
  }
  /**
   * Creates the filter search field. Note that the instance variable
   * <code>_jFilterCtl</code> is assigned to this value upon return
   *
   * @return  A new SearchField instance
   */
  private SearchField searchField() {
      SearchField search = new SearchField();

      search.setStyle(SearchField.Style.FILTER);
      search.setAutoFind(true);
      search.setPrompt(InspectorArb.getString(34));
      // Because notification is on for empty searches, clearing the field also sends a search
      // event to the listener below.
      search.setNotifyOnEmptySearch(true);
      search.addSearchListener(new SearchListener() {
          public void searchPerformed(SearchEvent ev) {
              ev.getSearchText();
              // Uses the category currently selected in the field rather than one carried by the
              // event.
              translateSearchCategoryToConstant(_jFilterCtl.getSelectedCategory());
          }

          public void searchCategoryChanged(SearchEvent ev) {
              SearchCategory cat = ev.getSearchCategory();
              translateSearchCategoryToConstant(cat);
              ev.getSearchText();
          }
      });

      return search;
  }

  private synchronized int translateSearchCategoryToConstant(SearchCategory cat) {
      int columnToIndex = -1;
      // The label is compared with a resource-bundle string. Any other category trips the
      // assertion when assertions are enabled and leaves _currentSearchCategory unchanged.
      if (!cat.getLabel().equals(ComponentLrb.get("CLUSTER_COMPONENT_SEARCH_CATEGORY_NAME"))) {
          assert (false) : "Invalid Search Category Code";
      }
      else {
        _currentSearchCategory = FILTER_DETAIL_ATTRIBUTE;
      }
      return columnToIndex;
  }

  /* Following are the GUI Components definiditon */


    /**
   * The currently selected search category
   */
    private int _currentSearchCategory;
  /**
   * The one category the filter field offers; its label is read from the resource bundle.
   */
  private SearchCategory _defaultSearchCategory = new SearchCategory(ComponentLrb.get("CLUSTER_COMPONENT_DETAIL_TABLE_COLUMN_NAME"));
    
  // Variables declaration - do not modify
  private JLabel _jTotalComponentLabel = new JLabel();
    private JComponent _findPane;
    private SearchField _jFilterCtl = new SearchField();
    
  /**
   * A numeric constant for the (only) search feature provided: filtering on
   * the Detail Attribute.
   */
  public static final int FILTER_DETAIL_ATTRIBUTE = 0;
  
  // Variables declaration
  private JScrollPane jScrollPane1;
  /**
   * Created in initUI, so it is null until the constructor has run that step.
   */
  private DataMinerTable _jComponentProjectionsTable;
    private ComponentWithTitlebar<JComponent> jComponentWithTitlebar;
    // End of variables declaration                   

}
