package oracle.dmt.dataminer.utils.comparator;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.regex.Pattern;

public class LetterNumberComparator implements Comparator<String>
{
	private static volatile LetterNumberComparator instance = null;
	
	private LetterNumberComparator()
	{
		super();
	}

	public static LetterNumberComparator getComparator()
	{
		if (instance == null)
		{
			synchronized (LetterNumberComparator.class)
			{
				if(instance == null)
				{
					instance = new LetterNumberComparator();
				}
			}
		}
		
		return instance;
	}

	@Override
	public int compare(String arg0, String arg1)
	{
		if( (arg0 == null && arg1 == null) )
			return 0;	
		else if( arg0 == null)
			return -1;
		else if( arg1 == null)
			return 1;
		
		// Only strings made entirely of digits compare numerically ("9" before "10"), at any
		// length, and they sort before any other strings. Anything else uses plain String order,
		// so "a10" precedes "a9".
		boolean isNumber0 = Pattern.matches("\\d+", arg0);
		boolean isNumber1 = Pattern.matches("\\d+", arg1);
		if( isNumber0 && isNumber1 )
		{
			return new BigInteger(arg0).compareTo(new BigInteger(arg1));
		}
		else if( isNumber0 != isNumber1 )
		{
			return isNumber0 ? -1 : 1;
		}
		else
		{
			return arg0.compareTo(arg1);
		}
	}
	
 
    
}
