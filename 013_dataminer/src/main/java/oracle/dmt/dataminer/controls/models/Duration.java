/*
 * Holds a time span as separate day, hour, minute and second counts so that a time column sorts by
 * span rather than by its text. newInstance builds one from four BigDecimal column values,
 * compareTo orders spans field by field, and toString prints each count after a localized label
 * from RepositoryLrb.
 */
package oracle.dmt.dataminer.controls.models;

import java.math.BigDecimal;

import oracle.dmt.dataminer.repository.RepositoryLrb;

/**
*  The Duration class is a supportive class for a time column.
*  The purpose is make the values of the column comparable correctly during sorting.
*/
public class Duration implements Comparable
{
  private int days;
  private int hours; 
  private int minutes; 
  private int seconds;

  public Duration(int days, int hours, int minutes, int seconds)
  {
    this.days = days;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  public int getDays()
  {
    return days;
  }

  public int getHours()
  {
    return hours;
  }

  public int getMinutes()
  {
    return minutes;
  }

  public int getSeconds()
  {
    return seconds;
  }

  /**
   * Compares days first, then hours, minutes and seconds, and returns the first non-zero
   * difference. Counts are not normalized, so comparing (0,25,0,0) with (1,0,0,0) gives 0-1 = -1
   * and ranks 25 hours below one day.
   */
  public int compareTo(Object object1)
  {
    assert object1 instanceof Duration;
    Duration temp = (Duration)object1;
    int result = days-temp.getDays();
    if (result!=0) return result;
    
    result = hours-temp.getHours();
    if (result!=0) return result;
    
    result = minutes-temp.getMinutes();
    if (result!=0) return result;
    
    result = seconds-temp.getSeconds();
    if (result!=0) return result;
   
    return result;
  }


  public String toString()
  {
    return RepositoryLrb.get("DAYS") +":"+ days +" "
          +RepositoryLrb.get("HOURS") +":"+ hours + " "
          +RepositoryLrb.get("MINUTES") +":"+ minutes+ " "
          +RepositoryLrb.get("SECONDS") +":"+ seconds;
  }
  
  public static Duration newInstance(BigDecimal days, BigDecimal hours,
      BigDecimal minutes, BigDecimal seconds) {
    if (days == null && hours == null && minutes == null && seconds == null) {
      return null;
    } else {
      return new Duration(days.intValue(),hours.intValue(),minutes.intValue(),seconds.intValue());
    }
  }


}
