/*
 * Table model over a Vector of ItemSet rows with four columns: id, item text, support scaled by
 * 100 and item count. Rows live in _data rather than in the superclass storage, because
 * getDataVector, getRowCount and getValueAt are overridden to read it. getFilteredItemSets builds
 * a new model of the matching rows by substring or prefix search on each itemset's text, and
 * carries over the content option that controls how the item column is rendered. The selection
 * helpers copy or remove rows by index and then fire a full data change.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import oracle.dmt.dataminer.server.model.ItemSet;
import oracle.dmt.dataminer.server.model.RuleContentOption;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class ARItemSetsTableModel extends GenericBaseTableModel {
  private Vector<ItemSet> _data = new Vector<ItemSet>(1000, 500);

  public static final int ITEMSETS_ID = 0;
  public static final int ITEMS = 1;
  public static final int SUPPORT = 2;
  public static final int SIZE = 3;
  
  private RuleContentOption _itemsetContentOption = RuleContentOption.SUBNAME_VALUE;
  private static final String[]  COLUMNS= new String[] {
    ARRulesLrb.get("ITEM_SETS_ID_COLUMN"),
    ARRulesLrb.get("ITEM_SETS_ITEMS_COLUMN"),
    ARRulesLrb.get("ITEM_SETS_SUPPORT_COLUMN"),
    ARRulesLrb.get("ITEM_SETS_SIZE_COLUMN") };

  public ARItemSetsTableModel() {
    super();
    setColumnIdentifiers(COLUMNS);
    setRowCount(0);
  }
  
  public ARItemSetsTableModel(Vector<ItemSet> arules) {
    super();
    setColumnIdentifiers(COLUMNS);
    // The caller's vector becomes the row store directly, with no copy, so later changes to it
    // show up in this model.
    this._data = arules;
    setRowCount(_data.size());
  }
  
  
  /**
   * @return a new table model holding the item sets that match the filter;
   *         an empty filter matches every item set
   */
  public ARItemSetsTableModel 
  getFilteredItemSets(String filter,int filterCategoryIndex) throws Exception{
    Vector<ItemSet> filteredRules = null;
    try{
      Vector data = getDataVector();
      filteredRules = new Vector<ItemSet>(1000, 500);
      SearchMatcher searchMatcher;
      Iterator rulesIter = data.iterator();
      ItemSet row;
        
       // An empty filter keeps every row. The filter must not be null, because length() is called
       // on it.
       boolean clearFilter = (filter.length() > 0 ? false : true);
      
      while(rulesIter.hasNext()){
        row = (ItemSet)rulesIter.next();
        boolean isIncluded = clearFilter;//if true then filter is empty
        if(!clearFilter){
        String tempString = row.getItemSetString();
        // Category 0 matches anywhere in the itemset text, while 1 and 2 match at the start using
        // two prefix-matcher variants that differ only in the last flag. Any other index trips the
        // assertion and, with assertions off, falls back to substring matching.
        switch(filterCategoryIndex){
          case 0: searchMatcher = SearchMatcher.getSubstringMatcher(filter,true);
          break;
          case 1:  searchMatcher = SearchMatcher.getPrefixMatcher(filter,true,false);
          break;
          case 2:  searchMatcher = SearchMatcher.getPrefixMatcher(filter,true,true);
          break;
          default: assert(false):"Invalid rule filter category.";
            searchMatcher = SearchMatcher.getSubstringMatcher(filter,true);
            break;
        }
        isIncluded = searchMatcher.matches(tempString);
        }
        
        
        if (isIncluded)
          filteredRules.add(row);  
      }
    }
  
    catch(Exception e){
      throw e;
    }
    
    ARItemSetsTableModel filteredTableModel =  new  ARItemSetsTableModel(filteredRules);
    filteredTableModel.setItemsetContentOption(_itemsetContentOption);
    return filteredTableModel;
}

  /**
   * Appends to the row store without firing a table event, unlike addSelection and clearRows.
   */
  public void addRows(Vector<ItemSet> rows){
   ItemSet arRow;
    for(Iterator it = rows.iterator(); it.hasNext(); ) {
      arRow = (ItemSet)it.next();
      getDataVector().add(arRow);
    	}   
    }

  public int getRowCount(){
    if(_data == null)
      return 0;
    return _data.size();
  }
  
  public void clearRows(){
    _data.clear();
    setRowCount(0);
    fireTableDataChanged();
  }
 
  public ItemSet getRow(int row){
  return _data.get(row);
}

  
  /**
   * Indexes refer to rows of searchModel: indexes {0, 2} append its first and third itemsets to
   * this model. Rows are appended without any check for duplicates.
   */
  public void addSelection(ARItemSetsTableModel searchModel, int[] indexes){
   Vector selectionVector = searchModel.getDataVector();
   ItemSet arRow;
   int index = 0;
   for(int i = 0; i < indexes.length; i++){
    index = indexes[i];
    arRow =(ItemSet) selectionVector.elementAt(index);
    _data.add(arRow);
   }
  setRowCount(_data.size());
  fireTableDataChanged();  
 }
  
  
  public Vector<ItemSet> getDataVector(){
    return _data;
  }
  
  /**
   * Collects the rows first and then removes them together, so removing one row does not shift the
   * indexes of the rest. removeAll compares with equals, so every row equal to a selected one is
   * dropped.
   */
  public void removeSelectedRows(int[] indexes){
    Vector removals = new Vector();
    ItemSet t_row;
    for(int i = 0; i < indexes.length; i++){
      t_row = _data.elementAt(indexes[i]);
      removals.add(t_row);
    }
    _data.removeAll(removals);
    setRowCount(_data.size());
    fireTableDataChanged();
  }
  
    
  /**
   * @return a value based on the row's content and column
   */
    public Object getValueAt(int row, int column) {
        assert column >= 0 && column < getColumnCount():"column out of bounds!";
        assert row >= 0 && row < getRowCount():"row out of bounds!";
        ItemSet data = _data.get(row);
        Object obj = null;         
        switch (column){
          case ITEMSETS_ID:
          {
            obj = (Object) data.getItemsets_id(); 
            
          }
          break;
          case ITEMS:
            obj = (Object)data.getItemSetString(_itemsetContentOption, Boolean.FALSE);
            break;
          // Non-null support is multiplied by 100, so 0.25 is shown as 25.0; null support stays
          // null.
          case SUPPORT:
           if (data.getSupport() != null)
             obj = (Object)(((double) data.getSupport()) * 100);
           else  
            obj = (Object)data.getSupport();
           break;
          case SIZE:
            obj = (Object)data.getNumber_of_items();
            break;
          default:
            assert(false):"Out of bounds column when accessing itemsets";            
          }
        return obj;
    }
    
    
  public void addRow(ItemSet row){
     _data.add(row);
  }
  
  /**
   * Changing the option fires an update for all rows so the item column is redrawn in the new
   * form.
   */
  public void setItemsetContentOption(RuleContentOption itemsetContentOption) {
    _itemsetContentOption = itemsetContentOption;
    if (getRowCount() > 0)
      this.fireTableRowsUpdated(0, getRowCount() - 1);
  }
  

  public RuleContentOption getItemsetContentOption() {
    return _itemsetContentOption;
  }

  
  public Comparator
  getColumnSortComparator(int columnNumber) {
      final Comparator c;


      // Id, size and support sort numerically, while the item text sorts by its string form.
      switch (columnNumber) {
      case ITEMSETS_ID :
      case SIZE :
      case SUPPORT:
              c = NumberComparator.getComparator();
              break;
      
      case ITEMS:
              c = ToStringComparator.getComparator();
              break;
      
      default :
              c = super.getColumnSortComparator(columnNumber);
              break;
      }
      return c;
}
  
}
