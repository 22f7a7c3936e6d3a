/*
 * Checks the naming helpers. generateUniqueName adds a number when a name is already a key of the
 * map and keeps the result within thirty characters. The compliant-name helpers produce uppercase,
 * unquoted database names.
 */
package oracle.dmt.dataminer.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void uniqueNameSkipsTakenNamesWithANumberSuffix() {
        HashMap<String, String> taken = new HashMap<String, String>();
        assertEquals("CLAS_NB", StringUtils.generateUniqueName("CLAS_NB", taken));
        taken.put("CLAS_NB", "CLAS_NB");
        taken.put("CLAS_NB1", "CLAS_NB1");
        assertEquals("CLAS_NB2", StringUtils.generateUniqueName("CLAS_NB", taken));
    }

    @Test
    void longNamesAreCutSoTheSuffixStillFitsThirtyCharacters() {
        String name = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        HashMap<String, String> taken = new HashMap<String, String>();
        // The 36-character name is cut to 26 characters, and that prefix is taken, so the result
        // is the prefix plus 1, which is 27 characters.
        taken.put(name.substring(0, 26), "");
        String unique = StringUtils.generateUniqueName(name, taken);
        assertEquals(name.substring(0, 26) + "1", unique);
        assertTrue(unique.length() <= 30);
    }

    @Test
    void compliantNamesAreUppercasedAndKeptClearOfReservedWords() {
        // Outer spaces are dropped and an inner space becomes an underscore. A leading digit
        // becomes A (1ab gives AAB), and a reserved word gets a 1 (select gives SELECT1).
        assertEquals("MY_TABLE", StringUtils.createNonQuotedCompliantName(" my table "));
        assertEquals("AAB", StringUtils.createNonQuotedCompliantName("1ab"));
        assertEquals("SELECT1", StringUtils.createNonQuotedCompliantName("select"));
        // Validity needs both a non-reserved word and all capitals: TABLE fails as reserved and
        // Sales fails on its lower case.
        assertFalse(StringUtils.isValidNonQuotedDBObjectName("TABLE"));
        assertTrue(StringUtils.isValidNonQuotedDBObjectName("SALES_2024"));
        assertFalse(StringUtils.isValidNonQuotedDBObjectName("Sales"));
    }
}
