package oracle.dmt.dataminer.utils;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.sql.ZONEIDMAP;

/**
 * Each format getter returns a new SimpleDateFormat, so a caller can change one without affecting
 * others.
 */
public class TimeUtils {

	private final static Logger theLogger = Logger.getLogger(TimeUtils.class.getName());

	/**
	 * Used to set Date/Time on UI.
	 */
	public static final String GMT = UtilsLrb.get("GMT");
	private static final String NO_ZONE_FORMAT_SHORT = "yyyy-MM-dd HH:mm:ss";
	private static final String NO_ZONE_FORMAT_SHORT_RFC = "dd.MM.yyyy HH:mm:ss";
	private static final String NO_ZONE_FORMAT = "dd.MM.yyyy HH:mm:ss.SSSSSSSSS";
	private static final String ZONE_FORMAT_SHORT_GMT = "yyyy-MM-dd HH:mm:ss z";
	private static final String ZONE_FORMAT_SHORT_RFC = "dd.MM.yyyy HH:mm:ss z";

	public static SimpleDateFormat getShortSimpleDateFormat() {
		return new SimpleDateFormat(NO_ZONE_FORMAT_SHORT, Locale.getDefault());
	}

	public static SimpleDateFormat getShortSimpleDateFormatRFC() {
		return new SimpleDateFormat(NO_ZONE_FORMAT_SHORT_RFC, Locale.getDefault());
	}

	public static SimpleDateFormat getShortSimpleDateFormatZone() {
		return new SimpleDateFormat(ZONE_FORMAT_SHORT_GMT, Locale.getDefault());
	}

	public static SimpleDateFormat getShortSimpleDateFormatZoneRFCTZ() {
		return new SimpleDateFormat(ZONE_FORMAT_SHORT_RFC, Locale.getDefault());
	}
	public static SimpleDateFormat getShortSimpleDateFormatZoneRFC2() {
		return new SimpleDateFormat(NO_ZONE_FORMAT_SHORT_RFC, Locale.getDefault());
	}
	public static SimpleDateFormat getExplorerNodeFormatTimestampTimeZone() {
		return new SimpleDateFormat("yy-MMM-dd HH:mm:ss.SSSSSS a z", Locale.getDefault());
	}
	public static SimpleDateFormat getExplorerNodeTimestampFormat() {
		return new SimpleDateFormat("yy-MMM-dd HH:mm:ss.SSSSSS a", Locale.getDefault());
	}
	public static SimpleDateFormat getExplorerNodeDateFormat() {
		return new SimpleDateFormat("yy-MMM-dd", Locale.getDefault());
	}

	/**
	 * Method that will generate a timestamp, and return it in a nice readable
	 * format
	 *
	 * @return the formatted current time
	 */
	public static String getTimeStamp() {
		final Calendar calendar = Calendar.getInstance();
		// DateFormat.getInstance uses the SHORT date and time style of the default locale.
		final DateFormat dateFormat = DateFormat.getInstance();
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Parses a timestamp with format "dd.MM.yyyy HH:mm:ss.SSSSSSSSS", keeping four digits after the
	 * last dot and removing the colons from the trailing zone part.
	 * @param timestamp
	 * @return the parsed date
	 */
	public static Date toDate1(String timestamp) {
		// Keeps the dot plus four fractional digits and rejoins the zone with its colons removed:
		// "...ss.123456789 +05:30" becomes "...ss.1234 +0530". The input needs a dot, at least
		// four characters after it and a space before the zone, or substring throws. A parse
		// failure returns null because a ParsePosition is passed.
		int dotIndex=timestamp.lastIndexOf(".");
		final String substring1 =timestamp.substring(0,dotIndex);
		String substring2=timestamp.substring(dotIndex,dotIndex+5);
		String timezone=timestamp.substring(dotIndex);

		int spaceIndex=timezone.indexOf(" ");
		timezone=timezone.substring(spaceIndex);
		timezone=timezone.replace(":", "");
		String updatedDate=substring1+substring2+timezone;

		final SimpleDateFormat dateFormat =new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSSSSSSSS",Locale.getDefault());
		return dateFormat.parse(updatedDate,new ParsePosition(0));
	}

	/**
	 * Parses a timestamp with format "dd-MMM-yy hh.mm.ss.SSSSSSSSS a Z", keeping four digits after the
	 * last dot and removing the colons from the trailing zone part.
	 * @param timestamp
	 * @return the parsed date
	 */
	public static Date toDate2(String timestamp) {
		// Same rewrite as toDate1. This format has no explicit locale, so month names and AM/PM
		// follow the default locale.
		int dotIndex=timestamp.lastIndexOf(".");
		final String substring1 =timestamp.substring(0,dotIndex);
		String substring2=timestamp.substring(dotIndex,dotIndex+5);
		String timezone=timestamp.substring(dotIndex);

		int spaceIndex=timezone.indexOf(" ");
		timezone=timezone.substring(spaceIndex);
		timezone=timezone.replace(":", "");
		String updatedDate=substring1+substring2+timezone;

		final SimpleDateFormat dateFormat =new SimpleDateFormat("dd-MMM-yy hh.mm.ss.SSSSSSSSS a Z");
		return dateFormat.parse(updatedDate,new ParsePosition(0));
	}

	/*
	 * internal, return a date in correct format and correct locale.
	 */
    public static String formatDate(XMLGregorianCalendar xcal) {

        // The instant comes from xcal's own zone but is formatted in the default time zone, in
        // SHORT style.
        final DateFormat dateF =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        final Date dcl = xcal.toGregorianCalendar().getTime();
        final java.sql.Date dclsql = new java.sql.Date(dcl.getTime());
        String result = "";
        result = dateF.format(dclsql);
        return result;
    }

    /**
     * Returns null after logging when the conversion fails.
     */
    public static XMLGregorianCalendar Date2XMLDate(Calendar dateParam) {
		XMLGregorianCalendar cal = null;
		try {
			cal = long2Gregorian(dateParam);
		} catch (Exception e) {
			// Log as severe
			theLogger.log(Level.SEVERE, e.getMessage(), (Throwable) e);
		}

		return cal;
	}

	private static XMLGregorianCalendar long2Gregorian(Calendar in) {
		DatatypeFactory df;

		try {
			df = DatatypeFactory.newInstance();
		} catch (javax.xml.datatype.DatatypeConfigurationException err) {
			throw new RuntimeException(err);
		}
		// Copies both the instant and the zone, so the XML value keeps the input calendar's
		// offset.
		GregorianCalendar gcal = new GregorianCalendar();
        gcal.setTimeInMillis(in.getTimeInMillis());
        gcal.setTimeZone(in.getTimeZone());
		return df.newXMLGregorianCalendar(gcal);
	}

    /**
     * Convert java java data calendar to xml date time
     *
     * @param in date converting
     * @param bIncludeTZ include time zone
     * @return XMLGregorianCalendar output
     */
    public static XMLGregorianCalendar SimpleDate2XMLDate(Calendar in, boolean bIncludeTZ) {
        XMLGregorianCalendar cal = null;
        DatatypeFactory df;
        try {
            df = DatatypeFactory.newInstance();
            GregorianCalendar gcal = new GregorianCalendar();
            // clear() zeroes the milliseconds before only the wall-clock fields up to seconds are
            // copied. When the zone is kept, it is the default zone's offset, not that of in.
            gcal.clear();
            gcal.set(in.get(Calendar.YEAR),
                     in.get(Calendar.MONTH),
                     in.get(Calendar.DAY_OF_MONTH),
                     in.get(Calendar.HOUR_OF_DAY),
                     in.get(Calendar.MINUTE),
                     in.get(Calendar.SECOND));
            cal = df.newXMLGregorianCalendar(gcal);
            if (!bIncludeTZ)
                cal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            // Leaves the fractional-second field undefined.
            cal.setFractionalSecond(null);
        } catch (Exception e) {
            // Log as severe
            theLogger.log(Level.SEVERE, e.getMessage(), (Throwable) e);
        }
        return cal;
    }
	/**
	 * bytes needs at least 13 entries. With the high bit of bytes[11] set, a region id is built
	 * from its low 7 bits and the top 6 bits of bytes[12]: 0x81 and 0x08 give (1<<6)+2 = 66.
	 * Otherwise the two bytes are offset hour and minute: 25 and 90 give "+05:30".
	 */
	public static String getRegionName(byte[] bytes) {
		String region = null;

		if ((bytes[11] & REGIONIDBIT) != 0) {
			/* bytes[11] bytes[12] are region IDs */
			region = ZONEIDMAP.getRegion(getHighOrderbits(bytes[11]) + getLowOrderbits(bytes[12]));
		} else { /* if Region ID bit is not set, retrieve to timezone format */

			int hour = bytes[11] - OFFSET_HOUR;
			int mins = bytes[12] - OFFSET_MINUTE;
			StringBuffer mystr = new StringBuffer(hour<0?"-":"+");
			if (java.lang.Math.abs(hour)<10) mystr.append("0");
			mystr.append(java.lang.Math.abs(hour));
			mystr.append(":");
			region = mystr.toString();
			if (mins == 0) region = region + "00";
			else region = region + java.lang.Math.abs(mins);
		}
		return region;
	}
	private static int getHighOrderbits(int i) { /* i is a byte (eight bits). */
		return (i & 127) << 6;
	}

	private static int getLowOrderbits(int i) {
		/* i is a byte (eight bits) */
		return (i & 252) >> 2;
	}
	private static int OFFSET_HOUR = 20;
	private static int OFFSET_MINUTE = 60;
	private static byte REGIONIDBIT = (byte)-128; /* Region ID bit is the leftmost bit of the first byte of time zone */

	private static volatile HashMap<String,TimeZone> _mapStringToTimeZone = null;
	private static volatile Vector<String> _timezone_strings = null;


	/**
	 * Returns a list of all of the major world time zones.
	 * @return the time zone ids
	 */
    public static String[] getTimeZoneStrings() {

    	// Lazily builds 27 entries, from GMT-12 through GMT+14. The list and map keys are the ids
    	// TimeZone reports back, not the strings built here.
    	if (null== TimeUtils._timezone_strings) {
    		// lock the class...
    		synchronized (TimeUtils.class) {
    			// check if someone already created it... while we were waiting.
    			if (null== TimeUtils._timezone_strings) {
    		    	Vector<String> strings = new Vector<String>();
    		    	HashMap<String,TimeZone> map = new HashMap<String,TimeZone>();

    		    	int zone = 0;
					for (int gmtoffset = -12; gmtoffset <= 14; gmtoffset++) {
						TimeZone timeZone = TimeZone.getTimeZone(GMT + ((gmtoffset < 0) ? "-" : "+") + Math.abs(gmtoffset));
						String id = timeZone.getID();
						map.put(id, timeZone);
						strings.add(id);
					}
					TimeUtils._mapStringToTimeZone = map;
					TimeUtils._timezone_strings = strings;
    		    }
    		}
		}

		// Returns a new array on each call, so callers can't change the cached list.
		return TimeUtils._timezone_strings.toArray(new String[TimeUtils._timezone_strings.size()]);
    }

    /**
     * Returns the Java time zone instance for the specified id.
     *
     * @param id
     * @return the time zone, or null if unknown
     */
    public static TimeZone toTimeZone(String id) {

    	// if the _mapStringToTimeZone hasn't been created then populate _timezone_strings
    	if (null== TimeUtils._mapStringToTimeZone)
    		TimeUtils.getTimeZoneStrings();

		// Only ids returned by getTimeZoneStrings are found; any other id gives null.
		return TimeUtils._mapStringToTimeZone.get(id);
	}

    /**
     * Returns the Java time zone instance for the specified id.
     *
     * @param id
     * @return the time zone, or null if unknown
     */
    public static TimeZone toTimeZoneFromZoneId(String id) {

    	// if the _mapStringToTimeZone hasn't been created then populate _timezone_strings
    	if (null== TimeUtils._mapStringToTimeZone)
    		TimeUtils.getTimeZoneStrings();

		return TimeUtils._mapStringToTimeZone.get(id);
	}



    /**
     * Removes just the GMT value from a string.
     * @param source
     * @return the string without the GMT value
     */
    public static String removeGMT(String source) {
    	// Removes only the first occurrence, and exactly three characters from it.
    	int offset = source.indexOf(GMT);
    	if (-1 == offset)
    		return source;

    	StringBuffer sb = new StringBuffer(source.substring(0, offset));
    	sb.append( source.substring(offset+3) );
    	return sb.toString();
	}

}
