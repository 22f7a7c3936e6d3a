package oracle.dbtools.thirdparty.mongodb.jdbc;

/**
 * Result of a statement run against a document store.
 */
public class MongoResultSet {

	/**
	 * How the result is presented: one document per row (doc), or the fields of the documents as
	 * the columns of a table (table).
	 */
	public enum RESULTSETTYPE {doc, table};
}
