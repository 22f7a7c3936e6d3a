package oracle.dbtools.thirdparty.mongodb.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class NoSQLTest {

	@Test
	void findWithCriteriaAndLimit() {
		NoSQL stmt = new NoSQL("db.users.find({name: \"Smith\"}).limit(5)");
		assertEquals(NoSQL.Task.FIND, stmt.getTask());
		assertEquals("users", stmt.getCollection());
		assertEquals("{name=Smith}", stmt.getCriteria().toString());
		assertEquals(5, stmt.getLimit());
		assertEquals(MongoResultSet.RESULTSETTYPE.doc, stmt.getResultSetType());
	}

	@Test
	void findWithTwoFieldsOrAProjection() {
		assertEquals("{name=Smith, age=42}", new NoSQL("db.users.find({name: \"Smith\", age: 42})").getCriteria().toString());
		assertEquals("{name=Smith}", new NoSQL("db.users.find({name: \"Smith\"}, {age: 1})").getCriteria().toString());
	}

	@Test
	void aQuotedValueMayHoldAComma() {
		assertEquals("{name=Smith, Pat, age=42}", new NoSQL("db.users.find({name: \"Smith, Pat\", age: 42})").getCriteria().toString());
	}

	@Test
	void tablePrefixedCollectionNames() {
		NoSQL stmt = new NoSQL("/*table*/db.getCollectionNames()");
		assertEquals(NoSQL.Task.GETCOLLECTIONNAMES, stmt.getTask());
		assertEquals(MongoResultSet.RESULTSETTYPE.table, stmt.getResultSetType());
		assertFalse(stmt.hasCriteria());
		assertEquals(NoSQL.NOLIMIT, stmt.getLimit());
	}

	@Test
	void malformedAndUnknownStatements() {
		assertThrows(IllegalArgumentException.class, () -> new NoSQL("db.users.find({name \"Smith\"})"));
		NoSQL unknown = new NoSQL("db.users.drop()");
		assertEquals(NoSQL.Task.EVAL, unknown.getTask());
		assertEquals("db.users.drop()", unknown.getStmt());
	}
}
