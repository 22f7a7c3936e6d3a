package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Numbers compare by signed value, digit strings numerically, and everything else by toString;
 * null sorts first.
 */
public class NumberComparator implements Comparator<Object>
{
	private static volatile NumberComparator sComparator = null;
	
	private NumberComparator()
	{
		super();
	}

	public static NumberComparator getComparator()
	{
		if (sComparator == null)
		{
			synchronized (NumberComparator.class)
			{
				if (sComparator == null)
				{
					sComparator = new NumberComparator();
				}
			}
		}

		return sComparator;
	}


	/**
	 * Compares its two arguments for order.
	 * Returns a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
	 * The implementor must ensure that sgn(compare(x, y)) == -sgn(compare(y, x)) for all x and y.
	 * (This implies that compare(x, y) must throw an exception if and only if compare(y, x) throws an exception.)
	 * The implementor must also ensure that the relation is transitive: ((compare(x, y) > 0) && (compare(y, z) > 0)) implies compare(x, z) > 0.
	 * Finally, the implementor must ensure that compare(x, y) == 0 implies that sgn(compare(x, z)) == sgn(compare(y, z)) for all z.
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		if( (o1 == null && o2 == null) )
			return 0;	
		else if( o1 == null)
			return -1;
		else if( o2 == null)
			return 1;
		
		if( (o1 instanceof Number && o2 instanceof Number) )
		{
			// Only the sign counts; a NaN difference counts as equal.
			double cmpResult = ((Number)o1).doubleValue() - ((Number)o2).doubleValue();
			
			if( cmpResult < 0.0 )
				return -1;
			else if( cmpResult > 0.0 )
				return 1;
			else
				return 0;
			
		}
		else if( o1 instanceof String && o2 instanceof String )
		{		
			String arg0 = (String)o1;
			String arg1 = (String)o2;
		
			// Digit strings are compared as doubles, so strings longer than about 16 digits can
			// round to the same value and compare 0.
			if( Pattern.matches("\\d+", arg0) && Pattern.matches("\\d+", arg1) )
				return Double.valueOf(Double.parseDouble(arg0)).compareTo(Double.parseDouble(arg1));			
			return arg0.compareTo(arg1);
		} 
		else
		{
			// Mixed types fall back to text, so 10 and "9" compare as "10" before "9".
			return o1.toString().compareTo(o2.toString());
		}
	
	}
	
}
