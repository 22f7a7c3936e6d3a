/*
 * Extends ViewDataProvider with in-memory operations: turning in-memory on or off, loading
 * compression and priority label texts, and restoring defaults.
 */
package oracle.dmt.dataminer.workflow.inmemoryparallelquery;

import oracle.dmt.dataminer.workflow.parallelquery.ViewDataProvider;

public interface ViewPerformanceDataProvider extends ViewDataProvider
{

    public void setInMemoryEnable(boolean value);

    public void setInMemoryValues(String compression, String priority);

    public void setInMemoryDefaults();

}
