package oracle.dmt.dataminer.generated.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import oracle.dmt.dataminer.core.model.generated.server.OdmrProject;

import oracle.sql.ARRAY;

import org.junit.jupiter.api.Test;

/**
 * The wrappers on an in-memory database named like the repository schema, so that the
 * package.function names resolve.
 */
public class RepositoryWrappersTest {

    /**
     * Stands in for the repository function that creates a project: the id is the length of the
     * name and comment.
     */
    public static BigDecimal projectCreate(String name, String comment) {
        return BigDecimal.valueOf(name.length() * 100 + comment.length());
    }

    @Test
    void projectCreateCallsThePackageFunctionWithItsArguments() throws Exception {
        // the sample's user: the extension's start test may have left its database of this name open
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:ODMRSYS", "dmuser", "");
             Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE SCHEMA ODMR_PROJECT");
            stmt.execute("CREATE ALIAS ODMR_PROJECT.PROJECT_CREATE FOR \"" + RepositoryWrappersTest.class.getName() +
                         ".projectCreate\"");
            OdmrProject project = new OdmrProject(conn);
            assertEquals(new BigDecimal(403), project.projectCreate("Demo", "abc"));
        }
    }

    @Test
    void histogramsAreReadFromAnArrayOfRows() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:histograms");
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT ARRAY[ROW('AGE', CAST(NULL AS VARCHAR), 1, 18.0, 30.5, '18-30', 7), " +
                                              "ROW('AGE', CAST(NULL AS VARCHAR), 2, 30.5, 99.0, '30-99', 3)]")) {
            rs.next();
            java.sql.Array value = rs.getArray(1);
            DmHistograms histograms =
                (DmHistograms) DmHistograms.getORADataFactory().create(new ARRAY(DmHistograms._SQL_NAME,
                                                                                 (Object[]) value.getArray()),
                                                                       Types.ARRAY);
            assertEquals(2, histograms.length());
            DmHistogramBin second = histograms.getElement(1);
            assertEquals("AGE", second.getAttributeName());
            assertNull(second.getAttributeSubname());
            assertEquals(0, new BigDecimal("30.5").compareTo(second.getLowerBound()));
            assertEquals("30-99", second.getLabel());
            assertEquals(3, second.getCount().intValue());
            assertNull(DmHistograms.getORADataFactory().create(null, Types.ARRAY));
        }
    }

    @Test
    void namesAndIdsBindAsCollections() throws Exception {
        OdmrObjectNames names = new OdmrObjectNames(new String[] { "T1", "T2" });
        ARRAY datum = (ARRAY) names.toDatum(null);
        assertEquals(OdmrObjectNames._SQL_NAME, datum.getBaseTypeName());
        assertArrayEquals(new Object[] { "T1", "T2" }, (Object[]) datum.getArray());
        assertArrayEquals(new BigDecimal[] { BigDecimal.ONE },
                          OdmrObjectIds.from(new Object[] { 1 }).getArray());
    }
}
