/*
 * Pairs a sort key from CPerformanceTabState.SortBy with a label for display. toString returns the
 * label, so a list or combo box showing these items shows the label. Equality and hashing use only
 * the sort key, so two items with different labels for the same key are equal.
 */
package oracle.dmt.dataminer.tviewer.performance;

import oracle.dmt.dataminer.core.utils.ObjectUtils;

/**
 * @hidden
 */
public class SortByItem {
  private CPerformanceTabState.SortBy sortBy;
  private String displayName;
  
  public SortByItem(CPerformanceTabState.SortBy sortBy, String displayName) {
    this.sortBy = sortBy;
    this.displayName = displayName;
  }
  
  public void setSortBy(CPerformanceTabState.SortBy sortBy) {
    this.sortBy = sortBy;
  }
  
  public CPerformanceTabState.SortBy getSortBy() {
    return sortBy;
  }
  
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }
  
  public String getDisplayName() {
    return displayName;
  }
  
  /**
   * @hidden
   */  
  public String toString() {
    return displayName;
  }
  
  /**
   * @hidden
   */  
  @Override
  public boolean equals(Object another) {
    if (another instanceof SortByItem) {
      // The receiver's sortBy must be non-null, since equals is called on it directly.
      return this.sortBy.equals(((SortByItem)another).sortBy);
    }
    
    return false;
  }
  
  /**
   * @hidden
   */  
  @Override
  public int hashCode() {
    // Only sortBy feeds the hash, which matches equals ignoring displayName.
    int hc = 7;
    
    hc += ObjectUtils.hashCode(sortBy);
    
    return hc;
  }   
}
