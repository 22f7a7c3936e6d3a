/*
 * Exposes scheduler notification, event and job limit preferences as typed getters and setters
 * over a HashStructure that getInstance finds under DATA_KEY. It uses a given PropertyStorage, or
 * the IDE's global Preferences when none is given. Each public string constant names an accessor
 * and is also its key in the hash, so renaming a value would leave existing stored preferences
 * unread. Getters fall back to built-in defaults where one is passed, and setters write straight
 * to the hash.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.util.TimeZone;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class SchedulerPreferencesPanelSettings
  extends HashStructureAdapter
{
  /**
   * The settings structure is stored under this key, so changing it would leave previously saved
   * settings unread.
   */
  private static final String DATA_KEY = 
    "oracle.dmt.dataminer.workflow.preferences.SchedulerPreferencesPanelSettings";

  // Notification
  public static final String useNotification = "useNotification";

  public static final String emailRecipients = "emailRecipients";

  public static final String emailSubject = "emailSubject";

  public static final String emailComment = "emailComment";

  // Check events
  public static final String useEventStarted = "useEventStarted";

  public static final String useEventSucceeded = "useEventSucceeded";

  public static final String useEventFailed = "useEventFailed";

  public static final String useEventStopped = "useEventStopped";

  // > Advanced
  public static final String timeZone = "timeZone";

  public static final String jobPriority = "jobPriority";

  // > Maximum Failures
  public static final String useMaxFailures = "useMaxFailures";

  public static final String maxFailures = "maxFailures";

  // > Maximum Run Duration
  public static final String useMaxRunDuration = "useMaxRunDuration";

  public static final String maxRunDurationDays = "maxRunDurationDays";

  public static final String maxRunDurationHours = "maxRunDurationHours";

  public static final String maxRunDurationMins = "maxRunDurationMins";

  // > Schedule Limit
  public static final String useScheduleLimit = "useScheduleLimit";

  public static final String scheduleLimitDays = "scheduleLimitDays";

  public static final String scheduleLimitHours = "scheduleLimitHours";

  public static final String scheduleLimitMins = "scheduleLimitMins";

  /**
   * Package-private shortcut that uses the global IDE Preferences as storage.
   */
  static SchedulerPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  /**
   * The constructor is private, so instances come only from getInstance.
   */
  private SchedulerPreferencesPanelSettings(HashStructure hash) {
    super(hash);
  }

  public static SchedulerPreferencesPanelSettings getInstance(PropertyStorage propertyStorage) {
    // Each call builds a new wrapper over the structure that findOrCreate returns for DATA_KEY.
    return new SchedulerPreferencesPanelSettings(findOrCreate(propertyStorage, DATA_KEY));
  }
  
  /**
   * Registers the listener directly on the underlying hash rather than on this wrapper; removal
   * below works the same way.
   */
  public void addStructureChangeListener(StructureChangeListener listener) {
    _hash.addStructureChangeListener(listener);
  }
  
  public void removeStructureChangeListener(StructureChangeListener listener) {
    _hash.removeStructureChangeListener(listener);
  }
  
  /**
   *  Notification    Whether the notification is enabled.
   */
  public boolean useNotification()
  {
    return _hash.getBoolean(useNotification, false);
  }

  public void setUseNotification(boolean use)
  {
    _hash.putBoolean(useNotification, use);
  }

  /**
   *  Email Recipients    String of email address.
   */
  public String getEmailRecipients()
  {
    // Falls back to a fixed sample address when no recipients are stored.
    return _hash.getString(emailRecipients, "myself@company.com");
  }

  public void setEmailRecipients(String recipients)
  {
    _hash.putString(emailRecipients, recipients);
  }

  /**
   * Email Subject
   */
  public String getEmailSubject()
  {
    // The default subject keeps %workflow_name% and %event_type% as literal text; nothing in this
    // class replaces them.
    return _hash.getString(emailSubject, "WF %workflow_name% Notification %event_type%");
  }

  public void setEmailSubject(String subject)
  {
    _hash.putString(emailSubject, subject);
  }

  /**
   * Email Comment
   */
  public String getEmailComment()
  {
    // Unlike recipients and subject, the comment is read with no explicit default.
    return _hash.getString(emailComment);
  }

  public void setEmailComment(String comment)
  {
    _hash.putString(emailComment, comment);
  }

  /**
   *  Event Started    Whether to notify when the job starts.
   */
  public boolean useEventStarted()
  {
    // Among the event defaults, start events are off, while success, failure and stop events below
    // default to on.
    return _hash.getBoolean(useEventStarted, false);
  }

  public void setEventStarted(boolean use )
  {
    _hash.putBoolean(useEventStarted, use);
  }

  /**
   *   Event Succeeded   Whether to notify when the job succeeds.
   */
  public boolean useEventSucceeded()
  {
    return _hash.getBoolean(useEventSucceeded, true);
  }

  public void setEventSucceeded(boolean use)
  {
    _hash.putBoolean(useEventSucceeded, use);
  }

  /**
   *   Event Failed    Whether to notify when the job fails.
   */
  public boolean useEventFailed()
  {
    return _hash.getBoolean(useEventFailed, true);
  }

  public void setEventFailed(boolean use)
  {
    _hash.putBoolean(useEventFailed, use);
  }

  /**
   *    Event Stopped     Whether to notify when the job is stopped.
   */
  public boolean useEventStopped()
  {
    return _hash.getBoolean(useEventStopped, true);
  }

  public void setEventStopped(boolean use)
  {
    _hash.putBoolean(useEventStopped, use);
  }

  // Advanced
  /**
   * TimeZone
   */
  public String getTimeZone()
  {
    // The default is computed on every call, so an unset preference follows the JVM's current
    // default zone; a JVM running in UTC, for example, returns "UTC".
    String defaultTimeZoneID = TimeZone.getDefault().getID();
    String timeZoneID = _hash.getString(timeZone, defaultTimeZoneID);
    return timeZoneID;
  }

  public void setTimeZone(String zone)
  {
    _hash.putString(timeZone, zone);
  }

  /**
   * Job Priority
   */
  public int getJobPriority()
  {
    // An unset priority reads as 3.
    return _hash.getInt(jobPriority, 3);
  }

  public void setJobPriority(int priority)
  {
    _hash.putInt(jobPriority, priority);
  }

  /**
   *   Maximum Failures
   *      - use
   *      - value
   */
  public boolean useMaxFailures()
  {
    return _hash.getBoolean(useMaxFailures, false);
  }

  public void setUseMaxFailures(boolean failures)
  {
    _hash.putBoolean(useMaxFailures, failures);
  }

  public int getMaxFailures()
  {
    // This is read independently of useMaxFailures, so a count of 3 is returned even while the
    // limit flag is off.
    return _hash.getInt(maxFailures, 3);
  }

  public void setMaxFailures(int failures)
  {
    _hash.putInt(maxFailures, failures);
  }

  /**
   *   Maximum Run Duration
   *      - use
   *      - value
   */
  public boolean useMaxRunDuration()
  {
    return _hash.getBoolean(useMaxRunDuration, false);
  }

  public void setUseMaxRunDuration(boolean duration)
  {
    _hash.putBoolean(useMaxRunDuration, duration);
  }

  public int getMaxRunDurationDays()
  {
    // The run duration is split into days, hours and minutes. An unset duration reads as 1 day
    // here, and hours and minutes are read with no explicit default.
    return _hash.getInt(maxRunDurationDays, 1);
  }

  public void setMaxRunDurationDays(int day)
  {
    _hash.putInt(maxRunDurationDays, day);
  }

  public int getMaxRunDurationHours()
  {
    return _hash.getInt(maxRunDurationHours);
  }

  public void setMaxRunDurationHours(int hour)
  {
    _hash.putInt(maxRunDurationHours, hour);
  }

  public int getMaxRunDurationMins()
  {
    return _hash.getInt(maxRunDurationMins);
  }

  public void setMaxRunDurationMins(int min)
  {
    _hash.putInt(maxRunDurationMins, min);
  }

  /**
   *   Schedule Limit
   *      - use
   *      - value
   */
  public boolean useScheduleLimit()
  {
    return _hash.getBoolean(useScheduleLimit, false);
  }

  public void setUseScheduleLimit(boolean limit)
  {
    _hash.putBoolean(useScheduleLimit, limit);
  }

  public int getScheduleLimitDays()
  {
    // Schedule limit days and minutes are read with no explicit default, while hours defaults to 1
    // in getScheduleLimitHours.
    return _hash.getInt(scheduleLimitDays);
  }

  public void setScheduleLimitDays(int days)
  {
    _hash.putInt(scheduleLimitDays, days);
  }

  public int getScheduleLimitHours()
  {
    return _hash.getInt(scheduleLimitHours, 1);
  }

  public void setScheduleLimitHours(int hours)
  {
    _hash.putInt(scheduleLimitHours, hours);
  }

  public int getScheduleLimitMins()
  {
    // This is the last of the three schedule limit parts, stored as its own int under
    // scheduleLimitMins.
    return _hash.getInt(scheduleLimitMins);
  }

  public void setScheduleLimitMins(int mins)
  {
    _hash.putInt(scheduleLimitMins, mins);
  }

}
