/*
 * Validates custom transform queries with DBHelper.clientValidate on an in-memory database that
 * has the repository's packages installed from the script and a CUSTOMERS table. A valid query
 * yields the type name of its column, and a query the database cannot parse throws SQLException
 * whose message quotes the faulty expression.
 */
package oracle.dmt.dataminer.core.dal.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DBHelper;

import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/** A custom transform's query, validated by the repository's ODMR_UTIL.CLIENT_VALIDATE_SQL. */
public class CustomTransformValidateTest {

    @Test
    void aValidQueryGivesItsTypeAndAFaultyOneIsRefused() throws Exception {
        Context context = new Context();
        // clientValidate is given only the context, so its session comes from the context's node,
        // a folder that lends the one session built here.
        context.setNode(OracleSqlOnH2Test.folder(OracleSqlOnH2Test.session("clientvalidate",
            "RUNSCRIPT FROM 'home/dataminer/scripts/instpackages.sql'",
            "CREATE TABLE CUSTOMERS (NAME VARCHAR2(20), AGE NUMBER)")));
        // AGE is NUMBER, so AGE + 1 gives a NUMBER column.
        assertEquals("NUMBER", DBHelper.clientValidate(context,
            new StringBuilder("SELECT AGE + 1 AS \"AGE1\" FROM ( SELECT * FROM CUSTOMERS )")));
        SQLException e = assertThrows(SQLException.class, () -> DBHelper.clientValidate(context,
            new StringBuilder("SELECT AGE >> 1 AS \"AGE1\" FROM ( SELECT * FROM CUSTOMERS )")));
        // The message must quote the faulty expression so the user can find it.
        assertTrue(e.getMessage().contains("AGE >> 1"), e.getMessage());
    }
}
