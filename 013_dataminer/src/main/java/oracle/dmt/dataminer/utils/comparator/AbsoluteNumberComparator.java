package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;

/**
 * Orders by magnitude, so -5 sorts after 3; null sorts first.
 */
public class AbsoluteNumberComparator implements Comparator<Object>
{
	private static volatile AbsoluteNumberComparator comparator = null;
	
	private AbsoluteNumberComparator()
	{
		super();
	}

	public static AbsoluteNumberComparator getComparator()
	{
		// A volatile field plus a second null check under the lock gives exactly one instance,
		// fully built when seen.
		if (comparator == null)
		{
			synchronized (AbsoluteNumberComparator.class)
			{
				if (comparator == null)
				{
					comparator = new AbsoluteNumberComparator();
				}
			}
		}

		return comparator;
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
			// Only the sign of the difference matters; a NaN difference fails both tests and
			// counts as equal.
			double cmpResult = Math.abs(((Number)o1).doubleValue()) - Math.abs(((Number)o2).doubleValue());
			
			if( cmpResult < 0.0 )
				return -1;
			else if( cmpResult > 0.0 )
				return 1;
			else
				return 0;		
		}
		else
		{
			// If only one argument is a Number, both are compared as text, so "10" comes before
			// "9".
			return o1.toString().compareTo(o2.toString());
		}
	}
	
}
