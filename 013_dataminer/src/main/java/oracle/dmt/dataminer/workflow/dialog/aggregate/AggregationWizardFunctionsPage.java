/*
 * Builds the aggregation wizard page where the user ticks aggregate functions in two check-box
 * tables, one for numeric functions and one for character functions. The constructor lays out the
 * labels and titled containers and loads localized text. initUI later wraps the two tables in
 * scroll panes and gives each a model filled from DatabaseMetadataUtils.AggregateFunctions. Each
 * model keeps a list of Pair objects whose second value is the check state, and doValidation reads
 * those same objects. On validation the ticked names are copied into the AggregationWizardModel,
 * which pairs them with selected columns of the matching data type; validation fails with an error
 * dialog when neither table has a tick.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import static javax.swing.GroupLayout.Alignment.LEADING;
import static javax.swing.GroupLayout.Alignment.TRAILING;
import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;
import static javax.swing.LayoutStyle.ComponentPlacement.UNRELATED;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.GenericTableCheckBoxLabel;
import oracle.dmt.dataminer.controls.GenericTableCheckBoxLabelTableModel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.comparator.PairComparator;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.util.Pair;

/**
 * Class defining the Aggregation wizard "functions page"
 * Page controlling which functions to apply to the group.
 * Functions are grouped in two components - numerical and
 * categorical containing the corresponding aggregate functions.
 */

public class AggregationWizardFunctionsPage
  extends AbstractAggregationWizardPage
  implements DataminerGUIPanel
{
  private javax.swing.JLabel jLblTitle;
  private javax.swing.JLabel jLblNumFunctions;
  private javax.swing.JLabel jLblChar;
  private ComponentWithTitlebar<JComponent> jCatFunctionsComponent;
  private ComponentWithTitlebar<JComponent> jNumFunctionsComponent;

  public AggregationWizardFunctionsPage()
  {
    // initComponents must run first, because initRes sets text on labels and titlebars that only
    // exist once initComponents has created them.
    initComponents();
    initRes();
  }

  private void initComponents()
  {
    jNumFunctionsComponent = new ComponentWithTitlebar<JComponent>();
    jLblNumFunctions = new javax.swing.JLabel();
    jLblTitle = new JLabel();
    jLblChar = new JLabel();
    jCatFunctionsComponent = new ComponentWithTitlebar<JComponent>();

    // These literal texts are overwritten by initRes with localized strings, so they only matter
    // while the layout is being built.
    jLblNumFunctions.setText("Numerical:");

    jLblTitle.setHorizontalAlignment(SwingConstants.CENTER);

    jLblTitle.setText("Select one or more functions to apply");

    jLblChar.setText("Character:");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the labels sit 10 pixels in from the container gap, and the two tables are
    // inset 30 pixels on the left and 32 on the right; every resizable element grows with
    // Short.MAX_VALUE.
    layout.setHorizontalGroup(layout.createParallelGroup(LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(LEADING)
                                      .addComponent(jLblTitle, DEFAULT_SIZE, 404, Short.MAX_VALUE)
                                      .addGroup(layout.createSequentialGroup()
                                                        .addGap(10, 10, 10)
                                                        .addGroup(layout.createParallelGroup(LEADING)
                                                                          .addComponent(jLblChar, PREFERRED_SIZE, 66, PREFERRED_SIZE)
                                                                          .addComponent(jLblNumFunctions, PREFERRED_SIZE, 95, PREFERRED_SIZE))
                                                        .addPreferredGap(RELATED, 299, Short.MAX_VALUE)))
                    .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                    .addGap(30, 30, 30)
                    .addGroup(layout.createParallelGroup(LEADING)
                                      .addComponent(jNumFunctionsComponent, TRAILING, DEFAULT_SIZE, 352, Short.MAX_VALUE)
                                      .addComponent(jCatFunctionsComponent, TRAILING, DEFAULT_SIZE, 352, Short.MAX_VALUE))
                    .addGap(32, 32, 32)));
    // Vertically, the numeric table prefers 184 pixels and the character table 88, and both can
    // stretch, so extra height is shared between the two tables.
    layout.setVerticalGroup(layout.createParallelGroup(LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLblTitle)
                    .addPreferredGap(UNRELATED)
                    .addComponent(jLblNumFunctions)
                    .addPreferredGap(UNRELATED)
                    .addComponent(jNumFunctionsComponent, DEFAULT_SIZE, 184, Short.MAX_VALUE)
                    .addGap(18, 18, 18)
                    .addComponent(jLblChar)
                    .addGap(18, 18, 18)
                    .addComponent(jCatFunctionsComponent, DEFAULT_SIZE, 88, Short.MAX_VALUE)
                    .addGap(29, 29, 29)));

  }

  //these components are populated with values after event entry
  private GenericTableCheckBoxLabel _jNumFunctionTable = new GenericTableCheckBoxLabel(ListSelectionModel.SINGLE_SELECTION);
  /**
   * Both tables are created by field initializers, which run before the constructor body, so they
   * already exist when initUI builds the models that hold back-references to them; each is
   * constructed with ListSelectionModel.SINGLE_SELECTION.
   */
  private GenericTableCheckBoxLabel _jCharFunctionTable = new GenericTableCheckBoxLabel(ListSelectionModel.SINGLE_SELECTION);

  @Override
  public void initRes()
  {
    /*
     * populate labels with values from properties file
     */
    jLblTitle.setText(AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_TITLE"));
    jLblChar.setText(AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_CHARACTER"));
    jLblNumFunctions.setText(AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_NUMERICAL"));
    // Both titlebars use the same resource key, so the two containers show an identical heading
    // and are told apart by the labels above them.
    jCatFunctionsComponent.setLabel(new JLabel(AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_FUNCION")));
    jNumFunctionsComponent.setLabel(new JLabel(AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_FUNCION")));
  }

  @Override
  public void initUI()
  {
   /*
    * Build scrollable tables and add them to components.
    * Populate tables with data
    */
    jNumFunctionsComponent.setComponent(new JScrollPane(_jNumFunctionTable));
    jCatFunctionsComponent.setComponent(new JScrollPane(_jCharFunctionTable));
    _jNumFunctionTable.setFillsViewportHeight(true);
    _jCharFunctionTable.setFillsViewportHeight(true);

    // A model must be installed before sorting is switched on; each model's constructor also
    // stores the matching table in uiTable so setValueAt can restore its selection.
    _jNumFunctionTable.setModel(new NumericalFunctions());
    _jNumFunctionTable.setSorted(true);

    _jCharFunctionTable.setModel(new CharacterFunctions());
    _jCharFunctionTable.setSorted(true);
  }

  @Override
  public String getPageDirtyKey()
  {
    return "functionsDirty";
  }

  @Override
  protected String getValidationMessage()
  {
    return AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATION_MESSAGE");
  }

  @Override
  protected void onEntryAfterInit(TraversableContext traversableContext)
  {
    super.onEntryAfterInit(traversableContext);

    /*
     * update Finish button state
     */
    AggregationWizardModel model = getModel(getTraversableContext());
    model.getWizard().setMustFinish(true);
  }

  @Override
  protected String getValidationTitle()
  {
    return AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATE_TITLE");
  }

  @Override
  protected String getValidationFailedMessage()
  {
    return AggregateDialogsLrb.get("AGGREGATE_WIZ_FUNCTIONS_PAGE_VALIDATION_FAILED");
  }

  @Override
  protected boolean doValidation(TraversableContext context)
  {
    int result = 0;
    AggregationWizardModel model = getModel(getTraversableContext());

    /*
     * get the selected functions in both tables
     */
    GeneralFunctionsTableModel numModel = (GeneralFunctionsTableModel) _jNumFunctionTable.getModel();
    List<String> numFuncs = new ArrayList<String>();

    // Iterates a copy of the row list returned by getDataVector; the raw Vector is cast to
    // Vector<Pair>. A row counts as chosen only when its second value equals Boolean.TRUE, and the
    // constructor starts every row at false.
    for (Pair pair : (Vector<Pair>) numModel.getDataVector())
      if ( pair.getSecond().equals(Boolean.TRUE) )
        numFuncs.add(pair.getFirst().toString());

    // The list is stored even if validation fails below. For example, with two numeric functions
    // ticked and three NUMBER columns selected, the model later builds six aggregation elements.
    model.setSelectedNumericFunctions(numFuncs);

    GeneralFunctionsTableModel charModel = (GeneralFunctionsTableModel) _jCharFunctionTable.getModel();
    List<String> charFuncs = new ArrayList<String>();
    for (Pair pair : (Vector<Pair>)charModel.getDataVector())
      if ( pair.getSecond().equals(Boolean.TRUE) )
        charFuncs.add(pair.getFirst().toString());

    model.setSelectedCharFunctions(charFuncs);

    /*
     * one of the tables must have at least one selection.
     */
    boolean valid = !numFuncs.isEmpty() || !charFuncs.isEmpty();
    // Example: with nothing ticked in either table, both lists are empty and valid is false. The
    // error dialog is shown and false is returned, but the empty lists have already been written
    // to the model.
    if (valid == false)
      {
        String message = AggregateDialogsLrb.get("AGGREGATE_WIZ_FAILURE_NO_FUNCTIONS");
        String title = AggregateDialogsLrb.get("AGGREGATE_WIZ_FAILURE_TITLE");

        MessageDialog.error(Ide.getMainWindow(), message, title, null);
      }
    return valid;
  }

  /*
   * The following inner classes are the models used by the
   * component tables for populating themselves.
   */
  private String[] _columnNames = new String[]
  {
    //only one column
    AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_FUNCTION_COLUMN")
  };

  /**
   * Index of the single table column; getValueAt and getColumnSortComparator switch on it.
   */
  private static final int FUNCTION = 0;

  /**
   * Table Model representing the functions.
   * Subclassed by <code>NumericalFunctions</code> and <code>CharacterFunctions</code>
   */
  private class GeneralFunctionsTableModel
    extends SimpleBaseTableModel
    implements GenericTableCheckBoxLabelTableModel
  {

    /**
     * Each Pair holds the function name first and its check state second; the same Pair objects
     * are put in both the list and the map.
     */
    private List<Pair> _functions;
    private Map<String, Pair> _functionsMap = new HashMap<String, Pair>();
    /**
     * UI table representation is required for several operations (like sorting, selection...).
     */
    protected GenericTableCheckBoxLabel uiTable;

    GeneralFunctionsTableModel(List<String> aList)
    {
      super();

      // Rows keep the order of the supplied list until the table sorts them, and every function
      // starts unticked.
      _functions = new ArrayList<Pair>(aList.size());
      for (String aFunc : aList)
      {
        Pair aNewPair = new Pair(aFunc, false);
        _functions.add(aNewPair);
        _functionsMap.put(aFunc, aNewPair);
      }
      // Row count and column headers are set only after _functions is filled, because getRowCount
      // reads that list.
      this.setRowCount(_functions.size());
      this.setColumnIdentifiers(_columnNames);
    }

    /**
     * Returns the row's Pair object itself, not a copy, so the check-box table and doValidation
     * see the same state.
     */
    public Pair getValueAtCheckBoxColumn(int index)
    {
      assert (index >= 0 && index < getRowCount()) : "row out of bounds!";

      return _functions.get(index);
    }

    public int getRowCount()
    {
      // Any call made before the constructor assigns _functions returns 0 rows instead of failing.
      return (_functions != null) ? _functions.size() : 0;
    }

    public Vector getDataVector()
    {
      // The new Vector holds the same Pair objects, so reading check states through it sees the
      // current values.
      return new Vector<Pair>(_functions);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
      // Only a call with row -1 does anything here; for any other row the value is ignored and no
      // Pair is changed.
      if ( row != -1 )
         return;

      // Selected rows are captured in model coordinates before the structure change, because the
      // re-sort that follows can reorder the view.
      int[] rows = uiTable.getSelectedRowsInModel();
      // With no selection there is nothing to restore; the structure change still re-sorts.
      if (rows == null || rows.length == 0)
      {
           fireTableStructureChanged();
           return;
      }

      //triggers the table sort... reset the selected rows after that.
      fireTableStructureChanged();

      //set the selected rows
      uiTable.setSelectedRowsInModel(rows);
    }

    /**
     * Column 0 yields the whole Pair for the row. With assertions disabled, any other column falls
     * through to the default case and null is returned.
     */
    public Object getValueAt(final int row, final int column)
    {
      // Sanity check.
      assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

      Pair ret = null;

      switch (column)
      {
        case FUNCTION:
        {
          ret = getValueAtCheckBoxColumn(row);
          break;
        }

        default:
        {
          assert false : "Out of bounds column when accessing items";
          break;
        }
      }

      return ret;
    }

    public Comparator getColumnSortComparator(int column)
    {
      switch (column)
      {
        case FUNCTION:
          // Column 0 holds Pair values, so sorting it uses PairComparator; any other column uses
          // the superclass comparator.
          return PairComparator.getComparator();
        default:
          return super.getColumnSortComparator(column);
      }
    }
  }

  /**
   * Model representing the numerical functions
   */
  private class NumericalFunctions
    extends GeneralFunctionsTableModel
  {
    NumericalFunctions()
    {
      super(DatabaseMetadataUtils.AggregateFunctions.listNumericFunctions());
      // Links this model to the numeric table so that setValueAt can read and restore that table's
      // selection.
      this.uiTable = _jNumFunctionTable;
    }
  }

  /**
   * Model representing the categorical functions
   */
  private class CharacterFunctions
    extends GeneralFunctionsTableModel
  {
    CharacterFunctions()
    {
      super(DatabaseMetadataUtils.AggregateFunctions.listCategoricFunctions());
      // Links this model to the character table, mirroring NumericalFunctions but listing the
      // categoric functions.
      this.uiTable = _jCharFunctionTable;
    }
  }
}
