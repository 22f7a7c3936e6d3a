/*
 * Checked exception with a fixed message stating that a WITH clause cannot reference input
 * sources.
 */
package oracle.dmt.dataminer.expressionbuilder2;

public class WithClauseNoInputException extends Exception {
	public WithClauseNoInputException() {
		super("use of WITH clause cannot reference any input sources");
	}
}
