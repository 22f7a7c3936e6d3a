package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;
import java.util.Date;

/**
 * Null sorts first, then earlier dates before later ones.
 */
public class DateComparator implements Comparator<Date>
{
	private static volatile DateComparator instance = null;
	
	private DateComparator()
	{
		super();
	}

	public static DateComparator getComparator()
	{
		// A volatile field and a re-check under the lock give exactly one shared instance.
		if (instance == null)
		{
			synchronized (DateComparator.class) 
			{
				if(instance == null) 
				{
					instance = new DateComparator();
				}
			}
		}
		
		return instance;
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
	public int compare(Date o1, Date o2)  
	{
		if( (o1 == null && o2 == null) )
			return 0;	
		else if( o1 == null)
			return -1;
		else if( o2 == null)
			return 1;
			
		return o1.compareTo(o2);
	 
	}
	
}
