/*
 * Checks SearchFeatureItemQuery on the feature rows of model DMUSER.ESA1, kept in table DM$VAESA1:
 * the search text is matched literally, with _ and % as plain characters, in CONTAINS or STARTS
 * mode, and the matching items come back sorted.
 */
package oracle.dmt.dataminer.core.dal.sql.queries;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import oracle.dmt.dataminer.core.dal.sql.H2ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.SearchFeatureItemQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils.LikeMode;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;

import org.junit.jupiter.api.Test;

class FeatureSearchQueryTest {

    @Test
    void searchMatchesWildcardsLiterallyAndFromTheStartOrAnywhere() throws Exception {
        H2ConnectionManager manager = new H2ConnectionManager("featuresearch");
        manager.execute("CREATE SCHEMA DMUSER",
                        "CREATE TABLE DMUSER.\"DM$VAESA1\" (FEATURE_ID NUMBER, ATTRIBUTE_NAME VARCHAR2(30), " +
                        "ATTRIBUTE_SUBNAME VARCHAR2(30), ATTRIBUTE_VALUE VARCHAR2(30), COEFFICIENT NUMBER)",
                        "INSERT INTO DMUSER.\"DM$VAESA1\" VALUES (1, 'TEXT', 'A_B', NULL, 0.5), " +
                        "(1, 'TEXT', 'AXB', NULL, 0.4), (2, 'TEXT', '10%', NULL, 0.3), (2, 'TEXT', 'BA', NULL, 0.2), " +
                        "(2, 'COLOR', NULL, 'ABC', 0.1)");
        SqlDataAccessObject dao = new SqlDataAccessObject(manager);
        SearchFeatureItemQuery query = new SearchFeatureItemQuery(null, ExplicitSemanticAnalysisModelType.class,
                                                                  new ModelDescriptor("DMUSER", "ESA1"), "TEXT");

        // As a wildcard _ would also match AXB; matched literally, only A_B holds it.
        query.setSearchString("_");
        query.setLikeSearchMode(LikeMode.CONTAINS);
        assertEquals(Arrays.asList("A_B"), dao.readItems(query));

        // Only 10% holds a literal percent sign.
        query.setSearchString("%");
        assertEquals(Arrays.asList("10%"), dao.readItems(query));

        query.setSearchString("A");
        // Sorted by character code, X comes before _, so AXB precedes A_B.
        assertEquals(Arrays.asList("AXB", "A_B", "BA"), dao.readItems(query));
        // STARTS drops BA, where A is not the first letter; the mode stays set for the next
        // search.
        query.setLikeSearchMode(LikeMode.STARTS);
        assertEquals(Arrays.asList("AXB", "A_B"), dao.readItems(query));

        // COLOR rows have no subname, so the value ABC is the item, and it starts with A.
        query.setColumn("COLOR");
        assertEquals(Arrays.asList("ABC"), dao.readItems(query));
    }
}
