/*
 * Flags passed as varargs to ConnectionManager.getConnection to ask for connection options.
 */
package oracle.dmt.dataminer.utils;

public enum ConnectionProperties {
	
	UNIQUE, ALTER_SESSION_FIXES
}
