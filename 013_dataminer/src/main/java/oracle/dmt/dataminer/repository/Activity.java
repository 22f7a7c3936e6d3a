/*
 * Groups the tests of a repository activity, named and numbered like other loadable repository
 * objects, and gathers the latest result from each test.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;

public final class Activity extends LoadableRepositoryObject
{
  private List<Test> _tests = new ArrayList();
  
  public Activity(String name, BigDecimal number, BigDecimal version)
  {
    super(name, number, version);
  }
  
  /**
   * Takes index 0 of each test's result list as that test's latest result and skips tests with no
   * results, so the list can be shorter than the test list; with no tests it is empty.
   */
  public List<TestResult> getLatestTestResults()
  {
    List<TestResult> latestTestResults = new ArrayList();
    if (this._tests.isEmpty()) {
      return latestTestResults;
    }
    for (Test test : this._tests)
    {
      ArrayList<TestResult> results = test.getTestResults();
      if (!results.isEmpty()) {
        latestTestResults.add(results.get(0));
      }
    }
    return latestTestResults;
  }
  
  public void load(ConnectionManager connManager)
    throws Exception
  {}
  
  public void unload()
    throws Exception
  {}
  
  public void refresh(ConnectionManager connManager)
    throws Exception
  {}
}
