/*
 * Sort specification for coefficient rows that forwards only sortBy and sortDirection to SortSpec.
 */
package oracle.dmt.dataminer.server.model;

public class CoefficientSortSpec extends SortSpec
{
  public CoefficientSortSpec(String sortBy, SortSpec.SortDirection sortDirection, boolean caseSensitive)
  {
    super(sortBy, sortDirection);
  }
  
}
