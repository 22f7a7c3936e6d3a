/*
 * Orders any objects by comparing their toString() text case-sensitively, with null first, so "B"
 * precedes "a" and "10" precedes "9". One shared instance is created lazily through the volatile
 * field and double-checked locking.
 */
package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;

public class ToStringComparator implements Comparator<Object>
{
	private static volatile ToStringComparator instance = null;
	
	private ToStringComparator()
	{
		super();
	}

	public static ToStringComparator getComparator()
	{
		if (instance == null)
		{
			synchronized (ToStringComparator.class)
			{
				if(instance == null)
				{
					instance = new ToStringComparator();
				}
			}
		}
		
		return instance;
	}

	@Override
	public int compare(Object arg0, Object arg1)
	{
		if( (arg0 == null && arg1 == null) )
			return 0;	
		else if( arg0 == null)
			return -1;
		else if( arg1 == null)
			return 1;
		
		return arg0.toString().compareTo(arg1.toString());
	}
	
}
