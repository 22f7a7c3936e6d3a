package oracle.dmt.dataminer.runner.tests;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.models.Duration;

/**
 * Unit tests of event log entities.
 */
public class EventLogTests {

  private static final Logger theLogger =
      Logger.getLogger(EventLogTests.class.getName());

  /**
   * The main method of the tests.
   *
   * @param args command-line parameters (unused)
   */
  public static void main(String[] args) {
    // Stays true only if every test group passes. Results go to the log at FINEST only, so they
    // are visible only when the logger level allows it, and main sets no exit status.
    boolean res = true;

    // Duration tests
    if (!runDurationTest()) {
      res = false;
      theLogger.log(Level.FINEST, "FAILED: EventLog.Duration tests have failed.");
    }

    // Common tests result
    if (!res) {
      theLogger.log(Level.FINEST, "FAILED: Tests have failed.");
    } else {
      theLogger.log(Level.FINEST, "All tests passed.");
    }
  }

  /**
   * Runs unit tests for the {@link Duration} class.
   *
   * @return true if all tests were passed, false otherwise
   */
  public static boolean runDurationTest() {
    theLogger.log(Level.FINEST, "");
    theLogger.log(Level.FINEST, "EventLog.Duration tests...");
    boolean res = true;
    
    //////////////////////////////////////////////////////////////////////////////////
    // Tests 1-9 compare durations with components greater than 0.
    // The 10th tests compares a duration with negative components.
    //////////////////////////////////////////////////////////////////////////////////
    Duration duration = new Duration(2, 1, 30, 59);
    // Despite its name, this holds both smaller and larger values. Cases with a smaller value
    // expect compareTo to be positive, and cases with a larger value expect it to be negative.
    Duration larger = null;
    
    // Test 1: days
    larger = new Duration(1, 1, 30, 59);
    if (duration.compareTo(larger) <= 0) {
      theLogger.log(Level.FINEST, "Test case 1 failed");
      res = false;
    }
    
    // Test 2: days
    larger = new Duration(3, 1, 30, 59);
    if (duration.compareTo(larger) >= 0) {
      theLogger.log(Level.FINEST, "Test case 2 failed");
      res = false;
    }
    
    // Test 3: days
    larger = new Duration(2, 1, 30, 59);
    if (duration.compareTo(larger) != 0) {
      theLogger.log(Level.FINEST, "Test case 3 failed");
      res = false;
    }
    
    // Test 4: hours
    larger = new Duration(2, 0, 30, 59);
    if (duration.compareTo(larger) <= 0) {
      theLogger.log(Level.FINEST, "Test case 4 failed");
      res = false;
    }
    
    // Test 5: hours
    larger = new Duration(2, 2, 30, 59);
    if (duration.compareTo(larger) >= 0) {
      theLogger.log(Level.FINEST, "Test case 5 failed");
      res = false;
    }
    
    // Test 6: minutes
    larger = new Duration(2, 1, 29, 59);
    if (duration.compareTo(larger) <= 0) {
      theLogger.log(Level.FINEST, "Test case 6 failed");
      res = false;
    }
    
    // Test 7: minutes
    larger = new Duration(2, 1, 31, 59);
    if (duration.compareTo(larger) >= 0) {
      theLogger.log(Level.FINEST, "Test case 7 failed");
      res = false;
    }
    
    // Test 8: seconds
    larger = new Duration(2, 1, 30, 55);
    if (duration.compareTo(larger) <= 0) {
      theLogger.log(Level.FINEST, "Test case 8 failed: ");
      res = false;
    }
    
    // Test 9: seconds
    larger = new Duration(2, 1, 30, 60);
    if (duration.compareTo(larger) >= 0) {
      theLogger.log(Level.FINEST, "Test case 9 failed");
      res = false;
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Test 10 has duration with negative components.
    //////////////////////////////////////////////////////////////////////////////////
    
    Duration negativeDuration = new Duration(-2, -1, -30, -60);
    
    // Test 10: all components negative
    if (duration.compareTo(negativeDuration) <= 0) {
      theLogger.log(Level.FINEST, "Test case 10 failed");
      res = false;
    }
    
    // Test 11: a negative duration gives a non-empty string
    try {
      String test = negativeDuration.toString();
      // Null and empty results are turned into exceptions so the catch records a failure. Any
      // exception from toString itself also fails this case.
      if (test == null) throw new Exception("Got null string for negative Duration values");
      if (test.isEmpty()) throw new Exception("Got empty string for negative Duration values");
    } catch (Exception ex) {
      res = false;
      theLogger.log(Level.FINEST, ex.getMessage());
      theLogger.log(Level.FINEST, "Test case 11 failed");
    }
    
    theLogger.log(Level.FINEST, "");
    return res;
  }

}
