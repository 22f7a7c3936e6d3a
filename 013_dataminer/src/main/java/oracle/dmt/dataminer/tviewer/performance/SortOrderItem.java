/*
 * Wraps a SortDirection with a display label that is taken from the direction's own getLabel when
 * the item is built. setDisplayName can replace that label later. toString shows the label, and
 * equality and hashing depend only on the direction.
 */
package oracle.dmt.dataminer.tviewer.performance;

import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.utils.ObjectUtils;

/**
 * @hidden
 */
public class SortOrderItem {
  private SortDirection sortOrder;
  private String displayName;
  
  public SortOrderItem(SortDirection sortOrder) {
    this.sortOrder = sortOrder;
    // The direction must be non-null here, because its label is read at once.
    this.displayName = sortOrder.getLabel();
  }
  
  public void setSortOrder(SortDirection sortOrder) {
    this.sortOrder = sortOrder;
  }
  
  public SortDirection getSortOrder() {
    return sortOrder;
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
    if (another instanceof SortOrderItem) {
      return this.sortOrder.equals(((SortOrderItem)another).sortOrder);
    }
    
    return false;
  }
  
  /**
   * @hidden
   */  
  @Override
  public int hashCode() {
    // The base is 249; adding the direction's hash, and nothing from the label, keeps the hash
    // consistent with equals.
    int hc = 3 * 83;
    
    hc += ObjectUtils.hashCode(sortOrder);
    
    return hc;
  }  
}
