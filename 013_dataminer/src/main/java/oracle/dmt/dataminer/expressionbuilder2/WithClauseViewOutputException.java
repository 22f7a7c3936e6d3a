/*
 * Checked exception whose fixed message advises creating a view to work around the WITH clause.
 */
package oracle.dmt.dataminer.expressionbuilder2;

public class WithClauseViewOutputException extends Exception {
	public WithClauseViewOutputException() {
		super("create a view to workaround the WITH clause");
	}
}
