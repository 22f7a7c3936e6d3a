package oracle.dbtools.os;

/**
 * Output type declared for a verb (the output attribute in os.xml). DYNAMIC means the type is
 * worked out from the output itself.
 */
public enum Types {
	TEXT, JSON, XML, DYNAMIC
}
