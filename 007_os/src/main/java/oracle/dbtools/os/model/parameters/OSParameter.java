package oracle.dbtools.os.model.parameters;

/**
 * A parameter of a verb, checked before its value is put into the command
 * line
 * 
 *
 */
public interface OSParameter {

	String getName();

	String getDescription();

	String getDefaultValue();

	boolean isRequired();

	/**
	 * @param value
	 *            the value given in the request
	 * @return true if the value may be put into the command line
	 */
	boolean isValid(String value);

	/**
	 * @return true if the declared default value may be put into the command
	 *         line
	 */
	boolean isValidDefaultValue();
}
