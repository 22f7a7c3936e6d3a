package oracle.dbtools.os.cli;

import oracle.dbtools.http.errors.NotFoundException;

/**
 * No tool of the CLI configuration (cli.xml) matches the request, or the
 * configuration cannot be read
 * 
 *
 */
public class ToolNotFoundException extends NotFoundException {

	private static final long serialVersionUID = 1L;

	private ToolNotFoundException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            what was not found
	 * @return the exception to throw
	 */
	public static ToolNotFoundException getException(String message) {
		return new ToolNotFoundException(new Exception(message));
	}

	/**
	 * @param cause
	 *            why the tool cannot be found
	 * @return the exception to throw
	 */
	public static ToolNotFoundException getException(Exception cause) {
		return new ToolNotFoundException(cause);
	}
}
