/*
 * Provides the scheduler dialogs with localized resources: a set of key constants and static
 * methods that look up strings, formatted messages, images, icons, integers and the raw
 * ResourceBundle. Each public key constant holds a string equal to its own identifier, and callers
 * pass one to a static method. That method forwards the key to one private instance, which uses
 * the lookup methods it inherits from MessagesBase. The instance is built once, when the class is
 * initialized. It is given a base name that spells this class's own qualified name, plus this
 * class's class loader. Callers never construct or hold the object, so all access goes through the
 * static methods.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Holds no state of its own beyond what the superclass keeps. Code elsewhere writes calls such as
 * DialogsLrb.getString(DialogsLrb.ERROR_TITLE) and never touches the instance.
 */
public class DialogsLrb extends MessagesBase
{
  /**
   * Every key below is a String constant whose value repeats its identifier. Because these are
   * compile-time constants, Java copies each literal into the calling class file. Reading a key
   * therefore does not initialize this class, and a changed value only reaches callers after they
   * are recompiled.
   */
  public static final String SCHEDULER_SELECT_A_SCHEDULE = "SCHEDULER_SELECT_A_SCHEDULE";

  public static final String SCHEDULER_SCHEDULE_SAVE_TITLE = "SCHEDULER_SCHEDULE_SAVE_TITLE";

  public static final String SCHEDULER_SCHEDULE_NAME_TOO_LONG_EX_ERROR = "SCHEDULER_SCHEDULE_NAME_TOO_LONG_EX_ERROR";

  /**
   * The CUSTOM_OPTION keys come as HOURLY, WEEKLY, MONTHLY, DAILY and YEARLY, scattered through
   * the list rather than grouped. Search by that prefix when adding another interval.
   */
  public static final String SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY = "SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY";

  /**
   * Months appear in two sets. The YEARLY_ keys use three-letter forms such as YEARLY_JUL, while
   * other keys spell the full month, such as SCHEDULER_REPEAT_JUNE. These are separate bundle
   * entries, so adding or renaming one does not affect its counterpart.
   */
  public static final String SCHEDULER_REPEAT_YEARLY_JUL = "SCHEDULER_REPEAT_YEARLY_JUL";

  public static final String SCHEDULER_REPEAT_YEARLY_JUN = "SCHEDULER_REPEAT_YEARLY_JUN";

  public static final String SCHEDULER_REPEAT_EVERY_YEAR_LBL = "SCHEDULER_REPEAT_EVERY_YEAR_LBL";

  public static final String SCHEDULER_REPEAT_YEARLY_FEB = "SCHEDULER_REPEAT_YEARLY_FEB";

  /**
   * Several DISPLAY keys come in pairs where one member ends in 2, such as MONTHLY_SCHEDULE_DAYS
   * and MONTHLY_SCHEDULE_DAYS2, or YEARLY_SCHEDULE_MONTHS and YEARLY_SCHEDULE_MONTHS2. Each member
   * is its own bundle entry and is looked up independently.
   */
  public static final String SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAYS = "SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAYS";

  public static final String SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE_MONTHS2 = "SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE_MONTHS2";

  /**
   * ERROR_TITLE, WARNING_TITLE, EDIT_DIALOG_TITLE, EDIT_SCHEDULE_DIALOG_TITLE and
   * UNEXPECTED_ERROR_MSG carry no SCHEDULER_ prefix. Their bundle entries must therefore be named
   * without it too.
   */
  public static final String ERROR_TITLE = "ERROR_TITLE";

  public static final String SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE = "SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE";

  public static final String SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY = "SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY";

  /**
   * The keys ending in ADA are used as they stand. Like every other key, each value must match an
   * entry name in the bundle exactly.
   */
  public static final String SCHEDULER_USE_EXISTING_SCHEDULE_DEL_ADA = "SCHEDULER_USE_EXISTING_SCHEDULE_DEL_ADA";

  public static final String SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE2 = "SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE2";

  public static final String SCHEDULER_REPEAT_JUNE = "SCHEDULER_REPEAT_JUNE";

  public static final String SCHEDULER_REPEAT_NOVEMBER = "SCHEDULER_REPEAT_NOVEMBER";

  /**
   * Ordinal keys FIRST through FIFTH, plus LAST, are separate constants. This class has no mapping
   * from a number to one of them, so callers pick the constant themselves.
   */
  public static final String SCHEDULER_REPEAT_FOURTH = "SCHEDULER_REPEAT_FOURTH";

  public static final String SCHEDULER_SCHEDULE_NAME_MISSING = "SCHEDULER_SCHEDULE_NAME_MISSING";

  public static final String SCHEDULER_END_REPEAT_OPTION_AFTER = "SCHEDULER_END_REPEAT_OPTION_AFTER";

  public static final String SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE_DAYS = "SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE_DAYS";

  public static final String SCHEDULER_REPEAT_FEBRUARY = "SCHEDULER_REPEAT_FEBRUARY";

  public static final String SCHEDULER_SCHEDULE_NAME_TOO_LONG_ERROR = "SCHEDULER_SCHEDULE_NAME_TOO_LONG_ERROR";

  public static final String SCHEDULER_REPEAT_DISPLAY_WEEKLY_ONLY_SCHEDULE = "SCHEDULER_REPEAT_DISPLAY_WEEKLY_ONLY_SCHEDULE";

  public static final String SCHEDULER_REPEAT_DIALOG_TITLE = "SCHEDULER_REPEAT_DIALOG_TITLE";

  public static final String SCHEDULER_START_DATE_BTN_TOOLTIP = "SCHEDULER_START_DATE_BTN_TOOLTIP";

  public static final String SCHEDULER_END_DATE_BTN_TOOLTIP = "SCHEDULER_END_DATE_BTN_TOOLTIP";

  public static final String SCHEDULER_ADVANCED_SETTINGS_SCHEDULE_LIMIT_LBL = "SCHEDULER_ADVANCED_SETTINGS_SCHEDULE_LIMIT_LBL";

  public static final String SCHEDULER_REPEAT_EVERY_MONTH_LBL = "SCHEDULER_REPEAT_EVERY_MONTH_LBL";

  public static final String SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY = "SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY";

  public static final String SCHEDULER_REPEAT_EVERY_LBL = "SCHEDULER_REPEAT_EVERY_LBL";

  public static final String SCHEDULER_ADVANCED_NODES_TYPE = "SCHEDULER_ADVANCED_NODES_TYPE";

  public static final String SCHEDULER_REPEAT_YEARLY_MAR = "SCHEDULER_REPEAT_YEARLY_MAR";

  public static final String SCHEDULER_REPEAT_YEARLY_SEP = "SCHEDULER_REPEAT_YEARLY_SEP";

  public static final String EDIT_SCHEDULE_DIALOG_TITLE = "EDIT_SCHEDULE_DIALOG_TITLE";

  public static final String SCHEDULER_ADVANCED_SETTINGS_MINS_LBL = "SCHEDULER_ADVANCED_SETTINGS_MINS_LBL";

  public static final String SCHEDULER_NOTIFICATION_ADDITIONAL_INFO_BODY = "SCHEDULER_NOTIFICATION_ADDITIONAL_INFO_BODY";

  public static final String SCHEDULER_END_REPEAT_OPTION_NEVER = "SCHEDULER_END_REPEAT_OPTION_NEVER";

  public static final String SCHEDULER_REPEAT_OCTOBER = "SCHEDULER_REPEAT_OCTOBER";

  public static final String SCHEDULER_REPEAT_YEARLY_MAY = "SCHEDULER_REPEAT_YEARLY_MAY";

  public static final String SCHEDULER_ADVANCED_NOTIFICATION_SUBJECT_LBL = "SCHEDULER_ADVANCED_NOTIFICATION_SUBJECT_LBL";

  public static final String SCHEDULER_END_REPEAT_OPTION_ON_DATE = "SCHEDULER_END_REPEAT_OPTION_ON_DATE";

  public static final String SCHEDULER_REPEAT_EACH_LBL = "SCHEDULER_REPEAT_EACH_LBL";

  /**
   * Job priority has three keys, LOW, MEDIUM and HIGH, declared at separate points in the list.
   */
  public static final String SCHEDULER_JOB_PRIORITY_LOW = "SCHEDULER_JOB_PRIORITY_LOW";

  public static final String SCHEDULER_USE_EXISTING_SCHEDULE_EDIT_ADA = "SCHEDULER_USE_EXISTING_SCHEDULE_EDIT_ADA";

  public static final String SCHEDULER_REPEAT_MAY = "SCHEDULER_REPEAT_MAY";

  public static final String SCHEDULER_REPEAT_WEDNESDAY = "SCHEDULER_REPEAT_WEDNESDAY";

  public static final String SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY = "SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY";

  public static final String SCHEDULER_REPEAT_JULY = "SCHEDULER_REPEAT_JULY";

  public static final String SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM = "SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM";

  public static final String SCHEDULER_EDIT_BTN_ADVANCED = "SCHEDULER_EDIT_BTN_ADVANCED";

  public static final String SCHEDULER_REPEAT_SUNDAY = "SCHEDULER_REPEAT_SUNDAY";

  public static final String SCHEDULER_REPEAT_EVERY_DAY_LBL = "SCHEDULER_REPEAT_EVERY_DAY_LBL";

  public static final String SCHEDULER_REPEAT_OPTION_EVERY_WEEK = "SCHEDULER_REPEAT_OPTION_EVERY_WEEK";

  public static final String SCHEDULER_REPEAT_FREQUENCY_LBL = "SCHEDULER_REPEAT_FREQUENCY_LBL";

  public static final String SCHEDULER_REPEAT_THIRD = "SCHEDULER_REPEAT_THIRD";

  public static final String SCHEDULER_SCHEDULE_NAME_LBL = "SCHEDULER_SCHEDULE_NAME_LBL";

  public static final String SCHEDULER_ADVANCED_DIALOG_TITLE = "SCHEDULER_ADVANCED_DIALOG_TITLE";

  public static final String SCHEDULER_REPEAT_OPTION_EVERY_DAY = "SCHEDULER_REPEAT_OPTION_EVERY_DAY";

  public static final String SCHEDULER_ADVANCED_SETTINGS_TIME_ZONE_LBL = "SCHEDULER_ADVANCED_SETTINGS_TIME_ZONE_LBL";

  public static final String SCHEDULER_REPEAT_OPTION_NONE = "SCHEDULER_REPEAT_OPTION_NONE";

  public static final String SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE = "SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE";

  public static final String SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAY2 = "SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAY2";

  public static final String SCHEDULER_REPEAT_APRIL = "SCHEDULER_REPEAT_APRIL";

  public static final String SCHEDULER_START_DATE_LBL = "SCHEDULER_START_DATE_LBL";

  public static final String SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE2 = "SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE2";

  public static final String SCHEDULER_REMOVE_SCHEDULE = "SCHEDULER_REMOVE_SCHEDULE";

  public static final String SCHEDULER_ADVANCED_NOTIFICATION_TAB = "SCHEDULER_ADVANCED_NOTIFICATION_TAB";

  public static final String SCHEDULER_REPEAT_DAY_OF_MONTH = "SCHEDULER_REPEAT_DAY_OF_MONTH";

  public static final String SCHEDULER_REPEAT_FRIDAY = "SCHEDULER_REPEAT_FRIDAY";

  public static final String SCHEDULER_REPEAT_DISPLAY_HOURLY_SCHEDULE = "SCHEDULER_REPEAT_DISPLAY_HOURLY_SCHEDULE";

  public static final String SCHEDULER_REPEAT_TUESDAY = "SCHEDULER_REPEAT_TUESDAY";

  public static final String SCHEDULER_ADVANCED_SETTINGS_JOB_CLASS_LBL = "SCHEDULER_ADVANCED_SETTINGS_JOB_CLASS_LBL";

  public static final String SCHEDULER_ADVANCED_SETTINGS_HOURS_LBL = "SCHEDULER_ADVANCED_SETTINGS_HOURS_LBL";

  public static final String SCHEDULER_ADVANCED_NOTIFICATION_EMAIL_LBL = "SCHEDULER_ADVANCED_NOTIFICATION_EMAIL_LBL";

  public static final String SCHEDULER_REPEAT_ADA = "SCHEDULER_REPEAT_ADA";

  public static final String SCHEDULER_SCHEDULE_NEXT_RUN_DATE = "SCHEDULER_SCHEDULE_NEXT_RUN_DATE";

  public static final String SCHEDULER_REPEAT_YEARLY_AUG = "SCHEDULER_REPEAT_YEARLY_AUG";

  public static final String SCHEDULER_REPEAT_DAY = "SCHEDULER_REPEAT_DAY";

  public static final String SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAYS2 = "SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAYS2";

  public static final String SCHEDULER_ADVANCED_SETTINGS_TAB = "SCHEDULER_ADVANCED_SETTINGS_TAB";

  public static final String SCHEDULER_NOTIFICATION_ADDITIONAL_INFO = "SCHEDULER_NOTIFICATION_ADDITIONAL_INFO";

  public static final String SCHEDULER_ADVANCED_NODES_TABLE_TITLE = "SCHEDULER_ADVANCED_NODES_TABLE_TITLE";

  public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";

  public static final String SCHEDULER_USE_EXISTING_SCHEDULE_ADD_ADA = "SCHEDULER_USE_EXISTING_SCHEDULE_ADD_ADA";

  public static final String SCHEDULER_REPEAT_OPTION_CUSTOM = "SCHEDULER_REPEAT_OPTION_CUSTOM";

  public static final String SCHEDULER_SCHEDULE_SAVE_ADA = "SCHEDULER_SCHEDULE_SAVE_ADA";

  public static final String SCHEDULER_EDIT_SCHEDULE = "SCHEDULER_EDIT_SCHEDULE";

  public static final String SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE_DAYS2 = "SCHEDULER_REPEAT_DISPLAY_WEEKLY_SCHEDULE_DAYS2";

  public static final String SCHEDULER_REPEAT_EVERY_WEEK_LBL = "SCHEDULER_REPEAT_EVERY_WEEK_LBL";

  public static final String SCHEDULER_SCHEDULE_EXPIRED = "SCHEDULER_SCHEDULE_EXPIRED";

  public static final String SCHEDULER_REPEAT_DISPLAY_HOURLY_SCHEDULE2 = "SCHEDULER_REPEAT_DISPLAY_HOURLY_SCHEDULE2";

  public static final String SCHEDULER_ADVANCED_SETTINGS_JOB_PRIORITY_LBL = "SCHEDULER_ADVANCED_SETTINGS_JOB_PRIORITY_LBL";

  public static final String SCHEDULER_ADVANCED_SETTINGS_MAX_FAILURES_LBL = "SCHEDULER_ADVANCED_SETTINGS_MAX_FAILURES_LBL";

  public static final String SCHEDULER_JOB_PRIORITY_HIGH = "SCHEDULER_JOB_PRIORITY_HIGH";

  /**
   * Weekdays also appear in two sets. The WEEKLY_ keys use short forms such as WEEKLY_THUR or
   * WEEKLY_SUN, while SCHEDULER_REPEAT_MONDAY and its siblings spell the full day.
   */
  public static final String SCHEDULER_REPEAT_WEEKLY_THUR = "SCHEDULER_REPEAT_WEEKLY_THUR";

  public static final String SCHEDULER_REPEAT_YEARLY_DEC = "SCHEDULER_REPEAT_YEARLY_DEC";

  public static final String SCHEDULER_ADVANCED_SETTINGS_MAX_RUN_DURATION_LBL = "SCHEDULER_ADVANCED_SETTINGS_MAX_RUN_DURATION_LBL";

  public static final String SCHEDULER_ADVANCED_NODES_TAB = "SCHEDULER_ADVANCED_NODES_TAB";

  public static final String SCHEDULER_REPEAT_LBL = "SCHEDULER_REPEAT_LBL";

  public static final String SCHEDULER_REPEAT_MARCH = "SCHEDULER_REPEAT_MARCH";

  public static final String SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE_MONTHS = "SCHEDULER_REPEAT_DISPLAY_YEARLY_SCHEDULE_MONTHS";

  /**
   * The RAISED_EVENT keys are STARTED, SUCCEEDED, FAILED and STOPPED, each a separate entry.
   */
  public static final String SCHEDULER_RAISED_EVENT_STARTED = "SCHEDULER_RAISED_EVENT_STARTED";

  public static final String SCHEDULER_RAISED_EVENT_SUCCEEDED = "SCHEDULER_RAISED_EVENT_SUCCEEDED";

  public static final String SCHEDULER_REPEAT_WEEKLY_SUN = "SCHEDULER_REPEAT_WEEKLY_SUN";

  public static final String SCHEDULER_REPEAT_YEARLY_NOV = "SCHEDULER_REPEAT_YEARLY_NOV";

  public static final String SCHEDULER_USE_EXISTING_SCHEDULE_ADA = "SCHEDULER_USE_EXISTING_SCHEDULE_ADA";

  public static final String WARNING_TITLE = "WARNING_TITLE";

  public static final String SCHEDULER_ADVANCED_NOTIFICATION_COMMENT_LBL = "SCHEDULER_ADVANCED_NOTIFICATION_COMMENT_LBL";

  /**
   * The value must match the bundle entry character for character, including the spelling TOOLIP
   * as written here. Renaming only the Java identifier keeps lookups working, while changing the
   * string needs the same change in the bundle.
   */
  public static final String SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_TOOLIP = "SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_TOOLIP";

  public static final String SCHEDULER_REPEAT_WEEKLY_WED = "SCHEDULER_REPEAT_WEEKLY_WED";

  public static final String SCHEDULER_REPEAT_ON_THE_LBL = "SCHEDULER_REPEAT_ON_THE_LBL";

  public static final String SCHEDULER_USE_EXISTING_SCHEDULE_CHK = "SCHEDULER_USE_EXISTING_SCHEDULE_CHK";

  public static final String SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_LBL = "SCHEDULER_ADVANCED_NOTIFICATION_RECIPIENTS_LBL";

  public static final String SCHEDULER_REPEAT_FIFTH = "SCHEDULER_REPEAT_FIFTH";

  public static final String SCHEDULER_REPEAT_SEPTEMBER = "SCHEDULER_REPEAT_SEPTEMBER";

  public static final String SCHEDULER_ADVANCED_NOTIFICATION_EVENTS_LBL = "SCHEDULER_ADVANCED_NOTIFICATION_EVENTS_LBL";

  public static final String SCHEDULER_REPEAT_WEEKLY_SAT = "SCHEDULER_REPEAT_WEEKLY_SAT";

  public static final String SCHEDULER_ADVANCED_SETTINGS_DAYS_LBL = "SCHEDULER_ADVANCED_SETTINGS_DAYS_LBL";

  public static final String SCHEDULER_REPEAT_FIRST = "SCHEDULER_REPEAT_FIRST";

  public static final String SCHEDULER_DELETE_SCHEDULE_WARNING_TITLE = "SCHEDULER_DELETE_SCHEDULE_WARNING_TITLE";

  public static final String SCHEDULER_REPEAT_SATURDAY = "SCHEDULER_REPEAT_SATURDAY";

  public static final String SCHEDULER_REPEAT_AUGUST = "SCHEDULER_REPEAT_AUGUST";

  public static final String UNEXPECTED_ERROR_MSG = "UNEXPECTED_ERROR_MSG";

  public static final String SCHEDULER_DELETE_SCHEDULE_WARNING_DESC = "SCHEDULER_DELETE_SCHEDULE_WARNING_DESC";

  public static final String SCHEDULER_REPEAT_LAST = "SCHEDULER_REPEAT_LAST";

  public static final String SCHEDULER_REPEAT_DECEMBER = "SCHEDULER_REPEAT_DECEMBER";

  public static final String SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY = "SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY";

  public static final String SCHEDULER_CREATE_SCHEDULE = "SCHEDULER_CREATE_SCHEDULE";

  public static final String SCHEDULER_REPEAT_MONDAY = "SCHEDULER_REPEAT_MONDAY";

  public static final String SCHEDULER_REPEAT_DISPLAY_DAILY_ONLY_SCHEDULE = "SCHEDULER_REPEAT_DISPLAY_DAILY_ONLY_SCHEDULE";

  public static final String SCHEDULER_REPEAT_DISPLAY_DAILY_SCHEDULE2 = "SCHEDULER_REPEAT_DISPLAY_DAILY_SCHEDULE2";

  public static final String SCHEDULER_REPEAT_WEEKLY_MON = "SCHEDULER_REPEAT_WEEKLY_MON";

  public static final String SCHEDULER_USE_EXISTING_SCHEDULE_INVALID_ERROR = "SCHEDULER_USE_EXISTING_SCHEDULE_INVALID_ERROR";

  public static final String SCHEDULER_END_REPEAT_LBL = "SCHEDULER_END_REPEAT_LBL";

  public static final String SCHEDULER_REPEAT_YEARLY_JAN = "SCHEDULER_REPEAT_YEARLY_JAN";

  public static final String SCHEDULER_RAISED_EVENT_FAILED = "SCHEDULER_RAISED_EVENT_FAILED";

  public static final String SCHEDULER_SCHEDULE_NAME_INVALID_ERROR = "SCHEDULER_SCHEDULE_NAME_INVALID_ERROR";

  public static final String SCHEDULER_REPEAT_SECOND = "SCHEDULER_REPEAT_SECOND";

  public static final String SCHEDULER_REPEAT_WEEKLY_TUE = "SCHEDULER_REPEAT_WEEKLY_TUE";

  public static final String SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAY = "SCHEDULER_REPEAT_DISPLAY_MONTHLY_SCHEDULE_DAY";

  public static final String SCHEDULER_REPEAT_YEARLY_APR = "SCHEDULER_REPEAT_YEARLY_APR";

  public static final String SCHEDULER_SCHEDULE_NAME_NOT_UNIQUE_MSG = "SCHEDULER_SCHEDULE_NAME_NOT_UNIQUE_MSG";

  public static final String SCHEDULER_RAISED_EVENT_STOPPED = "SCHEDULER_RAISED_EVENT_STOPPED";

  public static final String SCHEDULER_REPEAT_YEARLY_OCT = "SCHEDULER_REPEAT_YEARLY_OCT";

  public static final String SCHEDULER_REPEAT_THURSDAY = "SCHEDULER_REPEAT_THURSDAY";

  public static final String SCHEDULER_ADVANCED_NODES_NAME = "SCHEDULER_ADVANCED_NODES_NAME";

  public static final String SCHEDULER_REPEAT_WEEKLY_FRI = "SCHEDULER_REPEAT_WEEKLY_FRI";

  public static final String SCHEDULER_LOADING = "SCHEDULER_LOADING";

  public static final String SCHEDULER_REPEAT_JANUARY = "SCHEDULER_REPEAT_JANUARY";

  public static final String SCHEDULER_END_REPEAT_ADA = "SCHEDULER_END_REPEAT_ADA";

  public static final String SCHEDULER_JOB_PRIORITY_MEDIUM = "SCHEDULER_JOB_PRIORITY_MEDIUM";

  public static final String SCHEDULER_REPEAT_EVERY_HOUR_LBL = "SCHEDULER_REPEAT_EVERY_HOUR_LBL";

  public static final String SCHEDULER_REPEAT_DISPLAY_DAILY_SCHEDULE = "SCHEDULER_REPEAT_DISPLAY_DAILY_SCHEDULE";

  public static final String SCHEDULER_SCHEDULE_NAME_VALIDATION_SYSTEM_ERROR = "SCHEDULER_SCHEDULE_NAME_VALIDATION_SYSTEM_ERROR";

  /**
   * Base name handed to the superclass, written out as a literal equal to this class's fully
   * qualified name. Moving or renaming the class leaves this string unchanged unless it is edited
   * by hand.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.scheduler.DialogsLrb";

  /**
   * Created once during class initialization, which the first call to any static method below
   * triggers. BUNDLE_NAME is a constant variable, so its value is already in place when this
   * constructor runs. If construction throws, class initialization fails, and the JVM rejects
   * every later use of the class.
   */
  private static final DialogsLrb INSTANCE = new DialogsLrb();

  /**
   * Private, so INSTANCE stays the only object. It passes the base name and the loader that loaded
   * this class, and the superclass does the actual loading.
   */
  private DialogsLrb()
  {
    super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
  }

  /**
   * Returns whatever the inherited getResourceBundle gives for the single instance. No copy or
   * wrapper is made here.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  /**
   * Forwards the key unchanged to the inherited getStringImpl. What a null or unknown key produces
   * is decided there, not in this class.
   */
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Alias that calls getString, so both return the same result for the same key.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  /**
   * Same forwarding pattern for images, through the inherited getImageImpl.
   */
  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * args is a varargs array. format(KEY) passes an empty array, and format(KEY, "Daily", 3) passes
   * a two-element array. A caller passing a single Object[] has that array used as args rather
   * than wrapped inside another. The key and array go to formatImpl as given.
   */
  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }

  /**
   * Icon counterpart of getImage, forwarded to the inherited getIconImpl.
   */
  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  /**
   * Returns the boxed Integer from getIntegerImpl unchanged. A caller that unboxes it to int
   * depends on that method not returning null for the key.
   */
  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
