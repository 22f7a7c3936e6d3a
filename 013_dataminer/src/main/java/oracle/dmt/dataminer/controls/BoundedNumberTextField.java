/*
 * Number field that accepts a value only when its int value lies between min and max, both ends
 * included.
 */
package oracle.dmt.dataminer.controls;

import oracle.bali.ewt.text.NumberTextField;

public class BoundedNumberTextField extends NumberTextField {
	private int min;
	private int max;
	
	public BoundedNumberTextField(int min, int max) {
		super();
		this.min = min;
		this.max = max;
	}
	
    protected boolean validateNumber(Number n)
    {
       // intValue truncates toward zero, so with bounds 1 to 5 an entry of 5.9 is checked as 5 and
       // passes.
       int value = n.intValue();
       return ( value >= min && value <= max);
    }
	
}
