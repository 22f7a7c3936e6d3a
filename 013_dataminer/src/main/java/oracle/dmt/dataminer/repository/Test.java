/*
 * Groups the results of one test with its target, algorithm, function and creation date. Selection
 * is driven by the results: setSelected pushes the flag down to every result, and isSelected
 * reports true as soon as any result is marked as shown. The time-window methods compare each
 * result's creation timestamp against inclusive start and end dates. getTestResultsWithinTimeframe
 * reads the dates stored through setStartDate and setEndDate, so those must be set before it is
 * called.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Test extends RepositoryObject {
  /**
   * Created here and only ever appended to, so it is never null.
   */
  private ArrayList<TestResult> _testResults = new ArrayList<TestResult>(); // the test results of this test

  private String _target;
  private String _algorithm;
  private String _function;
  private Date _createDate;

  /**
   * Cached flag that isSelected and setSelected keep in step with the results.
   */
  private boolean _bSelected = false;  // Is this item currently selected?
  
  // date range
  private Date _startDate;
  private Date _endDate;
  
  public Test(String name, BigDecimal id, BigDecimal parentId) {
      super(name, id,  parentId);
  }
  
  /**
   * Copies the name, ids and descriptive fields, but not the date range or the selection flag.
   * Each result goes through the ClassTestResult copy constructor, so every result in the source
   * must be a ClassTestResult or the cast throws ClassCastException.
   */
  public Test(Test test) {
      this(test.getName(), test.getId(), test.getParentId());
      setTarget(test.getTarget());
      setAlgorithm(test.getAlgorithm());
      setFunction(test.getFunction());
      setCreateDate(test.getCreateDate());
      if (test._testResults != null) {
          for (int i=0; i<test._testResults.size(); i++) {
              _testResults.add(new ClassTestResult((ClassTestResult)test._testResults.get(i)));
          }
      }
  }
  
  public boolean isSelected() {

    // A test with no results can never report itself as selected.
    if( _testResults.isEmpty() )
      _bSelected = false;

    for( int i=0; i<_testResults.size(); i++ ) {
      TestResult testResult = _testResults.get( i );

      // Boolean.TRUE.equals treats a result whose flag was never set (null) as not selected.
      if( Boolean.TRUE.equals( testResult.isResultSelected() ) ) {
        _bSelected = true;
        break;
      }
    }

    // When no result is marked, the value last stored by setSelected is returned as it stands.
    return _bSelected;
  }

  public void setSelected( boolean bSelected ) {
    // An empty test stays unselected, whatever value is requested.
    if( _testResults.isEmpty() ) {
      _bSelected = false;
      return;
    }

    for( int i=0; i<_testResults.size(); i++ ) {
      TestResult testResult = _testResults.get( i );

      testResult.setResultSelected( bSelected );
    }

    _bSelected = bSelected;
  }

  public void addTestResult(TestResult TestResult) {
    _testResults.add(TestResult); 
  }
  
  public ArrayList<TestResult> getTestResults() {
    return _testResults;  
  }


  public TestResult getTestResult(String name) {
    TestResult testResult = null;

    for( int i=0; i<_testResults.size(); i++ ) {
      testResult = _testResults.get(i);
      // The match is exact and case-sensitive; a null name throws NullPointerException, and null
      // is returned when nothing matches.
      if( 0 == name.compareTo( testResult.getName()))
        return testResult;
    }

    return null;
  }


  public String toString() {
    return _name;
  }

    public String getTarget() {
        return _target;
    }
    public void setTarget(String target) {
        _target = target;
    }

    public void setAlgorithm(String algorithm) {
        _algorithm = algorithm;
    }


    public String getAlgorithm() {
        return _algorithm;
    }


    public List<TestResult> getTestResultsWithinTimeframe() {
        // Must set start date and end date first
        assert(_startDate != null && _endDate != null);
        if (_testResults.isEmpty()) {
            // Returns null rather than an empty list, both when there are no results and when none
            // falls within the range.
            return null;
        }
        List<TestResult> testResultsWithinTimeframe = null;
        for (TestResult testResult : _testResults) {
            Timestamp creationTimestamp = testResult.getCreationTimestamp();
            Date creationDate = new Date(creationTimestamp.getTime());
            // Both bounds are inclusive, so a result created exactly at _endDate is included.
            if (creationDate.compareTo(_startDate)>=0 && creationDate.compareTo(_endDate)<=0) {
                if (testResultsWithinTimeframe == null) {
                    testResultsWithinTimeframe = new ArrayList<TestResult>();
                }
                testResultsWithinTimeframe.add(testResult);
            }
        }
        return testResultsWithinTimeframe;
    }

    /**
     * Unlike getTestResultsWithinTimeframe, takes its range as arguments, ignores the stored dates
     * and stops at the first match.
     */
    public boolean hasTestResultsWithinTimeframe(Date startDate, Date endDate) {
        // Start date and end date are required
        assert(startDate != null && endDate != null);
        boolean hasTestResultsWithinTimeframe = false;
        if (_testResults.isEmpty()) {
            return hasTestResultsWithinTimeframe;
        }
        for (TestResult testResult : _testResults) {
            Timestamp creationTimestamp = testResult.getCreationTimestamp();
            Date creationDate = new Date(creationTimestamp.getTime());
            if (creationDate.compareTo(startDate)>=0 && creationDate.compareTo(endDate)<=0) {
                return true;
            }
        }
        return hasTestResultsWithinTimeframe;
    }
    
    public void setStartDate(Date startDate) {
        _startDate = startDate;
    }
    
    public Date getStartDate() {
        return _startDate;
    }
    public void setEndDate(Date endDate) {
        _endDate = endDate;
    }
    
    public Date getEndDate() {
        return _endDate;
    }
    
    public void setFunction(String function) {
        _function = function;
    }
    
    public String getFunction() {
        return _function;
    }
    
    public void setCreateDate(Date createDate) {
        _createDate = createDate;
    }
    
    public Date getCreateDate() {
        return _createDate;
    }
}
