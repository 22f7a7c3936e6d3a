/*
 * Pairs a performance Measure with the label shown for it; toString() returns that label, so a
 * list or combo box of items displays it. Equality and hashing use only the measure, so two items
 * with the same measure but different labels count as equal.
 */
package oracle.dmt.dataminer.tviewer.performance;

import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.tviewer.performance.CPerformanceTabState.Measure;

public class MeasureItem {
   private Measure measure;
   private String displayName;
   
   public MeasureItem(Measure measure, String displayName) {
      this.measure = measure;
      this.displayName = displayName;
   }

   public void setMeasure(Measure measure) {
      this.measure = measure;
   }

   public Measure getMeasure() {
      return measure;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public String getDisplayName() {
      return displayName;
   }
   
   @Override
   public String toString() {
      return this.displayName;
   }
   
   @Override
   public boolean equals(Object obj) {
      if(obj instanceof MeasureItem) {
         // Throws NullPointerException if this item's measure is null and obj is a MeasureItem.
         return this.measure.equals(((MeasureItem)obj).measure);
      }
      return false;
   }
   
   @Override
   public int hashCode() {
       return 7 + ObjectUtils.hashCode(this.measure);
   }
}
