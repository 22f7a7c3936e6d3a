/*
 * Turns doubles and ints into display strings or SQL-literal strings using java.text number
 * formatters. One shared default formatter, set up once in the static block, backs the plain
 * format overloads. The getInstance overloads that take arguments build a fresh locale formatter
 * on each call, and the three- and four-argument ones build on the two-argument one. The SQL
 * variants, all synchronized on the class, force a '.' decimal separator and no grouping for the
 * duration of one format, then restore both. AdjustFormat and the two-value SQLFormat raise a
 * formatter's minimum fraction digits until two distinct values print differently.
 */
package oracle.dmt.dataminer.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class NumericFormat 
{
	
	/**
	 * Digit counts meant as the max_fraction, min_fraction and min_integer arguments of the
	 * getInstance and format overloads; no code in this class reads them.
	 */
	public static final int CONFIDENCE_MAX_FRACTION = 10;
	public static final int CONFIDENCE_MIN_FRACTION = 4;
	public static final int SUPPORT_MAX_FRACTION = 10;
	public static final int SUPPORT_MIN_FRACTION = 4;
	public static final int COEFICIENT_MAX_FRACTION = 8;
	public static final int COEFICIENT_MIN_FRACTION = 1;
	public static final int COEFICIENT_MIN_INTEGER = 0;
	public static final int BIAS_MAX_FRACTION = 8;
	public static final int BIAS_MIN_FRACTION = 8;
	public static final int RANK_MAX_FRACTION = 10;
	public static final int RANK_MIN_FRACTION = 10;
	
	public static final int HIGH_RES_MAX_FRACTION = 10;
	public static final int HIGH_RES_MIN_FRACTION = 10;
	public static final int MED_RES_MAX_FRACTION = 8;
	public static final int MED_RES_MIN_FRACTION = 8;
	public static final int LOW_RES_MAX_FRACTION = 4;
	public static final int LOW_RES_MIN_FRACTION = 4;
	public static final int VLOW_RES_MAX_FRACTION = 2;
	public static final int VLOW_RES_MIN_FRACTION = 2;
	public static final int COEFFICIENT_MAX_FRACTION = 10;
	public static final int COEFFICIENT_MIN_FRACTION = 10;
	public static final int PROBABILITY_MAX_FRACTION = 10;
	public static final int PROBABILITY_MIN_FRACTION = 10;
	public static final int OUTLIER_STDEV_MAX_FRACTION = 5;
	
	/**
	 * Statistics formatter
	 */
	public static DecimalFormat statsFormatter = new DecimalFormat("###,###");
	
	
	
	/**
	 * Default global formatter
	 */
	private static final NumberFormat _defaultFormatter;
	
	
	/**
	 * Runs once at class load, so getInstance() and the one-argument format overloads all share
	 * this object, and changes made through the returned reference affect every one of them; in an
	 * English locale, 1234567.891 prints as 1,234,567.89.
	 */
	static
	{
		_defaultFormatter = DecimalFormat.getNumberInstance();
		_defaultFormatter.setGroupingUsed(true);
		_defaultFormatter.setMaximumFractionDigits(2);
		_defaultFormatter.setMinimumFractionDigits(0);
	}
	
	
	
	public static NumberFormat getInstance()
	{
		return _defaultFormatter;
	}
	
	/**
	 * Returns a new formatter on each call, so callers may change it; with a minimum fraction of
	 * zero, 2.5 with max_fraction 3 prints as 2.5, not 2.500.
	 */
	public static NumberFormat getInstance(boolean grouping, int max_fraction)
	{
		NumberFormat result = null;
		
		
		result = DecimalFormat.getNumberInstance();
		result.setGroupingUsed(grouping);
		result.setMaximumFractionDigits(max_fraction);
		result.setMinimumFractionDigits(0);
		
		
		return result;
	}
	
	/**
	 * No maximum fraction is set, so the locale formatter's default limit stays in place.
	 */
	public static NumberFormat getInstance(boolean grouping)
	{
		NumberFormat result = null;
		
		
		result = DecimalFormat.getNumberInstance();
		result.setGroupingUsed(grouping);
		result.setMinimumFractionDigits(0);
		
		
		return result;
	}
	
	
	/**
	 * The minimum is applied after the maximum, and DecimalFormat raises the maximum to match when
	 * min_fraction exceeds it, so (true, 2, 4) shows four fraction digits.
	 */
	public static NumberFormat getInstance(boolean grouping, int max_fraction, int min_fraction)
	{
		NumberFormat result = null;
		
		result = getInstance(grouping, max_fraction);
		result.setMinimumFractionDigits(min_fraction);
		
		
		return result;
	}
	
	/**
	 * min_integer zero-pads the integer part; with 0, a lone leading zero is dropped, so 0.5
	 * prints as .5.
	 */
	public static NumberFormat getInstance(boolean grouping, int max_fraction, int min_fraction, int min_integer)
	{
		NumberFormat result = null;
		
		
		result = getInstance(grouping, max_fraction);
		result.setMinimumFractionDigits(min_fraction);
		result.setMinimumIntegerDigits(min_integer);
		
		
		return result;
	}
	
	public static String format(double number)
	{
		return _defaultFormatter.format(number);
	}

    
	public static String format(double number, DecimalFormat df)
	{
		return df.format(number);
	}
	

	/**
	 * Unboxes first, so a null Double throws NullPointerException.
	 */
	public static String format(Double number)
	{
		return format(number.doubleValue());
	}
	
	
	public static String format(int number)
	{
		return _defaultFormatter.format(number);
	}
	
	
	public static String format(double number, boolean grouping, int max_fraction)
	{
		return getInstance(grouping, max_fraction).format(number);
	}
	
	
	public static String format(double number, boolean grouping, int max_fraction, int min_fraction, int min_integer)
	{
		return getInstance(grouping, max_fraction, min_fraction, min_integer).format(number);
	}
	
	
	public static String format(double number, boolean grouping, int max_fraction, int min_fraction)
	{
		return getInstance(grouping, max_fraction, min_fraction).format(number);
	}
	
	
	public static String format(int number, boolean grouping, int max_fraction)
	{
		return getInstance(grouping, max_fraction).format(number);
	}
	
	
	
	public static String format(int number, boolean grouping, int max_fraction, int min_fraction)
	{
		return getInstance(grouping, max_fraction, min_fraction).format(number);
	}

    public static String SQLFormat(Double number)
    {
        return SQLFormat(number.doubleValue());
   }
    /**
     * Edits the shared default formatter in place. getDecimalFormatSymbols returns a copy, so the
     * changed symbols must be set back on the formatter, and afterwards the original separator and
     * grouping are restored. The class lock keeps other synchronized callers from seeing the
     * temporary state. In a comma-decimal locale, 1234.5 gives 1234.5 rather than 1.234,5, while
     * 0.125 still rounds to two digits as 0.12.
     */
    public synchronized static String SQLFormat(double number)
    {
    	DecimalFormat formatter = (DecimalFormat)_defaultFormatter;
    	DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    	char dec_sep = symbols.getDecimalSeparator();
    	boolean sep_grouping = formatter.isGroupingUsed();
    	symbols.setDecimalSeparator('.');
    	formatter.setDecimalFormatSymbols(symbols);
    	formatter.setGroupingUsed(false);
    	
    	String result = formatter.format(number);
    	formatter.setGroupingUsed(sep_grouping);
    	symbols.setDecimalSeparator(dec_sep);
    	formatter.setDecimalFormatSymbols(symbols);
    	
        return result; 
    }

    /**
     * prec starts at the formatter's current maximum, and raising the minimum past it also lifts
     * the maximum. Separator and grouping are restored, but the raised minimum fraction stays, so
     * it shows in the caller's later format calls.
     */
    public synchronized static void AdjustFormat(double n1, double n2, DecimalFormat formatter)
    {
        int prec = formatter.getMaximumFractionDigits();
    	DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    	char dec_sep = symbols.getDecimalSeparator();
    	boolean sep_grouping = formatter.isGroupingUsed();
    	
    	symbols.setDecimalSeparator('.');
    	formatter.setDecimalFormatSymbols(symbols);
    	
    	formatter.setGroupingUsed(false);
    	
        String result1 = null;
        String result2 = null;
        for(int i=0; i<1; i++)
        {
	        // raise the precision until the two distinct values no longer format alike
	        do {
		        boolean isEqual = false;
	        	result1 = formatter.format(n1); result2 = formatter.format(n2);
	        	// Equal inputs are never adjusted. Example: 0.123 and 0.124 with a maximum of 2
	        	// both print 0.12, so prec becomes 3, and the next pass prints 0.123 and 0.124 and
	        	// stops; the search gives up once prec reaches 20.
	        	if(n1 != n2) if(0 == result1.compareTo(result2)) {isEqual = true; prec++; formatter.setMinimumFractionDigits(prec);}	        	
	        	if(isEqual) continue;
	        	break;
	        } while( prec < 20 );
		}
    	formatter.setGroupingUsed(sep_grouping);
    	symbols.setDecimalSeparator(dec_sep);
    	formatter.setDecimalFormatSymbols(symbols);
    }
    
    /**
     * Same search as AdjustFormat, with no precision cap; it stops only when the strings differ,
     * n1 == n2, or both are NaN. The formatter keeps the raised minimum fraction.
     */
    public synchronized static String[] SQLFormat(double n1, double n2, DecimalFormat formatter)
    {
        // Unlike AdjustFormat, this returns the pair formatted in the final pass, so the strings
        // match the precision left on the formatter.
        int prec = formatter.getMaximumFractionDigits();
    	DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    	char dec_sep = symbols.getDecimalSeparator();
    	boolean sep_grouping = formatter.isGroupingUsed(); 
    	symbols.setDecimalSeparator('.');
    	formatter.setDecimalFormatSymbols(symbols);    	
    	formatter.setGroupingUsed(false);
        String result1;
        String result2;
        // raise the precision until the two distinct values no longer format alike
        do {
	        boolean isEqual = false;
        	result1 = formatter.format(n1); result2 = formatter.format(n2);
        	if(n1 != n2) if(0 == result1.compareTo(result2)) {isEqual = true; prec++; formatter.setMinimumFractionDigits(prec);}	        	
        	if(isEqual) continue;
        	break;
        } while( !(Double.isNaN(n1) && Double.isNaN(n2)) );
    	formatter.setGroupingUsed(sep_grouping);
    	symbols.setDecimalSeparator(dec_sep);
    	formatter.setDecimalFormatSymbols(symbols);
    	return new String[]{result1, result2};
    }
 
    /**
     * Formats one value with the caller's formatter and leaves its precision unchanged; only the
     * separator and grouping are swapped and then restored.
     */
    public synchronized static String SQLFormat(double n1, DecimalFormat formatter)
    {
    	DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    	char dec_sep = symbols.getDecimalSeparator();
    	symbols.setDecimalSeparator('.');
    	formatter.setDecimalFormatSymbols(symbols);
    	boolean sep_grouping = formatter.isGroupingUsed();
    	formatter.setGroupingUsed(false);
    	String result = formatter.format(n1);
    	formatter.setGroupingUsed(sep_grouping);
    	symbols.setDecimalSeparator(dec_sep);
    	formatter.setDecimalFormatSymbols(symbols);
    	return result;
    }    
}
