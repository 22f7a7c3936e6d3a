/*
 * Checks the generated wrappers of the repository's collection types with H2: an H2 array of rows
 * is wrapped as an oracle.sql.ARRAY and read through DmHistograms' factory into bins, and name and
 * id collections are turned into values to bind.
 */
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

import oracle.sql.ARRAY;

import org.junit.jupiter.api.Test;

/** The generated wrappers of the repository's collection types. */
public class RepositoryWrappersTest {

    @Test
    void histogramsAreReadFromAnArrayOfRows() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:histograms");
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT ARRAY[ROW('AGE', CAST(NULL AS VARCHAR), 1, 18.0, 30.5, '18-30', 7), " +
                                              "ROW('AGE', CAST(NULL AS VARCHAR), 2, 30.5, 99.0, '30-99', 3)]")) {
            rs.next();
            java.sql.Array value = rs.getArray(1);
            // The factory reads the ARRAY's elements into bins, one per row.
            DmHistograms histograms =
                (DmHistograms) DmHistograms.getORADataFactory().create(new ARRAY(DmHistograms._SQL_NAME,
                                                                                 (Object[]) value.getArray()),
                                                                       Types.ARRAY);
            assertEquals(2, histograms.length());
            DmHistogramBin second = histograms.getElement(1);
            assertEquals("AGE", second.getAttributeName());
            assertNull(second.getAttributeSubname());
            // compareTo ignores scale, which BigDecimal.equals does not.
            assertEquals(0, new BigDecimal("30.5").compareTo(second.getLowerBound()));
            assertEquals("30-99", second.getLabel());
            assertEquals(3, second.getCount().intValue());
            // A null datum gives a null wrapper.
            assertNull(DmHistograms.getORADataFactory().create(null, Types.ARRAY));
        }
    }

    @Test
    void namesAndIdsBindAsCollections() throws Exception {
        OdmrObjectNames names = new OdmrObjectNames(new String[] { "T1", "T2" });
        // Even with a null connection, the datum takes the collection's SQL type name and holds
        // the names as given.
        ARRAY datum = (ARRAY) names.toDatum(null);
        assertEquals(OdmrObjectNames._SQL_NAME, datum.getBaseTypeName());
        assertArrayEquals(new Object[] { "T1", "T2" }, (Object[]) datum.getArray());
        // The Integer 1 becomes BigDecimal.ONE; assertArrayEquals compares with equals, so the
        // scale must also be 0.
        assertArrayEquals(new BigDecimal[] { BigDecimal.ONE },
                          OdmrObjectIds.from(new Object[] { 1 }).getArray());
    }
}
