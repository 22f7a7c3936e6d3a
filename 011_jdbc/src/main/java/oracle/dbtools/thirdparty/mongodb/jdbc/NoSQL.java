/*
 * Parses a statement string into a task, collection name, filter criteria, result-set shape and
 * row limit, which callers read back through the getters after construction. A leading table
 * prefix sets the table result shape and is removed before the other checks. The rest is then
 * matched against the collection-names call, the eval prefixes, a brace-led command, or a
 * db.collection.find() form. Anything left unmatched becomes EVAL.
 */
package oracle.dbtools.thirdparty.mongodb.jdbc;

public class NoSQL {

	public final static int NOLIMIT = -1;
	/**
	 * Marks a "limit()" call with no argument, which is distinct from NOLIMIT, meaning no limit
	 * call at all.
	 */
	public final static int EMPTYLIMIT = -2;
	
	public enum Task {GETCOLLECTIONNAMES, FIND, EVAL, COMMAND, UNKNOWN};
	
	private static String GETCOLLECTIONNAMES = "db.getCollectionNames()";
	private static String EVAL = "/*eval*/";
	private static String EVALTABLE = "/*eval table*/";
	private static String TABLE = "/*table*/";
	private static String COMMAND = "{";
	
	private String _stmt = null;
	private String _collection = null;
	private Criteria _criteria = null;
	private Task _task = null;
	private MongoResultSet.RESULTSETTYPE _resultSetType = MongoResultSet.RESULTSETTYPE.doc;
	private int _limit = NOLIMIT;
	
	public NoSQL (String stmt) {
		_stmt = stmt;
	
		String localStmt = stmt;
		if (localStmt.startsWith(TABLE)) {
			localStmt = localStmt.substring(TABLE.length());
			_resultSetType = MongoResultSet.RESULTSETTYPE.table;
		}
		
		if (localStmt.startsWith(EVALTABLE)) {
			// eval whose result is expected to be a single result set that can be shown directly as a table
			_task = Task.EVAL;
			_stmt =  localStmt.substring(EVALTABLE.length());
			_resultSetType = MongoResultSet.RESULTSETTYPE.table;			
		} else if (GETCOLLECTIONNAMES.equals(localStmt)) {
			_task = Task.GETCOLLECTIONNAMES;
		} else if (localStmt.startsWith(EVAL)) {
			_task = Task.EVAL;
			_stmt =  localStmt.substring(EVAL.length());
		} else if (localStmt.startsWith(COMMAND)) {
			_task = Task.COMMAND;
			// Drops the opening brace and the last character whatever it is, so "{ping: 1}"
			// becomes "ping: 1".
			_stmt =  localStmt.substring(COMMAND.length(), localStmt.length() - 1);
		} else {
			// "db.users.find({a: 1}).limit(5)" splits into four parts, but a dot inside the filter
			// adds parts and sends the statement to EVAL.
			String[] parts = localStmt.split("\\.");
			if ((parts.length == 3 || // db.collection.find()
				(parts.length == 4 && 	// db.collection.find().limit()
				 parts[3].startsWith("limit("))
				) && 
				parts[0].equals("db")) {
				_collection = parts[1];
				if (parts[2].startsWith("find(")) {
					_task = Task.FIND;
					if (!parts[2].equals("find()")) {
						String findCriteria = parts[2];
						// Keeps the text between the first "(" and the last ")".
						findCriteria = findCriteria.substring(findCriteria.indexOf("(")+1, 
															  findCriteria.lastIndexOf(")"));
						// Splits only at a comma that follows a closing brace, so the filter's own
						// pairs stay together and "{a: 1}, {b: 1}" gives the filter and the projection.
						String[] elements = findCriteria.split("(?<=\\})\\s*,");
						if (elements.length == 2) {
							String cr1 = elements[0];
							String cr2 = elements[1];
							_criteria = new Criteria(cr1);
						} else {
							String cr1 = elements[0];
							_criteria = new Criteria(cr1);
						}
					}
				} 
				if (parts.length == 4 &&parts[3].startsWith("limit(")) {
					String limitArg = parts[3].substring("limit(".length(),parts[3].length()-1);
					// "limit(5)" gives 5, while a non-numeric argument makes parseInt throw
					// NumberFormatException.
					_limit = limitArg.isEmpty() ? EMPTYLIMIT : Integer.parseInt(limitArg);
				}
			}
		}
		// Unmatched statements, and db-shaped ones with another method such as count(), run as
		// EVAL with _stmt left as set above.
		if (_task == null) {
			_task = Task.EVAL;
		}
	}
	
	public String getCollection() {
		return _collection;
	}

	public Criteria getCriteria() {
		return _criteria;
	}

	public Task getTask() {
		return _task;
	}
	
	public boolean hasCriteria() {
		if (getCriteria() == null) {
			return false;
		}
		return true;
	}

	public String getStmt() {
		return _stmt;
	}

	public MongoResultSet.RESULTSETTYPE getResultSetType() {
		return _resultSetType;
	}
	
	public int getLimit() {
		return _limit;
	}
}
