package oracle.dbtools.common.jdbc;

import oracle.dbtools.common.TranslatableExceptionBase;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.errors.ServiceUnavailableTrait;
import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * {@code ConnectionPoolException} represents all connection pool-related
 * exceptions.
 *
 */
public abstract class ConnectionPoolException extends TranslatableExceptionBase implements ServiceUnavailableTrait {

	private final Error error;
	private final DataSourceIdentifier id;

	/**
	 * Delegates with a null cause, for failures that have no underlying exception.
	 */
	protected ConnectionPoolException(Error error, DataSourceIdentifier id, Translatable msg) { this(error, id, msg, null); }

	protected ConnectionPoolException(Error error, DataSourceIdentifier id, Translatable msg, Throwable cause) {
		// The message and cause go to the base class; only the error kind and data source id are
		// kept here.
		super(msg, cause);
		this.error = error;
		this.id = id;
	}

	/**
	 * Return the error.
	 *
	 * @return {@link Error}; never {@code null}.
	 */
	public Error error() { return error; }

	/**
	 * Return the id for the connection from which the exception occurred.
	 *
	 * @return {@link DataSourceIdentifier}; may be {@code null}.
	 */
	public DataSourceIdentifier id() { return id; }

	/**
	 * ID-preserving duplication of this exception instance.
	 *
	 * @return duplicate exception; never {@code null}.
	 */
	public abstract ConnectionPoolException duplicate();

	/**
	 * {@code Error} defines errors that result in the throwing of a {@link ConnectionPoolException}.
	 *
	 */
	public enum Error {
		BAD_CONFIGURATION,
		CONFIGURATION_DOES_NOT_EXIST,
		INVALID_CREDENTIALS,
		PROXY_FORBIDDEN,
		PROXY_NOT_AUTHORIZED,
		SERVICE_DOES_NOT_EXIST, SET_CONTAINER_FAILED;
	}

	/**
	 * Numeric codes, separate from the Error constants of the same name. Unqualified inside this
	 * class, these names mean the int fields, not the enum values.
	 */
	public static final int INVALID_CREDENTIALS = 1017;
	public static final int PROXY_NOT_AUTHORIZED = 28150;

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -898746002239744286L;

}
