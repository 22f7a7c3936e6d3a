package oracle.dbtools.os.cli;

import oracle.dbtools.http.errors.InternalServerException;

/**
 * The CLI configuration (cli.xml) is not a valid document
 * 
 *
 */
public class ToolParseException extends InternalServerException {

	private static final long serialVersionUID = 1L;

	private ToolParseException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param cause
	 *            the parse failure
	 * @return the exception to throw
	 */
	public static ToolParseException getException(Exception cause) {
		return new ToolParseException(cause);
	}
}
