/*
 * Declares invoke, taking a component and returning a boolean result.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;

public interface DialogDisplayable {

	public boolean invoke (Component comp);
}
