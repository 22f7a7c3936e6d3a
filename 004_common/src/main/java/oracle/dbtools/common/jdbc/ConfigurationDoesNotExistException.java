/*
 * Signals that no configuration exists for a data source. Its translatable message names the pool
 * as rendered by the identifier's pool type.
 */
package oracle.dbtools.common.jdbc;

import oracle.dbtools.common.DbCommonMessages;
import oracle.dbtools.common.TranslatableMessage;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * A {@link ConfigurationDoesNotExistException} is thrown when an attempt is
 * made to use a configuration that does not exist.
 */
public class ConfigurationDoesNotExistException extends ConnectionPoolException {

	private static final long serialVersionUID = 7650172237859191079L;

	public ConfigurationDoesNotExistException(DataSourceIdentifier id) {
		super(Error.CONFIGURATION_DOES_NOT_EXIST, id, msg(id));
	}

	@Override
	public ConnectionPoolException duplicate() {
		// The copy is rebuilt from the id alone, so its message is computed again and no cause is
		// attached.
		return new ConfigurationDoesNotExistException(super.id());
	}
	private static Translatable msg(DataSourceIdentifier id) {
		// The pool name comes from the pool type's rendering of the pool id, not from the raw pool
		// field.
		String poolName = id.poolType().poolName(id.pool());
		
		return new TranslatableMessage(DbCommonMessages.class, "DOES_NOT_EXIST", "", new Object[] { poolName });
	}
	
}
