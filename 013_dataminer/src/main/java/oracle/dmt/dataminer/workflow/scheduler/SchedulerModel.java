/*
 * Holds the state behind the workflow scheduling dialog and moves it between the dialog and the
 * Oracle Scheduler. init seeds defaults from the scheduler preferences. load reads the workflow's
 * latest scheduler job and its email notifications into job_data, then parses them into calendars,
 * a Repeat and option flags; loadJobs, loadSchedules and loadRunNodes fill the lists the dialog
 * offers. The Repeat subclasses turn a choice into a calendar string and display text, and
 * getRepeat parses such strings back. createSchedule and editSchedule write the model through
 * ODMR_WORKFLOW and DBMS_SCHEDULER on the caller's connection, and stop the workflow if any step
 * fails.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.datatypes.objects.OraINTERVALDS;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.preferences.SchedulerPreferencesPanelSettings;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.INTERVALDS;
import oracle.sql.TIMESTAMPTZ;

/**
 * This class contains the underlying model for displaying and creating workflow 
 * schedules.
 */
public class SchedulerModel {

  /**
   * Localized header and body of the generated notification text. emailNotification puts the
   * header between the user's comment and the generated info. load searches a stored body for the
   * same header to recover the comment, so both sides must use these same resource keys.
   */
  static private String
    NOTIFICATION_ADDITIONAL_INFO_HEADER = DialogsLrb.get("SCHEDULER_NOTIFICATION_ADDITIONAL_INFO"),
    NOTIFICATION_ADDITIONAL_INFO_BODY = DialogsLrb.get("SCHEDULER_NOTIFICATION_ADDITIONAL_INFO_BODY");

  /**
   * Marker that createScheduleObject writes into a schedule's comments. loadSchedules treats a
   * schedule as editable only when its comments equal this text exactly. It treats every other
   * schedule as read-only, including one whose comments are null.
   */
  static private String
    ODMR_OWNED_SCHEDULE = "Created by ODMR";
  
  /**
   * Weekday codes as they appear in scheduler calendar strings, plus DAY. RepeatMonthlyInterval
   * uses DAY to mean a plain day number of the month rather than a weekday.
   */
  public static enum DayType{
     MON("MON"), TUE("TUE"), WED("WED"), THU("THU"), FRI("FRI"),  SAT("SAT"), SUN("SUN"), DAY("DAY");
     private String value;
     DayType(String value) {
         this.value = value;
     }
     
     public String getValue() {
         return this.value;
     }
     
     /**
      * Maps the code to a localized label for the display strings. Every constant has a branch, so
      * null comes back only for a constant added without one.
      */
     @Override
     public String toString() {
       String string = null;
       if (value.equalsIgnoreCase("MON"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_MONDAY");
       else if (value.equalsIgnoreCase("TUE"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_TUESDAY");
       else if (value.equalsIgnoreCase("WED"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_WEDNESDAY");
       else if (value.equalsIgnoreCase("THU"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_THURSDAY");
       else if (value.equalsIgnoreCase("FRI"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_FRIDAY");
       else if (value.equalsIgnoreCase("SAT"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_SATURDAY");
       else if (value.equalsIgnoreCase("SUN"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_SUNDAY");
       else if (value.equalsIgnoreCase("DAY"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_DAY");
       return string;
     }
     
     /**
      * Case-insensitive lookup by code, so "mon" and "MON" both give MON. Any other text, null
      * included, fails every comparison and ends in IllegalArgumentException rather than a null
      * result.
      */
     public static DayType getEnum(String nm) {
       for(DayType td : DayType.values()) {
         if(td.getValue().equalsIgnoreCase(nm))
           return td;
       }
       throw new IllegalArgumentException();
     }
  }

  /**
   * Ordinal positions for monthly repeats. The value is written before the weekday in a BYDAY
   * term, or alone as BYMONTHDAY, and -1 stands for the last one in the month.
   */
  public static enum OrderType{
     FIRST("1"), SECOND("2"), THIRD("3"), FOURTH("4"), FIFTH("5"), LAST("-1");
     private String value;
     OrderType(String value) {
         this.value = value;
     }
     
     public String getValue() {
         return this.value;
     }
     
     /**
      * Localized label for the display strings, chosen the same way as DayType.toString.
      */
     @Override
     public String toString() {
       String string = null;
       if (value.equalsIgnoreCase("1"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_FIRST");
       else if (value.equalsIgnoreCase("2"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_SECOND");
       else if (value.equalsIgnoreCase("3"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_THIRD");
       else if (value.equalsIgnoreCase("4"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_FOURTH");
       else if (value.equalsIgnoreCase("5"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_FIFTH");
       else if (value.equalsIgnoreCase("-1"))
         string = DialogsLrb.get("SCHEDULER_REPEAT_LAST");
       return string;
     }
     
     /**
      * Exact lookup by value, so "-1" gives LAST. Unknown text throws IllegalArgumentException
      * instead of returning null.
      */
     public static OrderType getEnum(String nm) {
       for(OrderType td : OrderType.values()) {
         if (td.getValue().equalsIgnoreCase(nm))
           return td;
       }
       throw new IllegalArgumentException();
     }
  }
  
  /**
   * Name and type of one node polled for the scheduled job, as loaded by loadRunNodes. toString
   * returns the name, so a list shows the node name directly.
   */
  public static class RunNodeInfo {
    String name;
    String type;

    RunNodeInfo(String name, String type) {
      this.name = name;
      this.type = type;
    }
    
    @Override
    public String toString() {
      return getName();
    }

    public String getName() {
      return name;
    }
    
    public String getType() {
      return type;
    }
  };
  
  /**
   * One row of USER_SCHEDULER_SCHEDULES converted to calendars, with the next run date computed by
   * the database. A Repeat is parsed only for schedules this model may edit.
   */
  public static class ScheduleInfo {
    String name;
    GregorianCalendar calStartDate;
    GregorianCalendar calEndDate;
    GregorianCalendar calNextRunDate;
    Repeat repeat;
    /**
     * True when the schedule does not carry the marker comment. Such a schedule gets no parsed
     * Repeat.
     */
    boolean readOnly;
    
    /**
     * An entry that is never filled stays read-only because readOnly defaults to true.
     */
    ScheduleInfo() {
      name = null;
      calStartDate = null;
      calEndDate = null;
      calNextRunDate = null;
      repeat = null;
      readOnly = true;
    }
    
    /**
     * The TIMESTAMPTZ conversions and getNextRunDate all run on the given connection, so it must
     * stay open for the whole call. An SQLException or ODMrDAOException is logged and swallowed,
     * which leaves the fields not yet set at null, and loadSchedules still adds the entry.
     */
    ScheduleInfo(Connection connection, String name, TIMESTAMPTZ startDate, String repeatInterval, TIMESTAMPTZ endDate, boolean readOnly) {
      this.name = name;
      this.readOnly = readOnly;
      try {
        if (startDate != null) {
          this.calStartDate = toGregorianCalendar(connection, startDate);
        }

        if (endDate != null) {
          this.calEndDate = toGregorianCalendar(connection, endDate);
        } else {
          this.calEndDate = null;
        }

        // Read-only schedules keep repeat null, so getRepeat and getEndRepeat return null for
        // them.
        if (!readOnly) {
          this.repeat = SchedulerModel.getRepeat(repeatInterval);
        }

        // The database computes the next run from the start date and the calendar string. If that
        // run falls after the end date it is cleared. For example, an end at 12:00 with a computed
        // next run at 13:00 on the same day leaves calNextRunDate null, which toNextRunDateString
        // shows as expired.
        this.calNextRunDate = getNextRunDate(connection, startDate, repeatInterval);
        if (calEndDate != null && calNextRunDate != null && calNextRunDate.after(calEndDate)) 
          this.calNextRunDate = null;
      } catch (SQLException | ODMrDAOException e) {
        // Nothing is rethrown, so the caller cannot tell a failed conversion from a schedule that
        // has no dates.
        Logger.getLogger(SchedulerModel.class.getName()).log(Level.SEVERE, e.getMessage(), e);
      }
    }

    @Override
    public String toString() {
      return getName();
    }

    public void setName(String name) {
      this.name = name;
    }
    
    public String getName() {
      return name;
    }

    public GregorianCalendar getCalStartDate() {
      return calStartDate;
    }
    
    public GregorianCalendar getCalEndDate() {
      return calEndDate;
    }
    
    public GregorianCalendar getCalNextRunDate() {
      return calNextRunDate;
    }
    
    /**
     * Without a next run, returns the localized expired label. Otherwise formats a medium date and
     * time in the next run's own zone, so the clock shown matches the zone ID appended after it.
     */
    public String toNextRunDateString() {
      String nextRunDateString = DialogsLrb.get("SCHEDULER_SCHEDULE_EXPIRED");
      if (calNextRunDate != null) {
        DateFormat formatter = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        formatter.setTimeZone(calNextRunDate.getTimeZone());
        nextRunDateString = formatter.format(calNextRunDate.getTime()) 
                               + " " + calNextRunDate.getTimeZone().getID();
      }
      return nextRunDateString;
    }
    
    public Repeat getRepeat() {
      return repeat;
    }
    
    /**
     * Returns the same object as getRepeat, or null when no repeat was parsed.
     */
    public Object getEndRepeat() {
      if (repeat != null) {
        return repeat;
      }
      return null;
    }
    
    public boolean isReadOnly() {
      return readOnly;
    }
  };
  
  /**
   * Base of the repeat kinds. toIntervalString gives the calendar string that the job and
   * schedule-object methods write, and displaySchedule gives localized text for the dialog.
   */
  public static abstract class Repeat {
    public abstract String toIntervalString();
    public abstract String displaySchedule();
  }
  
  /**
   * Daily repeat with no INTERVAL term. getRepeat returns this kind for "FREQ=DAILY" alone, and
   * init uses it as the default repeat.
   */
  public static class RepeatDailyBasic extends Repeat {
    @Override
    public String toIntervalString() {
      return "FREQ=DAILY";
    }
    @Override
    public String displaySchedule() {
      return DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_DAILY_ONLY_SCHEDULE");
    }
  }
  
  /**
   * Weekly repeat with neither an INTERVAL nor a BYDAY term. getRepeat returns it for
   * "FREQ=WEEKLY" alone.
   */
  public static class RepeatWeeklyBasic extends Repeat {
    @Override
    public String toIntervalString() {
      return "FREQ=WEEKLY";
    }
    @Override
    public String displaySchedule() {
      return DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_WEEKLY_ONLY_SCHEDULE");
    }
  }
  
  public static abstract class RepeatInterval extends Repeat {
    /**
     * Count of hours, days, weeks, months or years between runs. getInterval unboxes it, so it
     * needs a non-null value.
     */
    Integer interval;

    public RepeatInterval(Integer interval) {
      this.interval = interval;
    }
    
    public int getInterval() {
      return interval;
    }
  }
  
  public static class RepeatHourInterval extends RepeatInterval {
    public RepeatHourInterval(Integer interval) {
      super (interval);
     }
    
    @Override
    public String toIntervalString() {
      // For example, interval 4 gives "FREQ=HOURLY;INTERVAL=4".
      return MessageFormat.format("FREQ=HOURLY;INTERVAL={0}", interval);
    }
    
    @Override
    public String displaySchedule() {
      // A count of 1 picks the text without a number. Larger counts use the variant that takes the
      // count as its argument.
      if (interval > 1) 
        return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_HOURLY_SCHEDULE2"), interval);
      return DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_HOURLY_SCHEDULE");
    }
  }
  
  public static class RepeatDailyInterval extends RepeatInterval {
    public RepeatDailyInterval(Integer interval) {
      super (interval);
    }
    @Override
    public String toIntervalString() {
      // For example, interval 3 gives "FREQ=DAILY;INTERVAL=3", which getRepeat parses back into a
      // RepeatDailyInterval of 3.
      return MessageFormat.format("FREQ=DAILY;INTERVAL={0}", interval);
    }
    
    @Override
    public String displaySchedule() {
      // Same choice as the hourly text: the numbered variant only for counts above 1.
      if (interval > 1) 
        return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_DAILY_SCHEDULE2"), interval);
      return DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_DAILY_SCHEDULE");
    }
  }
  
  /**
   * Weekly repeat every interval weeks on the listed days. An empty array simply omits the BYDAY
   * term.
   */
  public static class RepeatWeeklyInterval extends RepeatInterval {
    DayType[] days;
    public RepeatWeeklyInterval(Integer interval, DayType[] days) {
      super (interval);
      this.days = days;
    }
    public DayType[] getDays() {
      return days;
    }
    
    @Override
    public String toIntervalString() {
      // For example, interval 2 with MON and FRI gives "FREQ=WEEKLY;INTERVAL=2;BYDAY=MON, FRI".
      // getRepeat splits on commas and trims, so the space after each comma parses back.
      String intervalByDay = MessageFormat.format("FREQ=WEEKLY;INTERVAL={0}", interval);
     
      String days = "";
      // The days array must not be null; its length is read without a check.
      if (this.days.length > 0) {
          StringBuffer strBuf = new StringBuffer();
          for (DayType td : this.days) {
              if (strBuf.length() > 0) {
                  strBuf.append(", ");
              }
              strBuf.append(td.getValue());
          }
          days = MessageFormat.format(";BYDAY={0}", strBuf.toString());
      }
      
      return intervalByDay+days;
    }
    
    /**
     * Chooses one of four message keys: with or without a day list, and with or without the count.
     * A count of 1 counts as no count. The days are joined by their localized names.
     */
    @Override
    public String displaySchedule() {
      String intrval = null;
      if (interval > 1) 
        intrval = "" + interval;
      
      StringBuffer strBuf = new StringBuffer();
      if (this.days.length > 0) {
          for (DayType td : this.days) {
              if (strBuf.length() > 0) {
                  strBuf.append(", ");
              }
              strBuf.append(td.toString());
          }
          if (intrval == null) 
            return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE_DAYS"), strBuf.toString());
          else 
            return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE_DAYS2"), intrval, strBuf.toString());
      }
      
      // Without days, only the count decides between the plain weekly text and the numbered one.
      if (intrval == null) 
        return DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE");
      return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE2"), intrval);
    }
  }
  
  /**
   * Monthly repeat in one of two forms: a list of day-of-month numbers (dates), or an order plus a
   * weekday (order, day). The constructor used decides which fields are set; the others stay null.
   */
  public static class RepeatMonthlyInterval extends RepeatInterval {
    OrderType order;
    DayType day;
    String[] dates;
    public RepeatMonthlyInterval(Integer interval, OrderType order, DayType day) {
      super (interval);
      this.order = order;
      this.day = day;
    }
    
    public RepeatMonthlyInterval(Integer interval, String[] days) {
      super (interval);
      this.dates = days;
    }
    
    /**
     * True only for a non-empty dates list. Otherwise the order and day form is in use, and both
     * of those fields must be set.
     */
    public boolean isDatesSelected() {
      return (dates != null && dates.length > 0);
    }
    
    public String[] getDates() {
      return dates;
    }
    
    public OrderType getOrder() {
      return order;
    }
    
    public DayType getDay() {
      return day;
    }

    /**
     * For example, interval 1 with dates 1 and 15 gives "FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=1,
     * 15", SECOND with MON gives "FREQ=MONTHLY;INTERVAL=1;BYDAY=2MON", and LAST with DAY gives
     * "FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=-1".
     */
    @Override
    public String toIntervalString() {
      String intervalByMonth = MessageFormat.format("FREQ=MONTHLY;INTERVAL={0}", interval);
      String days = "";
      
      if (dates != null && dates.length > 0) {
          StringBuffer strBuf = new StringBuffer();
          for (String dt : dates) {
              if (strBuf.length() > 0) {
                  strBuf.append(", ");
              }
              strBuf.append(dt);
          }
          days = MessageFormat.format(";BYMONTHDAY={0}", strBuf.toString());
      } else {
          // With DAY, the order value alone is the day number, so FIRST writes 1 and LAST writes
          // -1. A weekday is prefixed by the order, as in 3WED.
          if (day == DayType.DAY) 
            days = MessageFormat.format(";BYMONTHDAY={0}", order.getValue());
          else 
            days = MessageFormat.format(";BYDAY={0}{1}", order.getValue(), day.getValue());
      }
      
      return intervalByMonth+days;
     }
    
    /**
     * Chooses among four message keys by form (dates, or order and day) and by whether the count
     * is above 1.
     */
    @Override
    public String displaySchedule() {
      String intrval = null;
      if (interval > 1) 
        intrval = "" + interval;
      
      StringBuffer strBuf = new StringBuffer();
      if (isDatesSelected()) {
          for (String date : dates) {
              if (strBuf.length() > 0) {
                  strBuf.append(", ");
              }
              // -1 stands for the last day and shows the localized label. Other numbers get an
              // English suffix: 1st, 2nd and 3rd, and th for every other value, so 15 becomes
              // 15th.
              if ("-1".equals(date))
                strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_LAST"));
              else {
                strBuf.append(date);
                  if ("1".equals(date))
                    strBuf.append("st");
                  else if ("2".equals(date))
                    strBuf.append("nd");
                  else if ("3".equals(date))
                    strBuf.append("rd");
                  else
                    strBuf.append("th");
              }        
          }
          if (intrval == null) 
            return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAYS"), strBuf.toString());
          else 
            return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAYS2"), intrval, strBuf.toString());
      }
     
      // In the order and day form, both parts come from the enums' localized toString, such as the
      // labels for SECOND and TUE.
      if (intrval == null) 
        return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAY"), order.toString(), day.toString()); 
      
      return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAY2"), intrval, order.toString(), day.toString());
     }
  }
  
  /**
   * Yearly repeat on a list of dates. Each date is two month digits followed by the day, e.g.
   * 0315, and the constructor argument is stored as dates.
   */
  public static class RepeatYearlyInterval extends RepeatInterval {
    String[] dates;
    public RepeatYearlyInterval(Integer interval, String[] months) {
      super (interval);
      this.dates = months;
    }
    public String[] getDates() {
      return dates;
    }
    
    /**
     * For example, interval 1 with 0315 and 0915 gives "FREQ=YEARLY;INTERVAL=1;BYDATE=0315, 0915".
     * dates must be non-null, and an empty array omits the BYDATE term.
     */
    @Override
    public String toIntervalString() {
      String intervalByYear= MessageFormat.format("FREQ=YEARLY;INTERVAL={0}", interval);
      String months = "";
      if (dates.length > 0) {
          StringBuffer strBuf = new StringBuffer();
          for (String dt : dates) {
              if (strBuf.length() > 0) {
                  strBuf.append(", ");
              }
              strBuf.append(dt);
          }
          months = MessageFormat.format(";BYDATE={0}", strBuf.toString());
      }
      return intervalByYear+months;
     }
    
    /**
     * Lists the month names of all dates, then one ordinal day. The count picks the numbered or
     * plain message, as in the other kinds.
     */
    @Override
    public String displaySchedule() {
      String intrval = null;
      if (interval > 1) 
        intrval = "" + interval;
      
      if (dates.length > 0) {
        String day = null, month = null;
        StringBuffer strBuf = new StringBuffer();
        StringBuffer strDay; 
        for (String date : dates) {
            // The first two characters pick the month label, and the rest is the day with one
            // leading zero removed, so 0305 gives month 03 and day 5. A month outside 01 to 12
            // appends no label but still gets a separator.
            month = date.substring(0, 2);
            day = date.substring(2);
            if (day.startsWith("0")) {
              day = day.substring(1);
            }
            if (strBuf.length() > 0) {
                strBuf.append(", ");
            }
           
            if("01".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_JANUARY"));
            else if("02".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_FEBRUARY"));
            else if("03".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_MARCH"));
            else if("04".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_APRIL"));
            else if("05".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_MAY"));
            else if("06".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_JUNE"));
            else if("07".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_JULY"));
            else if("08".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_AUGUST"));
            else if("09".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_SEPTEMBER"));
            else if("10".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_OCTOBER"));
            else if("11".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_NOVEMBER"));
            else if("12".equals(month)) strBuf.append(DialogsLrb.get("SCHEDULER_REPEAT_DECEMBER"));
        }
        // The ordinal is built once, from the day of the last entry the loop saw. With 0315 and
        // 0915, both month names are listed together with the single day 15th.
        strDay = new StringBuffer(day);
        if ("1".equals(day)) strDay.append("st");
        else if ("2".equals(day)) strDay.append("nd");
        else if ("3".equals(day)) strDay.append("rd");
        else strDay.append("th");
        
        if (intrval == null) 
          return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE_MONTHS"), strDay.toString(), strBuf.toString());
        else 
          return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE_MONTHS2"), intrval, strDay.toString(), strBuf.toString());
      }
      
      // Without dates, only the count decides between the plain yearly text and the numbered one.
      if (intrval == null) 
        return DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE");
      return MessageFormat.format(DialogsLrb.get("SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE2"), intrval);
    }
  }

  /**
   * IDE context used to fetch the shared connection and the unique connections for schedule
   * objects, and to get the connection and account names used in the notification text.
   */
  private Context context;
  private BigDecimal projectId;
  private BigDecimal workflowId;
  /**
   * Nodes whose metadata IDs are passed to WF_RUN, unless the run mode is RERUN.
   */
  private List<Node> selectedNodes;
  private Workflow.ScheduleRunMode runMode;
  /**
   * Filled by loadRunNodes, which clears the list first on each call.
   */
  private List<RunNodeInfo> nodes = new ArrayList<RunNodeInfo>();
  private List<String> jobClasses = new ArrayList<String>();
  /**
   * Filled by loadSchedules. The name generator checks collisions against this list, so it must be
   * loaded before names are generated or checked.
   */
  private List<ScheduleInfo> schedules = new ArrayList<ScheduleInfo>();
  /**
   * Raw column values of the loaded job, keyed by column name. load replaces the whole map, and
   * loadWorkflowAndProjectNames adds only the two name keys. JOB_NAME from here is the job that
   * loadRunNodes and editSchedule work on.
   */
  private HashMap<String, Object> job_data = new HashMap<String, Object>();
  /**
   * The start and end of the repeat window, plus the next run of the loaded job. Writes use the
   * start and end only through toTIMESTAMPTZ together with timeZoneId.
   */
  private GregorianCalendar calStartDate, calEndDate, calNextRunDate;
  /**
   * Zone ID passed to toTIMESTAMPTZ for every written date. init takes it from the preferences,
   * and load replaces it with the stored start date's zone.
   */
  private String timeZoneId;
  private Locale locale;
  /**
   * When null, a NULL repeat_interval is written.
   */
  private Repeat repeat;
  /**
   * End condition of the repeat. A Calendar means end at calEndDate, and an Integer means stop
   * after maxRuns. null writes neither an end date nor max_runs.
   */
  private Object endRepeat;
  
  /**
   * Whether the loaded job already used a named schedule. editSchedule compares it with
   * useSchedule to decide which attributes to clear before switching.
   */
  private boolean useSchedulePrev;
  /**
   * When true, the job runs on the named schedule scheduleName instead of its own start date,
   * repeat and end.
   */
  private boolean useSchedule;
  private String scheduleName;
  private int maxFailures;
  /**
   * Set only by load and the setter. The job's attribute is always rebuilt from the day, hour and
   * minute fields below.
   */
  private OraINTERVALDS maxRunDuration;
  /**
   * Same as maxRunDuration: the schedule_limit written comes from the scheduleLimit day, hour and
   * minute fields.
   */
  private OraINTERVALDS scheduleLimit;
  /**
   * Boxed because load stores it into endRepeat to mark the run-count end condition.
   */
  private Integer maxRuns;
  /**
   * A value of 0 or less writes no priority and leaves the job's attribute NULL.
   */
  private int jobPriority;
  /**
   * When null, a NULL job_class is written. loadJobs fills in a default only while this is still
   * null.
   */
  private String jobClass;
  /**
   * The four event flags decide which scheduler events the notification lists. They matter only
   * while useNotification is true.
   */
  private boolean useEventStarted;
  private boolean useEventSucceeded;
  private boolean useEventFailed;
  private boolean useEventStopped;
  /**
   * init and load turn this on only when emailServerExist reports a configured server.
   */
  private boolean useNotification;
  /**
   * Passed unchanged as the recipients argument. When loaded, it holds the recipients of all
   * notification rows joined with commas.
   */
  private String emailRecipients;
  /**
   * May contain %workflow_name% and %project_name%, which emailNotification replaces before
   * sending.
   */
  private String emailSubject;
  private String emailComment;
  private boolean useMaxFailures;
  private boolean useMaxRunDuration;
  private boolean useScheduleLimit;
  /**
   * Combined by maxRunDuration into one day-to-second interval with zero seconds.
   */
  private int maxRunDurationDays;
  private int maxRunDurationHours;
  private int maxRunDurationMins;
  /**
   * Combined by scheduleLimit into one day-to-second interval with zero seconds.
   */
  private int scheduleLimitDays;
  private int scheduleLimitHours;
  private int scheduleLimitMins;
  /**
   * Created at the end of init, once context is set.
   */
  private UniqueScheduleNameGenerator scheduleNameGen;
  /**
   * Set by loadJobs. It stays false until then and is reset to false after a failed load.
   */
  private boolean isWorkflowJobClassAllowed;
  
  /**
   * Produces schedule names that are not already in the loaded schedule list. The length cap
   * depends on whether the database allows expanded object names.
   */
  private class UniqueScheduleNameGenerator {
    private boolean isExpandedObjNameEnabled;
    /**
     * Name length limits: 30 characters normally, and 128 with expanded object names.
     */
    private final static int
        MAXIMUM = 30,
        MAXIMUM_EX = 128;
    /**
     * Reads the expanded-name setting once through the outer context field, which the constructor
     * sets before init creates this object.
     */
    public UniqueScheduleNameGenerator() {
      this.isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
    }

    /**
     * Appends 1, 2, 3 and so on until a name is free. With SCHED and SCHED1 taken, it returns
     * SCHED2; a candidate that is already free comes back unchanged. The set of used names is
     * rebuilt from getSchedules on every call.
     */
    public String getUniqueName(String candidateName) {
      int suffix = 0;
      String newName = candidateName;

      final HashMap<String, Boolean> usedNames = new HashMap<String, Boolean>();
      for (ScheduleInfo schedule : getSchedules()) {
        usedNames.put(schedule.getName(), Boolean.TRUE);
      }
      while (usedNames.containsKey(newName)) {
        newName = candidateName + (++suffix);
        int length = newName.length();

        // When the suffix pushes the name over the limit, the candidate is cut by the overflow
        // before the suffix is added. For example, a 30-character candidate with suffix 1 becomes
        // its first 29 characters plus "1".
        if (length > (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM)) {
          int maxLength = isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM;
          newName = candidateName.substring(0, candidateName.length() - (length - maxLength)) + suffix;
        }
      }
      return newName;
    }

    /**
     * Compares exactly and case-sensitively against each loaded schedule name. nm must not be
     * null.
     */
    public boolean doesNameExist(String nm) {
      boolean doesNameExist = false;
      for (ScheduleInfo schedule : getSchedules()) {
        if (nm.compareTo(schedule.getName()) == 0) {
          doesNameExist = true;
          break;
        }
      }
      return doesNameExist;
    }
  }
  
  /**
   * Constructs an instance of SchedulerModel.
   * @param context the IDE context.
   * @param projectId the workflow' project id for which the schedule model will be used. 
   * @param workflowId the workflow id for which the schedule model will be used.
   * @param selectedNodes the currently selected workflow nodes.
   * @param runMode the run mode of the scheduled workflow.
   */
  public SchedulerModel(Context context, BigDecimal projectId, final BigDecimal workflowId,
                        final List<Node> selectedNodes, final Workflow.ScheduleRunMode runMode) {
    this.context = context;
    this.projectId = projectId;
    this.workflowId = workflowId;
    this.selectedNodes = selectedNodes;
    this.runMode = runMode;
    // init runs last because it reads context, both for the email server query and for the name
    // generator.
    init();
  }

  /**
   * Initialize the schedule model.
   */
  public void init() {
    // Every default below comes from the scheduler preferences, so calling init again discards
    // user edits and loaded job values.
    SchedulerPreferencesPanelSettings settings = SchedulerPreferencesPanelSettings.getInstance(Preferences.getPreferences());

    this.locale = Locale.getDefault();

    this.timeZoneId = settings.getTimeZone();
    this.calStartDate = new GregorianCalendar(this.locale);
    calStartDate.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    // The default start is one hour from now in the preferred zone. The end is one day after that
    // start.
    calStartDate.add(GregorianCalendar.HOUR_OF_DAY, 1);
    // Cloned so that adding a day to the end leaves the start unchanged.
    this.calEndDate = (GregorianCalendar)calStartDate.clone();
    this.calEndDate.add(GregorianCalendar.DAY_OF_YEAR, 1);

    this.repeat = new RepeatDailyBasic();
    this.endRepeat = null;
    // Default run count, used only once endRepeat becomes an Integer. endRepeat stays null, so by
    // default no end condition is written.
    this.maxRuns = 3;
    this.useSchedule = false;
    this.useSchedulePrev = false;
    
    // Notification starts on only when the preference asks for it and the database has an email
    // server. This runs a query while the model is being constructed.
    boolean emailServerExist = emailServerExist();
    this.useNotification = settings.useNotification() && emailServerExist;
    this.emailRecipients = settings.getEmailRecipients();
    this.emailSubject = settings.getEmailSubject();
    this.emailComment = settings.getEmailComment();
    this.useEventStarted = settings.useEventStarted();
    this.useEventSucceeded = settings.useEventSucceeded();
    this.useEventFailed = settings.useEventFailed();
    this.useEventStopped = settings.useEventStopped();
    
    this.jobPriority = settings.getJobPriority();
    this.useMaxFailures = settings.useMaxFailures();
    this.maxFailures = settings.getMaxFailures();
    this.useMaxRunDuration = settings.useMaxRunDuration();
    
    this.maxRunDurationDays = settings.getMaxRunDurationDays();
    this.maxRunDurationHours = settings.getMaxRunDurationHours();
    this.maxRunDurationMins = settings.getMaxRunDurationMins();
    this.useScheduleLimit = settings.useScheduleLimit();
    this.scheduleLimitDays = settings.getScheduleLimitDays();
    this.scheduleLimitHours = settings.getScheduleLimitHours();
    this.scheduleLimitMins = settings.getScheduleLimitMins();
    
    this.scheduleNameGen = new UniqueScheduleNameGenerator();
  }
  
  /**
   * Returns true only when the scheduler global attribute EMAIL_SERVER has a non-blank value. A
   * missing row or a failed query gives false, and a query failure is logged.
   */
  public boolean emailServerExist() {
    final String SMTP_POLL_SQL = "SELECT VALUE FROM all_scheduler_global_attribute WHERE attribute_name = 'EMAIL_SERVER'";
    boolean emailServerExist = false;
    
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      //query smtp
      synchronized (sqlHelper.conn) {
        // The query runs while holding the shared connection's monitor. A closed connection raises
        // a RuntimeException, which is not caught here.
        if (sqlHelper.conn.isClosed())
          throw new RuntimeException("Connection was closed unexpectedly.");
       
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(SMTP_POLL_SQL);
        sqlHelper.ors = (OracleResultSet)sqlHelper.pstmt.executeQuery();     
        if (sqlHelper.ors.next()) {
          String value = sqlHelper.ors.getString("VALUE");
          emailServerExist = (value != null && value.trim().length() > 0);
        }
      }
    } catch (SQLException sqlex) {
      Logger.getLogger(SchedulerModel.class.getName()).log(Level.SEVERE, sqlex.getMessage(), sqlex);
    } finally {
      sqlHelper.close();
    }
    return emailServerExist;
  }

  /**
   * Load job classes.
   * @throws SQLException if unable to load job classes.
   */
  public void loadJobs() throws SQLException {
    // Reloads the list of job classes. Only while jobClass is still null, it sets jobClass to the
    // database default, falling back to DEFAULT_JOB_CLASS when that default is empty; a class
    // loaded by load or chosen by the user is kept.
    final String JOB_CLASSES_SQL = "SELECT JOB_CLASS_NAME from ALL_SCHEDULER_JOB_CLASSES";
    
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      synchronized (sqlHelper.conn) {
        if (sqlHelper.conn.isClosed())
          throw new RuntimeException("Connection was closed unexpectedly.");
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(JOB_CLASSES_SQL);
        sqlHelper.ors = (OracleResultSet) sqlHelper.pstmt.executeQuery();

        // The list is cleared only after the query has succeeded.
        jobClasses.clear();
        while (sqlHelper.ors.next()) {
          String jobClass = sqlHelper.ors.getString("JOB_CLASS_NAME");
          jobClasses.add(jobClass);
        }
        
        // Set default workflow job class.
        if (this.jobClass == null) {
          this.jobClass = ConfigUtils.getDefaultWorkflowJobClass(sqlHelper.conn);
          if (jobClass.isEmpty()) {
            jobClass = "DEFAULT_JOB_CLASS"; 
          } 
        } 
        
        // Check if workflow job class is allowed.
        this.isWorkflowJobClassAllowed = ConfigUtils.isWorkflowJobClassAllowed(ConnectionFolder.getConnectionFolder(context));
      }
    } catch (SQLException sqlex) {
      // Set defaults
      this.jobClass = null;
      // On failure, jobClass and the allowed flag are reset before the exception is rethrown, so
      // the dialog shows no selected class.
      this.isWorkflowJobClassAllowed = false;
      throw sqlex;
    } finally {
      sqlHelper.close();
    }
  }
  
 /**
   * Load the user's schedules.
   * @throws SQLException if unable to load schedules.
   */
  public void loadSchedules() throws SQLException {
    // Turns every row into a ScheduleInfo on the same connection. Each of those also evaluates its
    // calendar string, so one database call runs per row while the result set is still open.
    final String SCHEDULE_SQL = "SELECT SCHEDULE_NAME, START_DATE, REPEAT_INTERVAL, END_DATE, COMMENTS FROM USER_SCHEDULER_SCHEDULES";
    
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      synchronized (sqlHelper.conn) {
        if (sqlHelper.conn.isClosed())
          throw new RuntimeException("Connection was closed unexpectedly.");
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(SCHEDULE_SQL);
        sqlHelper.ors = (OracleResultSet) sqlHelper.pstmt.executeQuery();

        // Cleared only after the query has succeeded, so a failed query keeps the previous list.
        schedules.clear();
        while (sqlHelper.ors.next()) {
          String scheduleName = sqlHelper.ors.getString("SCHEDULE_NAME");
          TIMESTAMPTZ startDate = sqlHelper.ors.getTIMESTAMPTZ("START_DATE");
          String repeatInterval = sqlHelper.ors.getString("REPEAT_INTERVAL");
          TIMESTAMPTZ endDate = sqlHelper.ors.getTIMESTAMPTZ("END_DATE");
          String comments = sqlHelper.ors.getString("COMMENTS");
          // Editable only when the comments exactly equal the marker. A schedule with no comments,
          // or with any other text, is read-only.
          boolean readonly = comments != null ? !comments.equals(ODMR_OWNED_SCHEDULE) : true;
          ScheduleInfo schedule = new ScheduleInfo(sqlHelper.conn, scheduleName, startDate, repeatInterval, endDate, readonly);
          schedules.add(schedule);
        }
      }
    } catch (SQLException sqlex) {
      throw sqlex;
    } finally {
      sqlHelper.close();
    }
  }
  
  /**
   * Needs load to have run first, because it reads JOB_NAME from job_data. Without a loaded job
   * the bound name is NULL, and the poll query matches no rows.
   */
  public void loadRunNodes() throws SQLException {
    // The first query lists the node IDs the poll view holds for the job, skipping the WF_START
    // and WF_END entries.
    final String POLLEDNODES_SQL =    "SELECT a.WF_ID, a.NODE_ID FROM ODMR_USER_WORKFLOW_ALL_POLL a\n" +
                                      "WHERE a.WF_JOB_NAME = :1 AND a.NODE_ID NOT IN ('WF_START','WF_END')";
    // The second query puts the workflow ID and the joined node IDs into the text through
    // MessageFormat. For example, workflow 12 with IDs 3 and 5 gives WORKFLOW_ID = 12 AND NODE_ID
    // IN (3,5).
    final String NODENAMES_SQL =      "SELECT DISTINCT b.NODE_NAME, b.NODE_TYPE FROM ODMR_USER_WORKFLOW_NODES b\n" +
                                      "WHERE b.WORKFLOW_ID = {0} AND b.NODE_ID IN ({1})";
    
    final String jobName = (String)this.job_data.get("JOB_NAME");

    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      // Only the closed check runs under the connection's monitor; both queries run after it has
      // been released.
      synchronized (sqlHelper.conn) {
        if (sqlHelper.conn.isClosed())
          throw new RuntimeException("Connection was closed unexpectedly.");
      }

      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(POLLEDNODES_SQL);
      sqlHelper.pstmt.setString(1, jobName);
      sqlHelper.ors = (OracleResultSet) sqlHelper.pstmt.executeQuery();
      String workflowId = null;
      StringBuffer polledNodeIds = new StringBuffer();
      // Node IDs are joined with commas, and workflowId keeps the value from the last row read.
      while (sqlHelper.ors.next()) {
        workflowId = sqlHelper.ors.getString("WF_ID");
        String polledNodeId = sqlHelper.ors.getString("NODE_ID");
        if (polledNodeIds.length() > 0) {
          polledNodeIds.append(",");
        }
        polledNodeIds.append(polledNodeId);
      }
      // Closed here so the helper's fields can be reused for the second query.
      sqlHelper.ors.close();
      sqlHelper.pstmt.close();

      // Cleared even when no node was polled, so an empty poll result leaves the list empty.
      this.nodes.clear();
      if (polledNodeIds.length() > 0) {
        String polledNodeNameSq = MessageFormat.format(NODENAMES_SQL, workflowId, polledNodeIds.toString());
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(polledNodeNameSq);
        sqlHelper.ors = (OracleResultSet) sqlHelper.pstmt.executeQuery();
        while (sqlHelper.ors.next()) {
          String nodeName = sqlHelper.ors.getString("NODE_NAME");
          String nodeType = sqlHelper.ors.getString("NODE_TYPE");
          RunNodeInfo node = new RunNodeInfo(nodeName, nodeType);
          this.nodes.add(node);
        }
      }
    } catch (SQLException sqlex) {
      throw sqlex;
    } finally {
      sqlHelper.close();
    }
  }
  
  /**
   * Load/reload the model.
   * @throws SQLException if unable to load schedule model.
   */
  public void load() throws SQLException {
    // Selects the scheduler jobs whose action is this workflow's chain and whose schedule type is
    // ONCE, CALENDAR or NAMED. dense_rank keeps only the job with the greatest JOB_NAME, and its
    // email notifications are outer-joined. A job with n notifications therefore yields n rows
    // that repeat the job columns, and a job with none yields one row.
    final String JOBQUERY_SQL = "WITH a AS\n" +
                          "(\n" +
                          "  SELECT\n" +
                          "    CHAIN_NAME,\n" +
                          "    PROJECT_NAME,\n" +
                          "    WORKFLOW_NAME\n" +
                          "  FROM ODMR_USER_PROJECT_WORKFLOW\n" +
                          "  WHERE PROJECT_ID = :1 AND WORKFLOW_ID = :2\n" +
                          "),\n" +
                          "b AS \n" +
                          "(\n" +
                          "  SELECT\n" +
                          "    PROJECT_NAME,\n" +
                          "    WORKFLOW_NAME,\n" +
                          "    JOB_ACTION,\n" +
                          "    JOB_NAME,\n" +
                          "    START_DATE,\n" +
                          "    END_DATE,\n" +
                          "    NEXT_RUN_DATE,\n" +
                          "    REPEAT_INTERVAL,\n" +
                          "    MAX_FAILURES,\n" +
                          "    MAX_RUNS,\n" +
                          "    MAX_RUN_DURATION,\n" +
                          "    SCHEDULE_LIMIT,\n" +
                          "    JOB_PRIORITY,\n" +
                          "    RAISE_EVENTS,\n" +
                          "    JOB_CLASS,\n" +
                          "    SCHEDULE_NAME,\n" +
                          "    STATE  \n" +
                          "  FROM\n" +
                          "  (\n" +
                          "    SELECT a.*, s.*, dense_rank() over (order by JOB_NAME desc) \"RANK\"\n" +
                          "    FROM a, user_scheduler_jobs s\n" +
                          "    WHERE JOB_ACTION = a.CHAIN_NAME AND SCHEDULE_TYPE IN ('ONCE','CALENDAR','NAMED')\n" +
                          "  )\n" +
                          "  WHERE rank = 1\n" +
                          ")\n" +
                          "select distinct\n" +
                          "    b.PROJECT_NAME, \n" +
                          "    b.WORKFLOW_NAME,\n" +
                          "    b.JOB_ACTION, \n" +
                          "    b.JOB_NAME,\n" +
                          "    b.START_DATE,\n" +
                          "    b.END_DATE,\n" +
                          "    b.NEXT_RUN_DATE,\n" +
                          "    b.REPEAT_INTERVAL,\n" +
                          "    b.MAX_FAILURES,\n" +
                          "    b.MAX_RUNS,\n" +
                          "    b.MAX_RUN_DURATION,\n" +
                          "    b.SCHEDULE_LIMIT,\n" +
                          "    b.JOB_PRIORITY,\n" +
                          "    b.RAISE_EVENTS,\n" +
                          "    b.JOB_CLASS,\n" +
                          "    b.SCHEDULE_NAME,\n" +
                          "    b.STATE,\n" +
                          "    c.RECIPIENT,\n" +
                          "    c.SUBJECT,\n" +
                          "    c.BODY\n" +
                          "    from b, USER_SCHEDULER_NOTIFICATIONS c\n" +
                          "    where b.JOB_NAME = c.JOB_NAME(+)";
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      synchronized (sqlHelper.conn) {
        if (sqlHelper.conn.isClosed())
          throw new RuntimeException("Connection was closed unexpectedly.");
    
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(JOBQUERY_SQL);
        sqlHelper.pstmt.setBigDecimal(1, projectId);
        sqlHelper.pstmt.setBigDecimal(2, workflowId);
        sqlHelper.ors = (OracleResultSet) sqlHelper.pstmt.executeQuery();
        // Cleared first. A workflow with no job leaves the map empty, the parsing below is
        // skipped, and the init defaults stay in place.
        this.job_data.clear();
        StringBuffer recipients = new StringBuffer();
        // The job columns repeat on every row and are simply overwritten; only RECIPIENT differs
        // per row. getInt returns 0 for a NULL number, so unset MAX_FAILURES, MAX_RUNS and
        // JOB_PRIORITY arrive as 0.
        while (sqlHelper.ors.next()) {
          job_data.put("PROJECT_NAME", sqlHelper.ors.getString("PROJECT_NAME"));
          job_data.put("WORKFLOW_NAME", sqlHelper.ors.getString("WORKFLOW_NAME"));
          job_data.put("START_DATE", sqlHelper.ors.getTIMESTAMPTZ("START_DATE"));
          job_data.put("END_DATE", sqlHelper.ors.getTIMESTAMPTZ("END_DATE"));
          job_data.put("NEXT_RUN_DATE", sqlHelper.ors.getTIMESTAMPTZ("NEXT_RUN_DATE"));
          job_data.put("REPEAT_INTERVAL", sqlHelper.ors.getString("REPEAT_INTERVAL"));
          job_data.put("MAX_FAILURES", sqlHelper.ors.getInt("MAX_FAILURES"));
          job_data.put("MAX_RUNS", sqlHelper.ors.getInt("MAX_RUNS"));
          job_data.put("MAX_RUN_DURATION", sqlHelper.ors.getINTERVALDS("MAX_RUN_DURATION"));
          job_data.put("SCHEDULE_LIMIT", sqlHelper.ors.getINTERVALDS("SCHEDULE_LIMIT"));
          job_data.put("JOB_PRIORITY", sqlHelper.ors.getInt("JOB_PRIORITY"));
          job_data.put("RAISE_EVENTS", sqlHelper.ors.getString("RAISE_EVENTS"));
          job_data.put("JOB_NAME", sqlHelper.ors.getString("JOB_NAME"));
          job_data.put("JOB_CLASS", sqlHelper.ors.getString("JOB_CLASS"));
          job_data.put("SCHEDULE_NAME", sqlHelper.ors.getString("SCHEDULE_NAME"));
          job_data.put("STATE", sqlHelper.ors.getString("STATE"));
          String recipient = sqlHelper.ors.getString("RECIPIENT");
          // Joins the rows' recipients with commas, so rows holding A and B give "A,B".
          if (recipients.length() > 0) {
            recipients.append(",");
          }
          if (recipient != null) {
            recipients.append(recipient);
          }
          job_data.put("SUBJECT", sqlHelper.ors.getString("SUBJECT"));
          job_data.put("BODY", sqlHelper.ors.getString("BODY"));
        }
        // The RECIPIENT key is stored only when some recipient text was collected; otherwise the
        // preference default stays.
        if (recipients.length() > 0) {
          job_data.put("RECIPIENT", recipients.toString());
        }
        
      }
      // Parse data into simpler data structures.
      if (!job_data.isEmpty()) {
        // The start date must be present here. Its zone becomes the model's zone, so later writes
        // keep the job's original zone.
        TIMESTAMPTZ startDate = (TIMESTAMPTZ)this.job_data.get("START_DATE");
        this.calStartDate = toGregorianCalendar(sqlHelper.conn, startDate);
        this.timeZoneId = this.calStartDate.getTimeZone().getID();
        
        TIMESTAMPTZ endDate = (TIMESTAMPTZ)this.job_data.get("END_DATE");
        if (endDate != null) {
          this.calEndDate = toGregorianCalendar(sqlHelper.conn, endDate);
        }
        
        TIMESTAMPTZ nextRunDate = (TIMESTAMPTZ)this.job_data.get("NEXT_RUN_DATE");
        if (nextRunDate != null) {
          this.calNextRunDate = toGregorianCalendar(sqlHelper.conn, nextRunDate);
        }

        // A null or empty interval string gives a null repeat.
        String repeatInterval = (String)this.job_data.get("REPEAT_INTERVAL");
        this.repeat = getRepeat(repeatInterval);
        
        // An end date wins over a run count. With END_DATE set and MAX_RUNS 5, endRepeat becomes
        // calEndDate. With no end date and MAX_RUNS 5, maxRuns and endRepeat become 5. A NULL
        // MAX_RUNS reads as 0 and gives null.
        Integer maxRuns = (Integer)this.job_data.get("MAX_RUNS");
        if (endDate != null) {
          this.endRepeat = this.calEndDate;
        } else if (maxRuns != null && maxRuns > 0) {
          this.maxRuns = maxRuns;
          this.endRepeat = this.maxRuns;
        } else {
          this.endRepeat = null;
        }
        
        // A positive count turns the option on. A 0 read from a NULL column keeps the preference's
        // flag and count.
        Integer maxFailures =(Integer)this.job_data.get("MAX_FAILURES");
        if (maxFailures != null && maxFailures > 0) {
          this.useMaxFailures = true;
          this.maxFailures = maxFailures;
        }
        
        // Components 1, 2 and 3 of the interval go into the day, hour and minute fields that the
        // dialog edits and maxRunDuration writes back.
        INTERVALDS maxRunDuration = (INTERVALDS)this.job_data.get("MAX_RUN_DURATION");
        if (maxRunDuration != null) {
          this.useMaxRunDuration = true;
          this.maxRunDuration = OraINTERVALDS.getInstance(maxRunDuration);
          this.maxRunDurationDays = this.maxRunDuration.get(1);
          this.maxRunDurationHours = this.maxRunDuration.get(2);
          this.maxRunDurationMins = this.maxRunDuration.get(3);
        }
        
        INTERVALDS scheduleLimit = (INTERVALDS)this.job_data.get("SCHEDULE_LIMIT");
        if (scheduleLimit != null) {
          this.useScheduleLimit = true;
          this.scheduleLimit = OraINTERVALDS.getInstance(scheduleLimit);
          this.scheduleLimitDays = this.scheduleLimit.get(1);
          this.scheduleLimitHours = this.scheduleLimit.get(2);
          this.scheduleLimitMins = this.scheduleLimit.get(3);
        }
        
        Integer jobPriority = (Integer)this.job_data.get("JOB_PRIORITY");
        if (jobPriority != null) {
          this.jobPriority = jobPriority;
        }
        
        // A named schedule sets both useSchedule and useSchedulePrev, so editSchedule knows the
        // job started in named mode.
        String scheduleName = (String)this.job_data.get("SCHEDULE_NAME");
        if (scheduleName != null) {
          this.useSchedule = true;
          this.useSchedulePrev = true;
          this.scheduleName = scheduleName;
        }

        String jobClass = (String)this.job_data.get("JOB_CLASS");
        if (jobClass != null) {
          this.jobClass = jobClass;
        }

        // Queried again here, because notification is turned on only when a server exists now.
        boolean emailServerExist = emailServerExist();
        String recipient = (String)this.job_data.get("RECIPIENT");
        if (recipient != null) {
          this.emailRecipients = recipient;
        }
        
        String subject = (String)this.job_data.get("SUBJECT");
        if (subject != null) {
          this.emailSubject = subject;
        }
          
        String body = (String)this.job_data.get("BODY");
        if (body != null) {
          // emailNotification stores the body as comment, header and generated info, so the text
          // before the header is the user's comment. The header must be found after position 0: a
          // body that lacks it, or starts with it, is kept whole as the comment and turns
          // notification off.
          int infoIndex = body.indexOf(NOTIFICATION_ADDITIONAL_INFO_HEADER);
          if (infoIndex > 0) {
            this.emailComment = body.substring(0, infoIndex);
            this.useNotification = emailServerExist;
          } else {
            this.emailComment = body;
            this.useNotification = false;
          }
        }

        // Matches events by substring on the upper-cased list, using the same groups
        // emailNotification writes. For example, "JOB_FAILED,JOB_STOPPED" turns on only the Failed
        // and Stopped flags.
        String raiseEvent = (String)this.job_data.get("RAISE_EVENTS");
        if (raiseEvent != null) {
          String raiseEventStr = raiseEvent.toUpperCase();
          this.useEventStarted = raiseEventStr.contains("JOB_STARTED");
          this.useEventSucceeded = raiseEventStr.contains("JOB_SUCCEEDED") || raiseEventStr.contains("JOB_COMPLETED");
          this.useEventFailed = raiseEventStr.contains("JOB_BROKEN") || raiseEventStr.contains("JOB_FAILED") || 
                                    raiseEventStr.contains("JOB_OVER_MAX_DUR") || raiseEventStr.contains("JOB_SCH_LIM_REACHED");
          this.useEventStopped = raiseEventStr.contains("JOB_STOPPED");
        }
      }
    } catch (SQLException sqlex) {
      throw sqlex;
    } finally {
      sqlHelper.close();
    }
  }
  
  /**
   * Returns the corresponding repeat enum from the specified interval string.
   * @param repeatInterval the interval string.
   * @return the corresponding repeat enum. 
   */
  public static Repeat getRepeat(String repeatInterval) {
    // Parses a calendar string of NAME=VALUE terms separated by semicolons. Names are matched
    // case-insensitively, but FREQ values only in upper case, and a later BYDAY, BYMONTHDAY or
    // BYDATE term replaces an earlier one. Returns null for null or empty input, an unknown FREQ,
    // WEEKLY with INTERVAL but no BYDAY, and MONTHLY without a BYDAY or BYMONTHDAY term.
    Repeat repeatEnum = null;
    if (repeatInterval != null && !repeatInterval.isEmpty()) {
      String
          freq = null,
          byName = null,
          byValue = null; 
      Integer interval = null;
      
      StringTokenizer st1 =  new StringTokenizer(repeatInterval, ";");
      while (st1.hasMoreTokens()) {
        String repeatItem = st1.nextToken().trim();
        // Every term needs a value after the equals sign. Without one, the second nextToken has
        // nothing to return and throws NoSuchElementException.
        StringTokenizer st2 =  new StringTokenizer(repeatItem, "=");
        if (st2.hasMoreTokens()) {
          String name = st2.nextToken().trim();
          String value = st2.nextToken().trim();
          if (name.equalsIgnoreCase("FREQ")) {
            freq = value;
          } else if (name.equalsIgnoreCase("INTERVAL")) {
            // INTERVAL must be an integer; Integer.valueOf throws NumberFormatException for any
            // other text.
            interval = Integer.valueOf(value);
          } else if (name.equalsIgnoreCase("BYDAY") || name.equalsIgnoreCase("BYMONTHDAY") || name.equalsIgnoreCase("BYDATE")) {
            byName = name;
            byValue = value;
          }
        }
      }
      
      // "FREQ=DAILY" gives RepeatDailyBasic and "FREQ=DAILY;INTERVAL=3" gives
      // RepeatDailyInterval(3), matching what those classes write.
      if ("DAILY".equals(freq)) {
        if (interval == null) 
          repeatEnum = new RepeatDailyBasic();
        else
          repeatEnum = new RepeatDailyInterval(interval);
      } else if ("HOURLY".equals(freq)) {
        // The hourly repeat is built even when there was no INTERVAL term, and its count is then
        // null.
        repeatEnum = new RepeatHourInterval(interval);
      } else if ("WEEKLY".equals(freq)) {
        if (interval == null) 
          repeatEnum = new RepeatWeeklyBasic();
        else{
          // For example, "FREQ=WEEKLY;INTERVAL=2;BYDAY=MON, FRI" gives the days MON and FRI. An
          // unknown code becomes a null entry through toDayType.
          if("BYDAY".equals(byName)){
            StringTokenizer st2 =  new StringTokenizer(byValue, ",");
            ArrayList<DayType> list = new ArrayList<DayType>();
              while(st2.hasMoreTokens()){
                String tdName = st2.nextToken().trim();
                list.add(toDayType(tdName));
              }
              repeatEnum = new RepeatWeeklyInterval(interval, list.toArray(new DayType[list.size()]));
          }
        }
      } else if ("MONTHLY".equals(freq)) {
        if("BYDAY".equals(byName)){  
            DayType td = DayType.DAY; 
          
            // e.g. "2MON": the leading number is the order, the letters are the day
            String[] months = byValue.split("[a-zA-Z]{3}");
            // For "2MON", splitting on three letters leaves "2", and splitting on digits leaves ""
            // and "MON", so the order is SECOND and the day is MON. For "-1FRI", the splits give
            // "-1" and then "-" and "FRI", which is LAST and FRI.
            String[] days = byValue.split("\\d+");
          
            OrderType od = toOrderType(months[0]);
            td = toDayType(days[1]);
            repeatEnum = new RepeatMonthlyInterval(interval, od, td);
        }else if("BYMONTHDAY".equals(byName)){     
              // BYMONTHDAY values stay as text, -1 included. So "BYMONTHDAY=-1", written for LAST
              // with DAY, comes back in the dates form rather than as an order and a day.
              StringTokenizer st2 =  new StringTokenizer(byValue, ",");
          
              ArrayList<String> list = new ArrayList<String>();
              while(st2.hasMoreTokens()){
                String month = st2.nextToken().trim();
                list.add(month);
              }
              repeatEnum = new RepeatMonthlyInterval(interval, list.toArray(new String[list.size()]));
         }
      } else if ("YEARLY".equals(freq)) {
        // YEARLY needs a BYDATE term, because byValue is tokenized without a null check. Each date
        // is kept as text.
        StringTokenizer st2 =  new StringTokenizer(byValue, ",");
          
        ArrayList<String> list = new ArrayList<String>();
        while(st2.hasMoreTokens()){
          String month = st2.nextToken().trim();
          list.add(month);
        }
        repeatEnum = new RepeatYearlyInterval(interval, list.toArray(new String[list.size()]));
      }
    }
    return repeatEnum;
  }
  
  /**
   * Unlike DayType.getEnum, an unknown code returns null here instead of throwing.
   */
  private static DayType toDayType(String td){
    DayType day = null;
    if (td.equalsIgnoreCase("MON"))
      day = DayType.MON;
    else if (td.equalsIgnoreCase("TUE"))
      day = DayType.TUE;
    else if (td.equalsIgnoreCase("WED"))
      day = DayType.WED;
    else if (td.equalsIgnoreCase("THU"))
      day = DayType.THU;
    else if (td.equalsIgnoreCase("FRI"))
      day = DayType.FRI;
    else if (td.equalsIgnoreCase("SAT"))
      day = DayType.SAT;
    else if (td.equalsIgnoreCase("SUN"))
      day = DayType.SUN;
    else if (td.equalsIgnoreCase("DAY"))
      day = DayType.DAY;
    return day;
  }
  
  /**
   * Exact match on the written value, so "2" gives SECOND and "-1" gives LAST. Any other text
   * gives null.
   */
  private static OrderType toOrderType(String od){
    OrderType order = null;
    if ("1".equals(od))
      order = OrderType.FIRST;
    else if ("2".equals(od))
      order = OrderType.SECOND;
    else if ("3".equals(od))
      order = OrderType.THIRD;
    else if ("4".equals(od))
      order = OrderType.FOURTH;
    else if ("5".equals(od))
      order = OrderType.FIFTH;
    else if ("-1".equals(od))
      order = OrderType.LAST;
    
    return order;
  }
  
  /**
   * Copies the calendar's year, month, day, hour and minute as seen in the calendar's own zone,
   * and drops seconds and milliseconds. It sets timeZoneId on the new calendar before reading its
   * time, then passes both the resulting Date and that calendar to the TIMESTAMPTZ constructor.
   */
  private static TIMESTAMPTZ toTIMESTAMPTZ(Connection conn, GregorianCalendar cal, String timeZoneId) throws SQLException {
    int year = cal.get(GregorianCalendar.YEAR);
    int month = cal.get(GregorianCalendar.MONTH);
    int day = cal.get(GregorianCalendar.DAY_OF_MONTH);
    int hour = cal.get(GregorianCalendar.HOUR_OF_DAY);
    int min = cal.get(GregorianCalendar.MINUTE);
    GregorianCalendar baseCal = new GregorianCalendar(year, month, day, hour, min, 0);
    baseCal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    return new TIMESTAMPTZ(conn, new Date(baseCal.getTime().getTime()), baseCal);
  }
  
  /**
   * The zone comes from the region name that TimeUtils reads from the value's bytes. The date and
   * time come from the value's text form, which needs the connection.
   */
  private static GregorianCalendar toGregorianCalendar(Connection conn, TIMESTAMPTZ ts) throws SQLException {
    String timeZoneRegion = TimeUtils.getRegionName(ts.toBytes());
    
    String stringValue = ts.stringValue(conn);
    // Cuts the text at its last dot, then re-attaches everything from the last space after that
    // dot. Fractional seconds are dropped and the trailing zone token is kept, so the
    // seconds-precision pattern below can parse the text.
    int startPos = stringValue.lastIndexOf(".");
    stringValue = stringValue.substring(0, startPos) + stringValue.substring(startPos).substring(stringValue.substring(startPos).lastIndexOf(" "));
    
    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss z");
    
    LocalDateTime localDateTime = null;
    try {
      // The pattern's zone token is parsed, but LocalDateTime keeps only the date and time. A
      // parse failure is logged and leaves localDateTime null.
      localDateTime = LocalDateTime.parse(stringValue, dateTimeFormatter);
    } catch (Exception ex) {
       Logger.getLogger(SchedulerModel.class.getName()).log( Level.SEVERE, ex.getMessage(), ex );
    }
    
    // The parsed wall-clock time is placed in the region zone from the bytes, not in the zone
    // named in the text.
    return GregorianCalendar.from( ZonedDateTime.of(localDateTime, ZoneId.of(timeZoneRegion) ) );
  }
  
  /**
   * Returns the id of the current project.
   * @return the id of the current project.
   */
  public BigDecimal getProjectId() {
    return projectId;
  }
  
  /**
   * Returns the id of the current workflow.
   * @return the id of the current workflow.
   */
  public BigDecimal getWorkflowId() {
    return workflowId;
  }
  
  /**
   * Set the locale to be used to generate calendar names, such as month names.
   * @param locale the locale.
   */
  public void setLocale(Locale locale) {
    this.locale = locale;
  }
  
  /**
   * Returns the model' locale.
   * @return the model's locale.
   */
  public Locale getLocale() {
    return locale;
  }
  
  /**
   * Returns the start date.
   * @return the start date.
   */
  public GregorianCalendar getStartDate() {
    return calStartDate;
  }

  /**
   * Sets the start date.
   * @param startDate the start date.
   */
  public void setStartDate(GregorianCalendar startDate) {
    // Stores the caller's calendar object itself, so later changes made to that calendar show up
    // here.
    this.calStartDate = startDate;
  }
  
  /**
   * Returns the end date. 
   * @return the end date.
   */
  public GregorianCalendar getEndDate() {
    return calEndDate;
  }
  
  /**
   * Sets the end date.
   * @param endDate the end date.
   */
  public void setEndDate(GregorianCalendar endDate) {
    this.calEndDate = endDate;
  }
  
  /**
   * Sets the repeat. 
   * @param repeat the repeat.
   */
  public void setRepeat(Repeat repeat) {
    this.repeat = repeat;
  }
  
  /**
   * Returs the repeat.
   * @return the repeat. 
   */
  public Repeat getRepeat() {
    return this.repeat;
  }
  
  /**
   * Sets the end repeat.
   * Valid values: GregorianCalendar, Integer, null.
   * @param endRepeat the end repeat.
   */
  public void setEndRepeat(Object endRepeat) {
    // The create and edit paths test the runtime type of this value. A Calendar must therefore go
    // with setEndDate, and an Integer with setMaxRuns.
    this.endRepeat = endRepeat;
  }
  
  /**
   * Returns the end repeat.
   * Valid values: GregorianCalendar, Integer, null.
   * @return the end repeat.
   */
  public Object getEndRepeat() {
    return this.endRepeat;
  }
  
  /**
   * Set to true to use named schedule; otherwise, false to use object schedule.
   * @param useSchedule true to use named schedule; otherwise, false to use object schedule.
   */
  public void setUseSchedule(boolean useSchedule) {
    this.useSchedule = useSchedule;
  }
  
  /**
   * Returns true to use named schedule; otherwise, false to use object schedule.
   * @return true to use named schedule; otherwise, false to use object schedule.
   */
  public boolean isUseSchedule() {
    return this.useSchedule;
  }

  /**
   * Sets schedule name.
   * @param scheduleName the schedule name.
   */
  public void setScheduleName(String scheduleName) {
    this.scheduleName = scheduleName;
  }
  
  /**
   * Returns schedule name.
   * @return the schedule name.
   */
  public String getScheduleName() {
    return this.scheduleName;
  }

  /**
   * Sets the maximum failures allowed. 
   * @param maxFailures the maximum failures allowed.
   */
  public void setMaxFailures(Integer maxFailures) {
    this.maxFailures = maxFailures;
  }
  
  /**
   * Returns the maximum failures allowed. 
   * @return the maximum failures allowed.
   */
  public int getMaxFailures() {
    return this.maxFailures;
  }

  /**
   * Sets the maximum run duration.
   * @param maxRunDuration the maximum run duration.
   */
  public void setMaxRunDuration(OraINTERVALDS maxRunDuration) {
    // Not read when writing the job: maxRunDuration rebuilds the value from the day, hour and
    // minute fields.
    this.maxRunDuration = maxRunDuration;
  }

  /**
   * Returns the maximum run duration.
   * @return the maximum run duration.
   */
  public OraINTERVALDS getMaxRunDuration() {
    return this.maxRunDuration;
  }

  /**
   * Sets the schedule duration.
   * @param scheduleLimit the task schedule duration.
   */
  public void setScheduleLimit(OraINTERVALDS scheduleLimit) {
    this.scheduleLimit = scheduleLimit;
  }

  /**
   * Returns the schedule duration.
   * @return the task schedule duration.
   */
  public OraINTERVALDS getScheduleLimit() {
    return this.scheduleLimit;
  }
  
  /**
   * Sets job priority.
   * @param jobPriority the job priority.
   */
  public void setJobPriority(Integer jobPriority) {
    this.jobPriority = jobPriority;
  }
  
  /**
   * Returns job priority.
   * @return the job priority.
   */
  public Integer getJobPriority() {
    return this.jobPriority;
  }
  
  /**
   * Returns all valid time zone IDs sorted in ascending order.
   * @return all valid time zone IDs sorted in ascending order.
   */
  public String[] getAllTimeZones() {
    String[] timeZones = TimeZone.getAvailableIDs();
    // Sorted in place in natural string order.
    Arrays.sort(timeZones);
    return timeZones;
  }
  
  /**
   * Returns the time zone ID to be used.
   * @return the time zone ID to be used.
   */
  public String getTimeZone() {
    return this.timeZoneId;
  }
  
  /**
   * Sets the time zone ID to be used.
   * @param timeZoneId the time zone ID to be used.
   */
  public void setTimeZone(String timeZoneId) {
    // Applies to every later write through toTIMESTAMPTZ. It does not change the zone of the
    // stored start or end calendars.
    this.timeZoneId = timeZoneId;
  }
  
  /**
   * Sets the maximum number of runs.
   * @param maxRuns the maximum number of runs.
   */
  public void setMaxRuns(Integer maxRuns) {
    this.maxRuns = maxRuns;
  }
  
  /**
   * Returns the maximum number of runs.
   * @return the maximum number of runs.
   */
  public Integer getMaxRuns() {
    return this.maxRuns;
  }
  
  /**
   * Sets the job class.
   * @param jobClass the job class.
   */
  public void setJobClass(String jobClass) {
    this.jobClass = jobClass;
  }
  
  /**
   * Returns the job class.
   * @return the job class.
   */
  public String getJobClass() {
    return this.jobClass;
  }
  
  /**
   * Sets if to use notification.
   * @param useNotification to use notification.
   */
  public void setUseNotification(boolean useNotification) {
    this.useNotification = useNotification;
  }
  
  /**
   * Returns true if to use notification; otherwise, false if not.
   * @return true if to use notification; otherwise, false if not.
   */
  public boolean isUseNotification() {
    return this.useNotification;
  }
  
  /**
   * Sets the email recipients (separated by a comma).
   * @param email recipients (separated by a comma).
   */
  public void setEmailRecipients(String emailRecipients) {
    this.emailRecipients = emailRecipients;
  }
  
  /**
   * Returns the email recipients.
   * @return the email recipients.
   */
  public String getEmailRecipients() {
    return emailRecipients;
  }

  /**
   * Sets email subject.
   * @param emailSubject the email subject.
   */
  public void setEmailSubject(String emailSubject) {
    this.emailSubject = emailSubject;
  }
  
  /**
   * Returns the email subject.
   * @return the email subject.
   */
  public String getEmailSubject() {
    return this.emailSubject;
  }
  
  /**
   * Sets email comment.
   * @param emailComment the comment.
   */
  public void setEmailComment(String emailComment) {
    this.emailComment = emailComment;
  }
  
  /**
   * Returns the comment.
   * @return the comment.
   */
  public String getEmailComment() {
    return this.emailComment;
  }

  /**
   * Sets if to use event 'Started'.
   * @param useEventStarted true to use event otherwise false.
   */
  public void setUseEventStarted(boolean useEventStarted) {
    this.useEventStarted = useEventStarted;
  }
  
  /**
   * Returns true if using event 'Started'; otherwise, false.
   * @return true if using event 'Started'; otherwise, false.
   */
  public boolean isUseEventStarted() {
    return this.useEventStarted;
  }

  /**
   * Sets if to use event 'Succeeded'.
   * @param useEventSucceeded true to use event otherwise false.
   */
  public void setUseEventSucceeded(boolean useEventSucceeded) {
    this.useEventSucceeded = useEventSucceeded;
  }
  
  /**
   * Returns true if using event 'Succeeded'; otherwise, false.
   * @return true if using event 'Succeeded'; otherwise, false.
   */
  public boolean isUseEventSucceeded() {
    return this.useEventSucceeded;
  }

  /**
   * Sets if to use event 'Failed'.
   * @param useEventFailed true to use event otherwise false.
   */
  public void setUseEventFailed(boolean useEventFailed) {
    this.useEventFailed = useEventFailed;
  }
  
  /**
   * Returns true if using event 'Failed'; otherwise, false.
   * @return true if using event 'Failed'; otherwise, false.
   */
  public boolean isUseEventFailed() {
    return this.useEventFailed;
  }

  /**
   * Sets if to use event 'Stopped'.
   * @param useEventStopped true to use event otherwise false.
   */
  public void setUseEventStopped(boolean useEventStopped) {
    this.useEventStopped = useEventStopped;
  }
  
  /**
   * Returns true if using event 'Stopped'; otherwise, false.
   * @return true if using event 'Stopped'; otherwise, false.
   */
  public boolean isUseEventStopped() {
    return this.useEventStopped;
  }

  /**
   * Set to use 'Maximum failures'.
   * @param useMaxFailures true use 'Maximum failures'; otherwise, false.
   */
  public void setUseMaxFailures(boolean useMaxFailures) {
    this.useMaxFailures = useMaxFailures;
  }
  
  /**
   * Returns true if using 'Maximum failures'; otherwise, false.
   * @return true if using 'Maximum failures'; otherwise, false.
   */
  public boolean isUseMaxFailures() {
    return this.useMaxFailures;
  }

  /**
   * Set to use 'Maximum runtime'.
   * @param useMaxRunDuration true use 'Maximum runtime'; otherwise, false.
   */
  public void setUseMaxRunDuration(boolean useMaxRunDuration) {
    this.useMaxRunDuration = useMaxRunDuration;
  }
  
  /**
   * Returns true if using 'Maximum runtime'; otherwise, false.
   * @return true if using 'Maximum runtime'; otherwise, false.
   */
  public boolean isUseMaxRunDuration() {
    return this.useMaxRunDuration;
  }
  
  /**
   * Set the 'Maximum runtime' days.
   * @param the 'Maximum runtime' days.
   */
  public void setMaxRunDurationDays(int maxRunDurationDays) {
    this.maxRunDurationDays = maxRunDurationDays;
  }

  /**
   * Returns the 'Maximum runtime' days.
   * @return the 'Maximum runtime' days.
   */
  public int getMaxRunDurationDays() {
    return this.maxRunDurationDays;
  }

  /**
   * Set the 'Maximum runtime' hours.
   * @param the 'Maximum runtime' hours.
   */
  public void setMaxRunDurationHours(int maxRunDurationHours) {
    this.maxRunDurationHours = maxRunDurationHours;
  }

  /**
   * Returns the 'Maximum runtime' hours.
   * @return the 'Maximum runtime' hours.
   */
  public int getMaxRunDurationHours() {
    return this.maxRunDurationHours;
  }

  /**
   * Set the 'Maximum runtime' minutes.
   * @param maxRunDurationMins the 'Maximum runtime' minutes.
   */
  public void setMaxRunDurationMins(int maxRunDurationMins) {
    this.maxRunDurationMins = maxRunDurationMins;
  }

  /**
   * Returns the 'Maximum runtime' minutes.
   * @return the 'Maximum runtime' minutes.
   */
  public int getMaxRunDurationMins() {
    return this.maxRunDurationMins;
  }
  
  /**
   * Set to use 'Schedule limit'.
   * @param useScheduleLimit true use 'Schedule limit'; otherwise, false.
   */
  public void setUseScheduleLimit(boolean useScheduleLimit) {
    this.useScheduleLimit = useScheduleLimit;
  }
  
  /**
   * Returns true if using 'Schedule limit'; otherwise, false.
   * @return true if using 'Schedule limit'; otherwise, false.
   */
  public boolean isUseScheduleLimit() {
    return this.useScheduleLimit;
  }
  
  /**
   * Set the 'Schedule limit' days.
   * @param the 'Schedule limit' days.
   */
  public void setScheduleLimitDays(int scheduleLimitDays) {
    this.scheduleLimitDays = scheduleLimitDays;
  }

  /**
   * Returns the 'Schedule limit' days.
   * @return the 'Schedule limit' days.
   */
  public int getScheduleLimitDays() {
    return this.scheduleLimitDays;
  }

  /**
   * Set the 'Schedule limit' hours.
   * @param the 'Schedule limit' hours.
   */
  public void setScheduleLimitHours(int scheduleLimitHours) {
    this.scheduleLimitHours = scheduleLimitHours;
  }

  /**
   * Returns the 'Schedule limit' hours.
   * @return the 'Schedule limit' hours.
   */
  public int getScheduleLimitHours() {
    return this.scheduleLimitHours;
  }

  /**
   * Set the 'Schedule limit' minutes.
   * @param scheduleLimitMins the 'Schedule limit' minutes.
   */
  public void setScheduleLimitMins(int scheduleLimitMins) {
    this.scheduleLimitMins = scheduleLimitMins;
  }

  /**
   * Returns the 'Schedule limit' minutes.
   * @return the 'Schedule limit' minutes.
   */
  public int getScheduleLimitMins() {
    return this.scheduleLimitMins;
  }
  
  /**
   * Returns the next run date.
   * @return the next run date.
   */
  public GregorianCalendar getCalNextRunDate() {
    return this.calNextRunDate;
  }
  
  /**
   * Returns list of polled node names.
   * @return list of polled node names.
   */
  public List<RunNodeInfo> getNodes() {
    return this.nodes;
  }
  
  /**
   * Returns list of job classes.
   * @return list of job classes.
   */
  public List<String> getJobClasses() {
    return this.jobClasses;
  }
  
  /**
   * Returns list of schedules.
   * @return list of schedules.
   */
  public List<ScheduleInfo> getSchedules() {
    return this.schedules;
  }
  
  /** 
   * Returns an unique schedule name based from the specified base schedule name.
   * @param baseName the base schedule name.
   */
  public String genUniqueScheduleName(String baseName) {
    // Checks against the schedules from the last loadSchedules call.
    return this.scheduleNameGen.getUniqueName(baseName);
  }
  
  /**
   * Returns true if a schedule with the specified name exists; otherwise, false.
   * @param scheduleName the schedule name to check.
   */
  public boolean doesScheduleNameExist(String scheduleName) {
    return this.scheduleNameGen.doesNameExist(scheduleName);
  }
  
  /**
   * Set by loadJobs from the connection folder's configuration.
   */
  public boolean isIsWorkflowJobClassAllowed() {
    return this.isWorkflowJobClassAllowed;
  }

  /**
   * Calls DBMS_SCHEDULER.EVALUATE_CALENDAR_STRING on the caller's connection with the calendar
   * string and the start date. The third argument is NULL, and the fourth is read back as the next
   * run. A NULL result gives null.
   */
  private static GregorianCalendar getNextRunDate(Connection conn, TIMESTAMPTZ startDate, String repeatInterval) 
                                                                          throws SQLException, ODMrDAOException {
    final String NEXT_RUN_DATE_SQL = "begin DBMS_SCHEDULER.EVALUATE_CALENDAR_STRING(?, ?, ?, ?); end;";
    
    SQLHelper sqlHelper = new SQLHelper();
    GregorianCalendar nextRunDate = null;
    try {
      sqlHelper.conn = conn;
      synchronized(sqlHelper.conn) {
        if (sqlHelper.conn.isClosed())
           throw new RuntimeException("Connection was closed unexpectedly.");
      }
      sqlHelper.cstmt = (OracleCallableStatement)sqlHelper.conn.prepareCall(NEXT_RUN_DATE_SQL);
      sqlHelper.cstmt.setString(1, repeatInterval);
      sqlHelper.cstmt.setTIMESTAMPTZ(2, startDate);
      sqlHelper.cstmt.setNull(3, OracleTypes.TIMESTAMPTZ);
      sqlHelper.cstmt.registerOutParameter(4, OracleTypes.TIMESTAMPTZ);
      sqlHelper.cstmt.execute();
      TIMESTAMPTZ nextRunDateTs = sqlHelper.cstmt.getTIMESTAMPTZ(4);
      if (nextRunDateTs != null)
        nextRunDate = toGregorianCalendar(sqlHelper.conn, nextRunDateTs);
    } catch (SQLException sqlex) {
      throw sqlex;
    } finally {
      // Only the statement is closed. The connection belongs to the caller, which in loadSchedules
      // is still reading its result set.
      sqlHelper.cstmt.close();
    }
    return nextRunDate;
  }

  /**
   * Edit an existing task.
   * @param conn the connection to use to edit the schedule.
   * @throws SQLException if the operation failed.
   * @throws ODMrDAOException if the operation failed.
   */
  public void editSchedule(Connection conn) throws SQLException, ODMrDAOException {
    // Needs load to have run first, for JOB_NAME. Works in three phases on the caller's
    // connection: switch between a named schedule and the job's own schedule, write the schedule
    // attributes and the job class, then run each option helper, which clears and re-sets its
    // attribute.
    final String jobName = (String)this.job_data.get("JOB_NAME");

    SQLHelper sqlHelper = new SQLHelper();
    try {
      if (useSchedule) {
        // When switching from the job's own schedule to a named one, start_date, repeat_interval
        // and end_date are nulled first, one execute per attribute, before SCHEDULE_NAME is set.
        if (!useSchedulePrev) {
          sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "start_date");
          sqlHelper.cstmt.execute();
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "repeat_interval");
          sqlHelper.cstmt.execute();
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "end_date");
          sqlHelper.cstmt.execute();
          sqlHelper.cstmt.close();
        }
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "SCHEDULE_NAME");
        sqlHelper.cstmt.setString("value", scheduleName);
        sqlHelper.cstmt.execute();
      } else { // object usecases
        // When switching the other way, SCHEDULE_NAME is cleared first so the job's own start,
        // repeat and end can be set.
        if (useSchedulePrev) {
          sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "SCHEDULE_NAME");
          sqlHelper.cstmt.execute();
          sqlHelper.cstmt.close();
        }
        
        // One SET_ATTRIBUTE statement is reused for every attribute by rebinding name, attribute
        // and value before each execute.
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        //start_date
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "start_date");
        TIMESTAMPTZ startDate = toTIMESTAMPTZ(conn, this.calStartDate, this.timeZoneId);
        sqlHelper.cstmt.setTIMESTAMPTZ("value", startDate);
        sqlHelper.cstmt.execute();

        //repeat_interval
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "repeat_interval");
        if (this.repeat != null)
          sqlHelper.cstmt.setString("value", this.repeat.toIntervalString());
        else
          sqlHelper.cstmt.setNull("value", Types.VARCHAR);
        sqlHelper.cstmt.execute();

        //end_date
        if (this.endRepeat != null && (this.endRepeat instanceof java.util.Calendar) && this.calEndDate != null) {
          // The end date is written only when endRepeat is a Calendar and calEndDate is set.
          // Otherwise end_date is nulled, so an earlier end date does not stay on the job.
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "end_date");
          TIMESTAMPTZ endDate = toTIMESTAMPTZ(conn, this.calEndDate, this.timeZoneId);
          sqlHelper.cstmt.setTIMESTAMPTZ("value", endDate);
          sqlHelper.cstmt.execute();
        } else {
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "end_date");
          sqlHelper.cstmt.setNull("value", OracleTypes.TIMESTAMPTZ);
          sqlHelper.cstmt.execute();
        }
        //max_runs
        if (this.endRepeat != null && (this.endRepeat instanceof java.lang.Integer) && this.maxRuns != null && this.maxRuns > 0) {
          // Same rule for max_runs: it is set only for an Integer endRepeat with a positive count,
          // and nulled otherwise. The maxRuns helper below applies this rule again.
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "max_runs");
          sqlHelper.cstmt.setInt("value", this.maxRuns);
          sqlHelper.cstmt.execute();
        } else {
          sqlHelper.cstmt.setString("name", jobName);
          sqlHelper.cstmt.setString("attribute", "max_runs");
          sqlHelper.cstmt.setNull("value", Types.NUMERIC);
          sqlHelper.cstmt.execute();
        }
      }

      //job_class
      if (jobClass != null) {
        // Bound on whichever SET_ATTRIBUTE statement the branch above left open; a null jobClass
        // clears the attribute.
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "job_class");
        sqlHelper.cstmt.setString("value", jobClass);
        sqlHelper.cstmt.execute();
      } else {
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "job_class");
        sqlHelper.cstmt.setNull("value", Types.VARCHAR);
        sqlHelper.cstmt.execute();
      }
      sqlHelper.cstmt.close();
      
      // Each helper prepares its own statements, in this order: notification, max failures, max
      // run duration, schedule limit, max runs and priority.
      emailNotification(conn, jobName);

      maxFailures(conn, jobName);

      maxRunDuration(conn, jobName);

      scheduleLimit(conn, jobName);

      maxRuns(conn, jobName);
      jobPriority(conn, jobName);
    } catch (SQLException sqlex) {
      // On any SQLException the workflow is stopped through cancelSchedule. A failure while
      // stopping is ignored, so the first exception is the one rethrown.
      try {
        cancelSchedule(conn);
      } catch(SQLException sqlex2) {}
      throw sqlex;
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  /**
   * Create a schedule.
   * @param conn the connection to use to create the schedule.
   * @return created schedule id (i.e. job id)
   * @throws SQLException if the operation failed.
   * @throws ODMrDAOException if the operation failed.
   */
  public String createSchedule(Connection conn) throws SQLException, ODMrDAOException {
    // Starts the workflow through ODMR_WORKFLOW.WF_RUN and keeps the job name it returns. The same
    // option helpers as in editSchedule are then applied to that job.
    SQLHelper sqlHelper = new SQLHelper();
    String jobName = null;
    OracleConnection oconn = (OracleConnection) conn;
    try {
      List<String> objectIds = new ArrayList<String>();
      
      // In RERUN mode no node ID is sent, so an empty ODMR_OBJECT_IDS array is passed; otherwise
      // each selected node's metadata ID goes into it.
      if (runMode != Workflow.ScheduleRunMode.RERUN) {
        for (Node node : selectedNodes) {
          objectIds.add(node.getMetadataId());
        }
      }
      Array objectArray = oconn.createOracleArray("ODMR_OBJECT_IDS", objectIds.toArray(new String[objectIds.size()]));
      
      // The named-schedule call takes one output and seven input parameters; the own-schedule call
      // takes one output and nine. The bindings below follow the same split.
      if (this.useSchedule) {
        sqlHelper.cstmt = (OracleCallableStatement)oconn.prepareCall("begin ? := ODMRSYS.ODMR_WORKFLOW.WF_RUN(?, ?, ?, ?, ?, ?, ?); end;");
      } else {
        sqlHelper.cstmt = (OracleCallableStatement)oconn.prepareCall("begin ? := ODMRSYS.ODMR_WORKFLOW.WF_RUN(?, ?, ?, ?, ?, ?, ?, ?, ?); end;");
      }
      sqlHelper.cstmt.registerOutParameter(1, Types.VARCHAR);
      sqlHelper.cstmt.setBigDecimal(2, projectId);
      sqlHelper.cstmt.setBigDecimal(3, workflowId);
      sqlHelper.cstmt.setArray(4, objectArray);
      sqlHelper.cstmt.setString(5, runMode.toString());
      // The sixth argument is always NULL.
      sqlHelper.cstmt.setNull(6, Types.INTEGER);

      // Named mode binds the schedule name as 7 and the job class as 8. Own-schedule mode binds
      // start date, calendar string, end date and job class as 7 to 10.
      if (this.useSchedule) {            
        //schedule_name
        sqlHelper.cstmt.setString(7, this.scheduleName);
        //job_class
        if (this.jobClass != null) {
          sqlHelper.cstmt.setString(8, this.jobClass);
        } else {
          sqlHelper.cstmt.setNull(8, Types.VARCHAR);
        }
      } else { // object usecases
        //start_date
        TIMESTAMPTZ startDate = toTIMESTAMPTZ(oconn, this.calStartDate, this.timeZoneId);
        sqlHelper.cstmt.setTIMESTAMPTZ(7, startDate);

        //repeat_interval
        if (this.repeat != null) {
          sqlHelper.cstmt.setString(8, this.repeat.toIntervalString());
        } else {
          sqlHelper.cstmt.setNull(8, Types.VARCHAR);
        }

        //end_date
        if (this.endRepeat != null && (this.endRepeat instanceof java.util.Calendar) && this.calEndDate != null) {
          // With an Integer endRepeat no end date is passed; the run count is applied afterwards
          // by maxRuns.
          TIMESTAMPTZ endDate = toTIMESTAMPTZ(oconn, this.calEndDate, this.timeZoneId);
          sqlHelper.cstmt.setTIMESTAMPTZ(9, endDate);
        } else {
          sqlHelper.cstmt.setNull(9, OracleTypes.TIMESTAMPTZ);
        }
        //job_class
        if (this.jobClass != null) {
          sqlHelper.cstmt.setString(10, this.jobClass);
        } else {
          sqlHelper.cstmt.setNull(10, Types.VARCHAR);
        }
      }
      sqlHelper.cstmt.execute();
      // The returned job name is what every helper below works on.
      jobName = sqlHelper.cstmt.getString(1);
      sqlHelper.cstmt.close();

      emailNotification(oconn, jobName);

      maxFailures(oconn, jobName);

      maxRunDuration(oconn, jobName);

      scheduleLimit(oconn, jobName);

      maxRuns(oconn, jobName);
      jobPriority(oconn, jobName);
    } catch (SQLException sqlex) {
       // As in editSchedule, the workflow is stopped, and a failure while stopping is ignored,
       // before the first exception is rethrown.
       try {
        cancelSchedule(conn);
      } catch(SQLException sqlex2) {}
      throw sqlex;
    } finally {
      sqlHelper.cstmt.close();
    } 
    return jobName;
  }

  /**
   * Creates a schedule object if this model does not use one.
   * See useSchedule for more info.
   */
  public void createScheduleObject() throws SQLException {
    // Creates a named schedule on its own unique connection rather than the caller's, using the
    // model's start, repeat and end. The marker comment makes loadSchedules list it as editable.
    SQLHelper sqlHelper = new SQLHelper();
    sqlHelper.conn = ConnectionFolder.getConnection(context, ConnectionProperties.UNIQUE);
    try {
      OracleConnection oconn = (OracleConnection)sqlHelper.conn;
      sqlHelper.cstmt = (OracleCallableStatement) oconn.prepareCall("begin DBMS_SCHEDULER.CREATE_SCHEDULE(?, ?, ?, ?, ?); end;");
      // The name goes through StringUtils.addDoubleQuotes, as in the edit and drop calls, so all
      // three refer to the same identifier.
      sqlHelper.cstmt.setString("schedule_name", StringUtils.addDoubleQuotes(scheduleName));
      
      TIMESTAMPTZ startDate = toTIMESTAMPTZ(oconn, this.calStartDate, this.timeZoneId);
      sqlHelper.cstmt.setTIMESTAMPTZ("start_date", startDate);
      
      if (this.repeat != null) {
        sqlHelper.cstmt.setString("repeat_interval", this.repeat.toIntervalString());
      } else {
        sqlHelper.cstmt.setNull("repeat_interval", Types.VARCHAR);
      }
      
      // Same end-date rule as the job paths: a date is written only for a Calendar endRepeat with
      // calEndDate set.
      if (this.endRepeat != null && (this.endRepeat instanceof java.util.Calendar) && this.calEndDate != null) {
        TIMESTAMPTZ endDate = toTIMESTAMPTZ(oconn, this.calEndDate, this.timeZoneId);
        sqlHelper.cstmt.setTIMESTAMPTZ("end_date", endDate);
      } else {
        sqlHelper.cstmt.setNull("end_date", OracleTypes.TIMESTAMPTZ);
      }
      
      sqlHelper.cstmt.setString("comments", ODMR_OWNED_SCHEDULE);
      sqlHelper.cstmt.execute();
    } finally {
      sqlHelper.close();
    }
  }
  
  /**
   * Edit a schedule object if this model is using a new schedule object.
   * See useSchedule for more info.
   */
  public void editScheduleObject() throws SQLException {
    // Rewrites start_date, repeat_interval and end_date of the named schedule, using a unique
    // connection and one reused statement. Only these three attributes are changed.
    SQLHelper sqlHelper = new SQLHelper();
    sqlHelper.conn = ConnectionFolder.getConnection(context, ConnectionProperties.UNIQUE);
    try {
      OracleConnection oconn = (OracleConnection)sqlHelper.conn;

      sqlHelper.cstmt = (OracleCallableStatement) oconn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");

      //start_date
      sqlHelper.cstmt.setString("name", StringUtils.addDoubleQuotes(scheduleName));
      sqlHelper.cstmt.setString("attribute", "start_date");
      TIMESTAMPTZ startDate = toTIMESTAMPTZ(oconn, this.calStartDate, this.timeZoneId);
      sqlHelper.cstmt.setTIMESTAMPTZ("value", startDate);
      sqlHelper.cstmt.execute();

      //repeat_interval
      sqlHelper.cstmt.setString("name", StringUtils.addDoubleQuotes(scheduleName));
      sqlHelper.cstmt.setString("attribute", "repeat_interval");
      if (this.repeat != null) {
        sqlHelper.cstmt.setString("value", this.repeat.toIntervalString());
      }
      else {
        sqlHelper.cstmt.setNull("value", Types.VARCHAR);
      }
      sqlHelper.cstmt.execute();

      //end_date
      if (this.endRepeat != null && (this.endRepeat instanceof java.util.Calendar) && this.calEndDate != null) {
        // The end date is written only for a Calendar endRepeat with calEndDate set; otherwise
        // end_date is nulled.
        sqlHelper.cstmt.setString("name", StringUtils.addDoubleQuotes(scheduleName));
        sqlHelper.cstmt.setString("attribute", "end_date");
        TIMESTAMPTZ endDate = toTIMESTAMPTZ(oconn, this.calEndDate, this.timeZoneId);
        sqlHelper.cstmt.setTIMESTAMPTZ("value", endDate);
        sqlHelper.cstmt.execute();
      } else {
        sqlHelper.cstmt.setString("name", StringUtils.addDoubleQuotes(scheduleName));
        sqlHelper.cstmt.setString("attribute", "end_date");
        sqlHelper.cstmt.setNull("value", OracleTypes.TIMESTAMPTZ);
        sqlHelper.cstmt.execute();
      }
     
     } finally {
      sqlHelper.close();
    }
  }
  
 /**
   * Remove a schedule object, typically called to clean up.
   */
  public void removeScheduleObject() throws SQLException {
    // Drops the schedule named by scheduleName on a unique connection. The name must match the one
    // passed to createScheduleObject.
    SQLHelper sqlHelper = new SQLHelper();
    sqlHelper.conn = ConnectionFolder.getConnection(context, ConnectionProperties.UNIQUE);
    try {
      OracleConnection oconn = (OracleConnection)sqlHelper.conn;
      sqlHelper.cstmt = (OracleCallableStatement) oconn.prepareCall("begin DBMS_SCHEDULER.DROP_SCHEDULE(?); end;");
      sqlHelper.cstmt.setString("schedule_name", StringUtils.addDoubleQuotes(scheduleName));
      sqlHelper.cstmt.execute();
     } finally {
      sqlHelper.close();
    }
  }
  
  /**
   * Fills PROJECT_NAME and WORKFLOW_NAME in job_data when no job was loaded, so a new schedule's
   * notification can still name them. Other keys are left alone.
   */
  private void loadWorkflowAndProjectNames() throws SQLException {
    //query
    final String WF_PROJ_SQL =  "SELECT \n" +
                                "a.PROJECT_NAME,\n"+
                                "a.WORKFLOW_NAME \n" +
                                "FROM\n"+
                                "ODMR_USER_PROJECT_WORKFLOW a \n"+
                                "WHERE a.PROJECT_ID = :1 AND a.WORKFLOW_ID = :2";
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      synchronized(sqlHelper.conn) {
        if (sqlHelper.conn.isClosed()) 
          throw new RuntimeException("Connection was closed unexpectedly.");
        
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(WF_PROJ_SQL);
        sqlHelper.pstmt.setBigDecimal(1, projectId);
        sqlHelper.pstmt.setBigDecimal(2, workflowId);
        sqlHelper.ors = (OracleResultSet)sqlHelper.pstmt.executeQuery();
        while(sqlHelper.ors.next()) {
          job_data.put("PROJECT_NAME",  sqlHelper.ors.getString("PROJECT_NAME"));
          job_data.put("WORKFLOW_NAME", sqlHelper.ors.getString("WORKFLOW_NAME"));
        }
      }
    } catch (SQLException sqlex) {
      throw sqlex;
    } finally {
      sqlHelper.close();
    }
  }
  
  private void emailNotification(Connection conn, final String jobName) throws SQLException{
    //get names: Workflow and Project
    String projectName = (String)job_data.get("PROJECT_NAME");
    String workflowName = (String)job_data.get("WORKFLOW_NAME");
    // The names are queried only when either one is missing, for example after load found no job.
    if (projectName == null || workflowName == null)
      loadWorkflowAndProjectNames();
   
    projectName = (String)job_data.get("PROJECT_NAME");
    workflowName = (String)job_data.get("WORKFLOW_NAME");
    // The generated info takes the connection name, user account, project and workflow, in the
    // order the resource's placeholders expect.
    String notificationAdditionalInfo = MessageFormat.format(NOTIFICATION_ADDITIONAL_INFO_BODY, ConnectionFolder.getConnectionName(context), 
                        ConnectionFolder.getUserAccountName(context), projectName, workflowName);
    
    //email notification
      SQLHelper sqlHelper = new SQLHelper();
      try {
        // Existing notifications are removed first, with NULL recipients and events. A failure
        // here is ignored, so the rest of the method still runs.
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.REMOVE_JOB_EMAIL_NOTIFICATION(?, ?, ?); end;");
        sqlHelper.cstmt.setString("job_name", jobName);
        sqlHelper.cstmt.setNull("recipients", Types.VARCHAR);
        sqlHelper.cstmt.setNull("events", Types.VARCHAR);
        sqlHelper.cstmt.execute();
      } catch (SQLException sqlex) {
        // Ignore this exception.
      } finally {
        sqlHelper.cstmt.close();
      }
    try {
      StringBuffer eventBuf = new StringBuffer();
      // A notification is added only when the option is on and at least one event is selected.
      // Turning notification off therefore leaves the job with none.
      if (useNotification) {
        if (useEventStarted) {
          eventBuf.append("JOB_STARTED");
        }
        if (useEventSucceeded) {
          if (eventBuf.length() > 0) {
            eventBuf.append(",");
          }
          // Each dialog event maps to one or more scheduler events, in the same groups that load
          // reads back. Succeeded adds two events, and Failed adds four.
          eventBuf.append("JOB_SUCCEEDED,JOB_COMPLETED");
        }
        if (useEventFailed) {
          if (eventBuf.length() > 0) {
            eventBuf.append(",");
          }
          eventBuf.append("JOB_BROKEN,JOB_FAILED,JOB_OVER_MAX_DUR,JOB_SCH_LIM_REACHED");
        }
        if (useEventStopped) {
          if (eventBuf.length() > 0) {
            eventBuf.append(",");
          }
          eventBuf.append("JOB_STOPPED");
        }
        if (eventBuf.length() > 0) {
          // Arguments in order: job name, recipients, NULL sender, subject, body, events and a
          // NULL filter condition.
          sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.ADD_JOB_EMAIL_NOTIFICATION(?, ?, ?, ?, ?, ?, ?); end;");
          sqlHelper.cstmt.setString(1, jobName);
          sqlHelper.cstmt.setString(2, emailRecipients);
          sqlHelper.cstmt.setNull(3, Types.VARCHAR);
          //subject
          String subject = this.emailSubject.replace("%workflow_name%", workflowName);
          // For example, the subject "%workflow_name% done" for workflow W1 becomes "W1 done".
          // emailSubject must not be null.
          subject = subject.replace("%project_name%", projectName);
          sqlHelper.cstmt.setString(4, subject);
          //body
          sqlHelper.cstmt.setString(5, this.emailComment + "\n\n" + NOTIFICATION_ADDITIONAL_INFO_HEADER + "\n\n" + notificationAdditionalInfo);
          if (eventBuf.length() > 0)
            sqlHelper.cstmt.setString(6, eventBuf.toString());
          else
            sqlHelper.cstmt.setNull(6, Types.VARCHAR);
          // The body is comment, header and info, each separated by a blank line; load splits on
          // the header to recover the comment.
          sqlHelper.cstmt.setNull(7, Types.VARCHAR);
          sqlHelper.cstmt.execute();
        }
      }
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  /**
   * Clears max_failures and ignores any error, then sets it from maxFailures only while
   * useMaxFailures is on, so turning the option off leaves the attribute NULL. The helpers below
   * follow the same clear-then-set pattern.
   */
  private void maxFailures(Connection conn, final String jobName) throws SQLException {
    SQLHelper sqlHelper = new SQLHelper();
    try {
      //max_failures
       sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
       sqlHelper.cstmt.setString("name", jobName);
       sqlHelper.cstmt.setString("attribute", "max_failures");
       sqlHelper.cstmt.execute();
    } catch (SQLException sqlex) {
      //ignore
    } finally {
      sqlHelper.cstmt.close();
    }
    
    try {
      if (useMaxFailures) {
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "max_failures");
        sqlHelper.cstmt.setInt("value", this.maxFailures);
        sqlHelper.cstmt.execute();
      }
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  private void maxRunDuration(Connection conn, final String jobName) throws SQLException {
    //max_run_duration
    SQLHelper sqlHelper = new SQLHelper();
     try {
       sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
       sqlHelper.cstmt.setString("name", jobName);
       sqlHelper.cstmt.setString("attribute", "max_run_duration");
       sqlHelper.cstmt.execute();
    } catch (SQLException sqlex) {
      //ignore
    } finally {
      sqlHelper.cstmt.close();
    }
        
    try {
      if (useMaxRunDuration) {
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "max_run_duration");
        // Built from the day, hour and minute fields with zero seconds and fraction; for example
        // 1, 2 and 30 give one day, two hours and thirty minutes. The maxRunDuration field is not
        // read.
        INTERVALDS maxRunDuration = OraINTERVALDS.getInstance(this.maxRunDurationDays, this.maxRunDurationHours, this.maxRunDurationMins, 0, 0).getDatum();
        sqlHelper.cstmt.setINTERVALDS("value", maxRunDuration);
        sqlHelper.cstmt.execute();
      }
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  private void scheduleLimit(Connection conn, final String jobName) throws SQLException {
    //schedule_limit
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
      sqlHelper.cstmt.setString("name", jobName);
      sqlHelper.cstmt.setString("attribute", "schedule_limit");
      sqlHelper.cstmt.execute();
    } catch (SQLException sqlex) {
      //ignore
    } finally {
      sqlHelper.cstmt.close();
    }
    try {
      if (useScheduleLimit) {
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "schedule_limit");
        // Built the same way from the scheduleLimit day, hour and minute fields. The scheduleLimit
        // field is not read.
        INTERVALDS scheduleLimit = OraINTERVALDS.getInstance(this.scheduleLimitDays, this.scheduleLimitHours, this.scheduleLimitMins, 0, 0).getDatum();
        sqlHelper.cstmt.setINTERVALDS("value", scheduleLimit);
        sqlHelper.cstmt.execute();
      }
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  private void maxRuns(Connection conn, final String jobName) throws SQLException {
    //max_runs
    SQLHelper sqlHelper = new SQLHelper();
     try {
       sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
       sqlHelper.cstmt.setString("name", jobName);
       sqlHelper.cstmt.setString("attribute", "max_runs");
       sqlHelper.cstmt.execute();
    } catch (SQLException sqlex) {
      //ignore
    } finally {
      sqlHelper.cstmt.close();
    }
    
    try {
      // Sets max_runs only when endRepeat is an Integer and maxRuns is positive, the same rule
      // editSchedule uses. An end date held in endRepeat therefore leaves max_runs NULL.
      if (this.endRepeat != null && (this.endRepeat instanceof java.lang.Integer) && this.maxRuns != null && this.maxRuns > 0) {
        sqlHelper.cstmt = (OracleCallableStatement) conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "max_runs");
        sqlHelper.cstmt.setInt("value", this.maxRuns);
        sqlHelper.cstmt.execute();
      } 
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  private void jobPriority(Connection conn, final String jobName) throws SQLException {
    SQLHelper sqlHelper = new SQLHelper();
    try {
      sqlHelper.cstmt = (OracleCallableStatement)conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE_NULL(?, ?); end;");
      sqlHelper.cstmt.setString("name", jobName);
      sqlHelper.cstmt.setString("attribute", "job_priority");
      sqlHelper.cstmt.execute();
    } catch (SQLException sqlex) {
      //supress
    } finally {
      sqlHelper.cstmt.close();
    }
    try {
      // Only positive priorities are written. The 0 that load reads for a NULL column, or any
      // lower value, leaves the attribute NULL.
      if (this.jobPriority > 0) {
        sqlHelper.cstmt = (OracleCallableStatement)conn.prepareCall("begin DBMS_SCHEDULER.SET_ATTRIBUTE(?, ?, ?); end;");
        sqlHelper.cstmt.setString("name", jobName);
        sqlHelper.cstmt.setString("attribute", "job_priority");
        sqlHelper.cstmt.setInt("value", this.jobPriority);
        sqlHelper.cstmt.execute();
      }
    } finally {
      sqlHelper.cstmt.close();
    }
  }
  
  /**
   * Cancel a schedule by stopping the workflow.
   * @param conn the connection to use to cancel the schedule.
   * @throws SQLException if the operation failed.
   */
  public void cancelSchedule(Connection conn) throws SQLException {
    SQLHelper sqlHelper = new SQLHelper();
    try {
      // Binds the workflow ID by the parameter name p_workflowId. createSchedule and editSchedule
      // call this when they fail.
      sqlHelper.cstmt = (OracleCallableStatement)((OracleConnection) conn).prepareCall("begin ODMRSYS.ODMR_WORKFLOW.WF_STOP(?); end;");
      sqlHelper.cstmt.setBigDecimal("p_workflowId", workflowId);
      sqlHelper.cstmt.execute();
    } finally {
      sqlHelper.close();
    }
  }
}
